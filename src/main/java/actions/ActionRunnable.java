package actions;

import android.net.Uri;

import ad.web.JsBridge;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.utils.AP;
import bravonex.tv.webbrowser.tvapp.webview.MyWebview;

import listeners.FullscreenChromeClient;

/**
 * Acts on a call from the home site's script, only while the home site is showing. Mode 17
 * (purchase) starts the premium purchase; mode 18 (notifyVideoEnd) leaves video fullscreen.
 */
public final class ActionRunnable implements Runnable {
    public final MyWebview webview;
    public final JsBridge owner;
    public final int mode;

    public ActionRunnable(JsBridge owner, int mode) {
        this.owner = owner;
        this.webview = owner.webview;
        this.mode = mode;
    }

    public ActionRunnable(MyWebview webview, int mode) {
        this.owner = null;
        this.webview = webview;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (!isHomeSite(webview.getUrl())) {
            return;
        }
        switch (mode) {
            case 17:
                owner.activity.buyWithAds("full_premium_abo");
                return;
            default:
                WebActivity activity = AP.getActivityOf(webview);
                FullscreenChromeClient chromeClient = activity == null ? null : activity.chromeClient;
                if (chromeClient != null && chromeClient.fullscreen) {
                    chromeClient.onHideCustomView();
                }
        }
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
