/*
 * Runs one of several actions on a WebActivity, chosen by the mode given at construction. Mode 0
 * warns about the system WebView and closes the activity, mode 1 injects a page script that leaves
 * fullscreen on DOM changes, mode 2 disconnects that script's observer, and any other mode shows
 * how many fullscreen uses are stored. Modes 1 and 2 share state only through the page-global
 * observer variable that mode 1's script declares.
 */
package app.callbacks;

import bravonex.tv.webbrowser.tvapp.R;
import android.webkit.WebView;
import android.widget.Toast;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import config.ConfigHolder;
import app.rating.ConfigLock;
import prefs.PrefsHelper;
import checks.Preconditions;

public final class ActivityRunnable implements Runnable {
  // Id counter of the top pages row
  public static long nextTopId;

  /**
   * Selects the branch of run(); 0, 1 and 2 are matched explicitly and every other value falls to
   * the remaining-uses toast.
   */
  public final int mode;
  public final WebActivity activity;

  public ActivityRunnable(WebActivity webActivity, int mode) {
    this.mode = mode;
    this.activity = webActivity;
  }

  @Override
  public final void run() {
    WebActivity webActivity = this.activity;
    switch (this.mode) {
      case 0:

        Toast.makeText(
          webActivity,
          "Please update or reinstall your Android System Webview",
          Toast.LENGTH_LONG
        ).show();
        webActivity.finish();
        return;
      case 1:
        // Leaves fullscreen whenever the page content changes
        WebView webView = webActivity.webView;
        // A null WebView makes this mode do nothing, because no page exists to inject into.
        if (webView != null) {
          // The observer watches attributes, children, the whole subtree and text of
          // document.body, and calls whichever exit-fullscreen function the engine offers, trying
          // the standard one first and then the prefixed ones; it is kept in the global var
          // observer so mode 2 can reach it.
          webView.evaluateJavascript("javascript: var observer = new MutationObserver(function(mutations) {\n\n    if(document.exitFullscreen) {\n        document.exitFullscreen();\n    } else if(document.mozCancelFullScreen) {\n        document.mozCancelFullScreen();\n    } else if(document.webkitExitFullscreen) {\n        document.webkitExitFullscreen();\n    }\n\n});\nvar observerConfig = {\n    attributes: true,\n    childList: true,\n    subtree: true,\n    characterData: true\n};\nvar targetNode = document.body;\nobserver.observe(targetNode, observerConfig);", null);
        }
        return;
      case 2:
        WebView activeWebView = webActivity.webView;
        if (activeWebView != null) {
          // Only disconnects the observer left by mode 1; the null callback means the script's
          // result is ignored.
          activeWebView.evaluateJavascript("javascript: if(observer) { observer.disconnect(); }", null);
          return;
        }
        return;
      default:
        // No toast is shown once the activity is already finishing.
        if (!webActivity.isFinishing()) {
          String message = webActivity.getString(R.string.fullscreen_uses_left);
          // Double-checked lazy creation of the shared ConfigHolder under the ConfigLock class
          // lock, the same pattern onComplete in BillingStartupListener uses.
          if (ConfigHolder.instance == null) {
            synchronized (ConfigLock.class) {
              if (ConfigHolder.instance == null) {
                ConfigHolder.instance = new ConfigHolder(15);
              }
            }
          }
          Preconditions.checkNotNull(ConfigHolder.instance);
          // The count comes from the FULLSCREEN_MODULE_USES preference, defaulting to 0 when never
          // stored, and is appended after a space to the localized message.
          long fullscreenUses = PrefsHelper.prefs(webActivity).getLong("FULLSCREEN_MODULE_USES", 0);
          Toast.makeText(webActivity, message + " " + fullscreenUses, Toast.LENGTH_LONG).show();
        }
        return;
    }
  }
}
