/*
 * Runs one of four UI actions on a web activity, chosen by the mode given at construction: closing
 * the activity with a WebView update notice, adding or removing a page script that forces the page
 * out of fullscreen, or showing how many free fullscreen uses remain. Callers post it with
 * runOnUiThread or a main-looper Handler, so each action runs on the UI thread.
 */
package app.callbacks;

import bravonex.tv.webbrowser.tvapp.R;
import kotlin.jvm.internal.Intrinsics;
import android.webkit.WebView;
import android.widget.Toast;

import app.rating.ConfigLock;
import config.ConfigHolder;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import prefs.PrefsHelper;

public final class DelayedScriptRunner implements Runnable {
    public final int mode;
    public final WebActivityCustom activity;

    public DelayedScriptRunner(WebActivityCustom webActivityCustom, int mode) {
        this.mode = mode;
        this.activity = webActivityCustom;
    }

    @Override
    public final void run() {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            case 0:
                Toast.makeText(activity, "Please update or reinstall your Android System Webview", Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            case 1:
                // Installs an observer that leaves page-level fullscreen on any DOM change
                WebView webView = activity.webView;
                if (webView != null) {
                    // The script keeps the observer in a page-global variable named observer,
                    // which mode 2 refers to. It watches attributes, children and text across the
                    // whole body subtree, so nearly any page change exits fullscreen again.
                    webView.evaluateJavascript("javascript: var observer = new MutationObserver(function(mutations) {\n\n    if(document.exitFullscreen) {\n        document.exitFullscreen();\n    } else if(document.mozCancelFullScreen) {\n        document.mozCancelFullScreen();\n    } else if(document.webkitExitFullscreen) {\n        document.webkitExitFullscreen();\n    }\n\n});\nvar observerConfig = {\n    attributes: true,\n    childList: true,\n    subtree: true,\n    characterData: true\n};\nvar targetNode = document.body;\nobserver.observe(targetNode, observerConfig);", null);
                    return;
                }
                return;
            case 2:
                WebView activeWebView = activity.webView;
                if (activeWebView != null) {
                    // Stops the observer installed by mode 1 so the page may stay in fullscreen; a
                    // null WebView makes both script modes do nothing.
                    activeWebView.evaluateJavascript("javascript: if(observer) { observer.disconnect(); }", null);
                    return;
                }
                return;
            default:
                // Any mode other than 0, 1 and 2 lands here, and the toast is skipped once the
                // activity is finishing.
                if (!activity.isFinishing()) {
                    String message = activity.getString(R.string.fullscreen_uses_left);
                    if (ConfigHolder.instance == null) {
                        synchronized (ConfigLock.class) {
                            if (ConfigHolder.instance == null) {
                                ConfigHolder.instance = new ConfigHolder(15);
                            }
                        }
                    }
                    Intrinsics.checkNotNull(ConfigHolder.instance);
                    // The count comes from the FULLSCREEN_MODULE_USES preference, which defaults
                    // to 0 when never written, and is appended after the localized label.
                    Toast.makeText(activity, message + " " + PrefsHelper.getPrefs(activity).getLong("FULLSCREEN_MODULE_USES", 0L), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }
}
