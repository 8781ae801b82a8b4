/*
 * Runs on the main thread once BrowserWebViewClient posts it, one second after a page finishes,
 * and asks the owner's activity to start ad playback. Mode 0 is used for the ad after the first
 * page; any other mode also logs a SECOND_AD_SHOW analytics event.
 */
package ad.web;

import com.google.firebase.analytics.FirebaseAnalytics;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;


public final class AdDelayTask implements Runnable {
    public final int mode;
    public final BrowserWebViewClient owner;

    public AdDelayTask(BrowserWebViewClient browserWebViewClient, int mode) {
        this.mode = mode;
        this.owner = browserWebViewClient;
    }

    public final void run() {
        BrowserWebViewClient browserWebViewClient;
        switch (this.mode) {
            case 0:
                browserWebViewClient = this.owner;
                browserWebViewClient.activity.startAdPlayback();
                return;
            default:
                browserWebViewClient = this.owner;
                WebActivity webActivity = browserWebViewClient.activity;
                webActivity.startAdPlayback();
                FirebaseAnalytics.getInstance(webActivity).logEvent("SECOND_AD_SHOW", null);
                return;
        }
    }
}
