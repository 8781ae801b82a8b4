package ad.web;

import android.net.Uri;

import bravonex.tv.webbrowser.tvapp.webview.MyWebview;

import prefs.PrefsHelper;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewTask implements Runnable {
    public final int mode;
    public final MyWebview webview;
    public final JsBridge owner;

    public WebViewTask(MyWebview myWebView, JsBridge jsInterface, int mode) {
        this.mode = mode;
        this.webview = myWebView;
        this.owner = jsInterface;
    }

    public final void run() {
        MyWebview webView = this.webview;
        JsBridge jsBridge = this.owner;
        switch (this.mode) {
            case 0:
                try {
                    String url = webView.getUrl();
                    Intrinsics.checkNotNull(url);
                    if (!isHomeSite(url)) {
                        String currentUrl = webView.getUrl();
                        Intrinsics.checkNotNull(currentUrl);
                        if (!currentUrl.startsWith("file:///")) {
                            return;
                        }
                    }
                    jsBridge.activity.hideAllControls();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    String url = webView.getUrl();
                    Intrinsics.checkNotNull(url);
                    if (isHomeSite(url)) {
                        // showMenu posts mode 2 through runOnUiThread, which runs it at once here
                        // on the UI thread, so the navigation buttons show before the load starts.
                        jsBridge.showMenu();
                        String targetUrl = PrefsHelper.getPrefs(jsBridge.activity).getString("target_url", "");
                        Intrinsics.checkNotNull(targetUrl);
                        // The target is loaded together with the web view's extraHeaders map.
                        webView.loadUrl(targetUrl,   webView.extraHeaders);
                        return;
                    }
                    return;
                } catch (NullPointerException e) {
                    return;
                }
            case 2:
                try {
                    String url = webView.getUrl();
                    Intrinsics.checkNotNull(url);
                    if (isHomeSite(url)) {
                        jsBridge.activity.showNavigationButtons();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 3:
                try {
                    String url = webView.getUrl();
                    Intrinsics.checkNotNull(url);
                    if (!isHomeSite(url)) {
                        String currentUrl = webView.getUrl();
                        Intrinsics.checkNotNull(currentUrl);
                        if (!currentUrl.startsWith("file:///")) {
                            return;
                        }
                    }
                    // Reached through closeActivity; it ends the activity that hosts this web
                    // view.
                    jsBridge.activity.finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                try {
                    String url = webView.getUrl();
                    Intrinsics.checkNotNull(url);
                    if (!isHomeSite(url)) {
                        String currentUrl = webView.getUrl();
                        Intrinsics.checkNotNull(currentUrl);
                        if (!currentUrl.startsWith("file:///")) {
                            return;
                        }
                    }
                    jsBridge.activity.hideMainControls();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    private static boolean isHomeSite(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "www.homesite.example".equalsIgnoreCase(uri.getHost());
    }
}
