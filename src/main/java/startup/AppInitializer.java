package startup;

import android.content.Context;

import adblock.HostBlocker;

/** Start-up work of the app, run once from App.onCreate: builds the shared ad host blocker. */
public final class AppInitializer {
    public static final AppInitializer instance = new AppInitializer();

    /** The ad host blocker shared by the browser screens; null until init has run. */
    public static HostBlocker hostBlocker;

    private AppInitializer() {
    }

    /** Builds the shared blocker on the first call; later calls keep it. */
    public synchronized void init(Context context) {
        if (hostBlocker == null) {
            hostBlocker = new HostBlocker(context.getApplicationContext(), 13);
        }
    }
}
