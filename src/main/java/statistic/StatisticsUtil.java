package statistic;

import statistic.report.ReportUtil;

/**
 * The analytics session of the main screen.
 */
public final class StatisticsUtil {

    private StatisticsUtil() {
    }

    /** Ends the session: the local event queue is dropped (every event is already in the log). */
    public static void release() {
        ReportUtil.clearEvents();
    }
}
