package util;

import android.net.Uri;

import com.google.firebase.analytics.FirebaseAnalytics;

import ad.web.JsBridge;

import bravonex.tv.webbrowser.tvapp.webview.MyWebview;

/**
 * Runs a message from the home site's script on the UI thread. Mode 8 (fbLog) logs the message as
 * an analytics event, only while the home site is showing.
 */
public final class MessageRunnable implements Runnable {
    public final MyWebview webview;
    public final JsBridge owner;
    public final String message;
    public final int mode;

    public MessageRunnable(MyWebview webview, JsBridge owner, String message, int mode) {
        this.webview = webview;
        this.owner = owner;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (message == null || message.length() == 0 || !isHomeSite(webview.getUrl())) {
            return;
        }
        FirebaseAnalytics.getInstance(owner.activity).logEvent(message, null);
    }

    /** Same exact https and host rule as in JsBridge. */
    private static boolean isHomeSite(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "www.homesite.example".equalsIgnoreCase(uri.getHost());
    }
}
