/*
 * Gives page JavaScript a small set of calls into the browser. Action methods post a WebViewTask,
 * MessageRunnable or ActionRunnable to the main thread, where WebViewTask rechecks the page URL
 * before acting. Getters and saveTemp1 first fetch the web view's URL through currentUrl and read
 * or write preferences only when isHomeSite accepts it. Failures in the getters yield false, 0 or
 * an empty string rather than reaching the page.
 */
package ad.web;

import util.MessageRunnable;


import actions.ActionRunnable;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.webview.MyWebview;

import prefs.PrefsHelper;

import java.util.concurrent.FutureTask;

import kotlin.jvm.internal.Intrinsics;

/**
 * Object exposed to page JavaScript. Its methods are called on a WebView background thread, so UI
 * work is handed to runOnUiThread or the main looper. Getters read the page URL there and answer
 * directly.
 */
public final class JsBridge {
    public final MyWebview webview;
    public final WebActivity activity;
    public final String url;

    public JsBridge(MyWebview myWebView, WebActivity webActivity, String url) {
        Intrinsics.checkNotNullParameter(webActivity, "mWebActivity");
        Intrinsics.checkNotNullParameter(url, "url");
        this.webview = myWebView;
        this.activity = webActivity;
        this.url = url;
    }

    @JavascriptInterface
    public final void closeActivity() {
        WebViewTask task = new WebViewTask(this.webview, this, 3);
        this.activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public final void fbLog(String message) {
        MessageRunnable task = new MessageRunnable(this.webview, this, message, 8);
        this.activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public final boolean getBuyWithAds() {
        try {
            // A page on any other origin gets false, whatever the stored flag.
            if (isHomeSite(currentUrl())) {
                return PrefsHelper.getPrefs(this.activity).getBoolean("BUY_WITH_ADS", false);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public final boolean getPurchase() {
        try {
            if (isHomeSite(currentUrl())) {
                return PrefsHelper.isPurchased(this.activity);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public final String getString(String name) {
        String result;
        WebActivity webActivity = activity;
        Intrinsics.checkNotNullParameter(name, "name");
        try {
            // Only names containing Premium or qr resolve, to the string resource tv_ plus the
            // name; for example, qrHint looks up tv_qrHint. An unknown name gives identifier 0,
            // whose lookup throws, so an empty string is returned.
            if (name.contains("Premium") || name.contains("qr")) {
                result = webActivity.getString(webview.getResources().getIdentifier("tv_".concat(name), "string", webActivity.getPackageName()));
            } else {
                result = "";
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public final int getTemp1() {
        try {
            String url = currentUrl();
            // A null URL fails checkNotNull, and the catch returns 0.
            Intrinsics.checkNotNull(url);
            if (isHomeSite(url)) {
                return PrefsHelper.getPrefs(this.activity).getInt("TEMP1", 0);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @JavascriptInterface
    public final void hideMenu() {
        WebViewTask task = new WebViewTask(this.webview, this, 4);
        this.activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public final void hideMenuComplete() {
        WebViewTask task = new WebViewTask(this.webview, this, 0);
        this.activity.runOnUiThread(task);
    }

    @JavascriptInterface
    public final void loadTargetUrl() {
        Activity targetActivity = this.activity;
        String targetUrl = PrefsHelper.getPrefs(targetActivity).getString("target_url", "");
        Intrinsics.checkNotNull(targetUrl);
        // The stored target is read here only to skip empty values; WebViewTask mode 1 reads it
        // again on the UI thread before loading it.
        if (targetUrl.length() != 0) {
            targetActivity.runOnUiThread(new WebViewTask(this.webview, this, 1));
        }
    }

    @JavascriptInterface
    public final void notifyVideoEnd() {
        // Posted to the main looper directly rather than through the activity.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(this.webview, 18));
    }

    @JavascriptInterface
    public final void purchase() {
        ActionRunnable task = new ActionRunnable(this, 17);
        this.activity.runOnUiThread(task);
    }

    /**
     * A null value fails unboxing in putInt; that exception and any from the URL lookup are
     * swallowed, so nothing is stored.
     */
    @JavascriptInterface
    public final void saveTemp1(Integer value) {
        try {
            String url = currentUrl();
            Intrinsics.checkNotNull(url);
            if (isHomeSite(url)) {
                PrefsHelper.editPrefs(this.activity).putInt("TEMP1", value).commit();
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public final void showMenu() {
        WebViewTask task = new WebViewTask(this.webview, this, 2);
        this.activity.runOnUiThread(task);
    }

    /** The web view's URL, read on the UI thread, where the web view must be called. */
    private String currentUrl() throws Exception {
        // getUrl must run on the UI thread. When this is already the UI thread, runOnUiThread runs
        // the task at once; otherwise get blocks until the UI thread has run it.
        FutureTask<String> task = new FutureTask<>(this.webview::getUrl);
        this.activity.runOnUiThread(task);
        return task.get();
    }

    private static boolean isHomeSite(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "www.homesite.example".equalsIgnoreCase(uri.getHost());
    }
}
