package breadcrumbs;

import crashlytics.BreadcrumbHandler;

/** Stand-in for the crash reporter's breadcrumb source: it is given the handler its breadcrumbs go to. */
public interface BreadcrumbSource {
    void setReceiver(BreadcrumbHandler receiver);
}
