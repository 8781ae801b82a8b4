package web;

import android.webkit.WebViewClient;

import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

/**
 * The messenger screen's web view client: pages and the links in them load inside the
 * WebActivityCustom's own web view.
 */
public final class WebClient extends WebViewClient {
    public final WebActivityCustom activity;

    public WebClient(WebActivityCustom activity) {
        this.activity = activity;
    }
}
