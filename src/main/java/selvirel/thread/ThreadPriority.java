package selvirel.thread;

import android.os.Process;

/**
 * How urgently work handed to {@link QTThreadFactory} must run.
 */
public enum ThreadPriority {

    /** Work the user waits for (icons, player set-up): started at once, at normal priority. */
    IMMEDIATE(Process.THREAD_PRIORITY_DEFAULT);

    final int osPriority;

    ThreadPriority(int osPriority) {
        this.osPriority = osPriority;
    }
}
