package statistic.report;

/**
 * Whether the app may report (analytics and the reporting side jobs the main screen gates on
 * it). While false, ReportUtil records nothing.
 */
public final class Report {

    public static volatile boolean isEnabled = true;

    private Report() {
    }
}
