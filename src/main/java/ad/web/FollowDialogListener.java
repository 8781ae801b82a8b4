/*
 * Positive-button listener for the cross-domain link dialog built in
 * BrowserWebViewClient.shouldOverrideUrlLoading. A click loads the held URL in the held web view
 * and logs a FOLLOW_DIA_YES analytics event through the owner's activity; the clicked button index
 * is not used.
 */
package ad.web;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;


public final class FollowDialogListener implements DialogInterface.OnClickListener {
    public final WebView view;
    public final String url;
    public final BrowserWebViewClient owner;

    public FollowDialogListener(WebView view, String url, BrowserWebViewClient owner) {
        this.view = view;
        this.url = url;
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        WebView webView = this.view;
        String link = this.url;
        BrowserWebViewClient browserWebViewClient = this.owner;
        webView.loadUrl(link);
        FirebaseAnalytics.getInstance(browserWebViewClient.activity).logEvent("FOLLOW_DIA_YES", null);
    }
}
