package crashlytics;

/** Stand-in for the crash reporter's breadcrumb handler: breadcrumbs go to core's log controller. */
public final class BreadcrumbHandler {
    public final CrashCore core;

    public BreadcrumbHandler(CrashCore core) {
        this.core = core;
    }
}
