/*
 * Hands the application to AppInitializer.instance.init, right after the platform's own onCreate
 * runs.
 */
package bravonex.tv.webbrowser.application;

import startup.AppInitializer;

import android.app.Application;

public final class App extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        AppInitializer.instance.init(this);
    }
}
