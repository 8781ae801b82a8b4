package bravonex.tv.webbrowser.tvapp.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import ad.web.JsBridge;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

/**
 * The browser's web view. init registers the JavaScript bridge that the home site calls; the bridge
 * answers and acts only while the home site is showing. extraHeaders go with the bridge's loads.
 */
public class MyWebview extends WebView {
    /** Name under which page scripts reach the bridge. */
    public static final String BRIDGE_NAME = "Android";

    public final Map<String, String> extraHeaders = new HashMap<>();

    public MyWebview(Context context) {
        super(context);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WebActivity activity, String url) {
        addJavascriptInterface(new JsBridge(this, activity, url), BRIDGE_NAME);
    }
}
