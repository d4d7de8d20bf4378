/*
 * Keeps one executor per ThreadPriority, made on the first request and reused after that. Each
 * executor starts threads on demand and names them prefix plus a per-pool count from 1, so the
 * first IMMEDIATE thread is "qt-immediate-1". Each thread is marked daemon and takes its OS
 * priority before it runs any work.
 */
package selvirel.thread;

import android.os.Process;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads by priority: {@code QTThreadFactory.getInstance(ThreadPriority.IMMEDIATE).execute(task)}
 * runs task at once on a pooled thread of that priority (idle threads end after 30 s).
 */
public final class QTThreadFactory {

    private static final Map<ThreadPriority, QTThreadFactory> POOLS = new EnumMap<>(ThreadPriority.class);

    private final ExecutorService executor;

    private QTThreadFactory(ThreadPriority priority) {
        AtomicInteger count = new AtomicInteger();
        String prefix = "qt-" + priority.name().toLowerCase() + "-";
        // With no core threads and a SynchronousQueue that holds nothing, a task goes to an idle
        // thread or to a new one, so tasks running at the same time never wait in a queue; a
        // thread idle for 30 s ends.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<>(),
                r -> {
                    Thread t = new Thread(() -> {
                        // This is set inside the thread's own runnable, so it changes the new
                        // thread and not the caller that created it.
                        Process.setThreadPriority(priority.osPriority);
                        r.run();
                    }, prefix + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
    }

    /** The pool for this priority. */
    public static synchronized QTThreadFactory getInstance(ThreadPriority priority) {
        QTThreadFactory pool = POOLS.get(priority);
        if (pool == null) {
            pool = new QTThreadFactory(priority);
            POOLS.put(priority, pool);
        }
        return pool;
    }

    /** Runs task on this pool. */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
