/*
 * Handles the browser's WebView callbacks. It blocks requests and navigations to hosts the shared
 * HostBlocker rejects, and keeps the user agent in step with desktop mode. Links are then either
 * confirmed in a dialog before crossing to another domain, or store links are handed to an
 * external app. After each page it records the URL in a JSON history list in preferences and
 * schedules an AdDelayTask on the first page and every AD_PAGE_COUNT-th page after it. The
 * navigating flag is set when links are handled without the follow dialog, is cleared by
 * onPageStarted, and is read by onPageFinished before it logs search events.
 */
package ad.web;

import json.JsonConverter;


import adblock.HostBlocker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import dialogs.DialogClickListener;

import domain.DomainName;

import java.net.URI;
import java.util.List;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

import prefs.PrefsHelper;

import startup.AppInitializer;

import kotlin.jvm.internal.Intrinsics;

public final class BrowserWebViewClient extends WebViewClient {
    /**
     * True until the first onPageFinished, which schedules the first ad and clears it.
     */
    public boolean firstPage;
    public boolean navigating;
    /**
     * Pages finished since the first one; it is never reset, so ad timing is taken modulo this
     * running count.
     */
    public int pageCount;
    public final WebActivity activity;
    public final boolean incognito;
    public final HostBlocker adBlocker;
    public final EditText urlBox;
    public final ImageView loadIcon;

    public BrowserWebViewClient(WebActivity mWebviewActivity, LinearLayout mLLMenu, EditText mEditTextUrl, ImageView mImgLoad, boolean incognito) {
        Intrinsics.checkNotNullParameter(mWebviewActivity, "mWebviewActivity");
        Intrinsics.checkNotNullParameter(mLLMenu, "mLLMenu");
        Intrinsics.checkNotNullParameter(mEditTextUrl, "mEditTextUrl");
        Intrinsics.checkNotNullParameter(mImgLoad, "mImgLoad");
        this.activity = mWebviewActivity;
        this.urlBox = mEditTextUrl;
        this.loadIcon = mImgLoad;
        this.firstPage = true;
        AppInitializer.instance.init(mWebviewActivity);
        // Reuses the blocker built by AppInitializer when one exists; otherwise builds a private
        // one from the application context.
        HostBlocker shared = AppInitializer.hostBlocker;
        this.adBlocker = shared == null ? new HostBlocker(mWebviewActivity.getApplicationContext(),13) : shared;
        this.incognito = incognito;
    }

    public static String extractHost(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host != null) {
                DomainName domainName;
                 if (host.startsWith("www.")) {
                    String bareHost = host.substring(4);
                    domainName = new DomainName(bareHost).topDomain();
                } else {
                    domainName = new DomainName(host).topDomain();
                }
                host = domainName.name;
            }
            return host;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void onPageFinished(WebView webView, String url) {
        Handler handler;
        AdDelayTask adDelayTask;
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        WebActivity webActivity = activity;
        // History is skipped in incognito mode and for home-site pages. A list above 50 items
        // drops its oldest entry and a revisited URL moves to the end, so it holds at most 51
        // entries: with 51 stored, one is removed and the new URL brings it back to 51. A parse or
        // storage failure leaves the saved history unchanged.
        if (!incognito && !url.contains("homesite.example")) {
            try {
                JsonConverter converter = new JsonConverter(1);
                List history = (List) converter.fromJson(List.class, PrefsHelper.getPrefs(webActivity).getString("history", ""));
                if (history.size() > 50) {
                    history.remove(0);
                }
                if (history.contains(url)) {
                    history.remove(url);
                }
                history.add(url);
                String json = converter.toJson(history);
                PrefsHelper.editPrefs(webActivity).putString("history", json).commit();
            } catch (Exception e) {
            }
        }
        // Search analytics are logged only when the page was not reached through the link handling
        // that sets navigating.
        if (!this.navigating) {
            if (url.contains("segment=startpage.homesite")) {
                FirebaseAnalytics.getInstance(webActivity).logEvent("SP_SEARCH_NEW", null);
            }
            if (url.contains("yahoo.")) {
                FirebaseAnalytics.getInstance(webActivity).logEvent("SP_SEARCH_YA", null);
            }
        }
        this.loadIcon.setImageResource(R.drawable.close);
        // An ad follows the first page, then every AD_PAGE_COUNT pages.
        if (this.firstPage) {
            this.firstPage = false;
            handler = new Handler();
            adDelayTask = new AdDelayTask(this, 0);
        } else {
            // Worked example with the default of 20: after the first page, the counted pages 20,
            // 40, 60 and so on show an ad, which are the 21st, 41st and 61st pages finished
            // overall.
            int pageCount = this.pageCount + 1;
            this.pageCount = pageCount;
            if (pageCount % PrefsHelper.getPrefs(webActivity).getInt("AD_PAGE_COUNT", 20) != 0) {
                FirebaseAnalytics.getInstance(webActivity).logEvent("onPageFinished", null);
                return;
            }
            handler = new Handler();
            adDelayTask = new AdDelayTask(this, 1);
        }
        // Posted on a Handler for the calling thread's looper, which is the UI thread for
        // WebViewClient callbacks, so the ad starts one second after the page finishes.
        handler.postDelayed(adDelayTask, 1000);
        FirebaseAnalytics.getInstance(webActivity).logEvent("onPageFinished", null);
    }

    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        // Puts the new URL in the address box and clears navigating for the page that is starting.
        this.urlBox.setText(url);
        this.navigating = false;
    }

    /**
     * Runs on a WebView background thread for every resource request; URLs without a host go to
     * the default handling.
     */
    public final WebResourceResponse shouldInterceptRequest(WebView view,  String url) {
        // Blocked hosts get an empty response.
        String host = Uri.parse(url).getHost();
        if (host != null && this.adBlocker.isBlocked(host)) {
            return new WebResourceResponse("text/plain", "utf-8", null);
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Returning true cancels the WebView's own load of the URL; false lets it proceed. URLs with
     * no host or a blocked host are cancelled.
     */
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        WebActivity webActivity = activity;
        if (PrefsHelper.isDesktopMode(webActivity)) {
            // The user agent is rewritten only when it differs: from the desktop agent in desktop
            // mode, and otherwise from the stored standard agent, whose default is the
            // app_version2 string resource.
            if (!(webView.getSettings() == null || Intrinsics.areEqual(webView.getSettings().getUserAgentString(), PrefsHelper.getDesktopUserAgent(webActivity)))) {
                webView.getSettings().setUserAgentString(PrefsHelper.getDesktopUserAgent(webActivity));
            }
        } else if (webView.getSettings() != null) {
            if (!Intrinsics.areEqual(webView.getSettings().getUserAgentString(), PrefsHelper.getPrefs(webActivity).getString("useragent_standard", webActivity.getString(R.string.app_version2)))) {
                webView.getSettings().setUserAgentString(PrefsHelper.getPrefs(webActivity).getString("useragent_standard", webActivity.getString(R.string.app_version2)));
            }
            // For URLs matching these video markers, the desktop agent is set and the URL loaded
            // directly, in place of this navigation.
            if (url.length() != 0 && url.contains("view_video.php?")) {
                if (url.contains("viewkey=")) {
                    webView.getSettings().setUserAgentString(PrefsHelper.getDesktopUserAgent(webActivity));
                    webView.loadUrl(url);
                    return true;
                }
            }
        }
        String urlHost = Uri.parse(url).getHost();
        boolean handled = true;
        if (urlHost != null && !this.adBlocker.isBlocked(urlHost)) {
                if (PrefsHelper.getPrefs(webActivity).getBoolean("LINK_FOLLOW", true)) {
                    // Ask before following a link to another domain.
                    try {
                        // Both the current page and the target are reduced by extractHost; a null
                        // current domain fails checkNotNull, and the catch lets the load proceed.
                        String currentDomain = extractHost(webView.getUrl());
                        Intrinsics.checkNotNull(currentDomain);
                        String pageDomain = extractHost(webView.getUrl());
                        String targetDomain = extractHost(url);
                        if (pageDomain == null) {
                            return false;
                        }
                        if (!Intrinsics.areEqual(pageDomain, targetDomain)) {
                            if (!currentDomain.contains("google")) {
                                FirebaseAnalytics.getInstance(webActivity).logEvent("FOLLOW_DIA_START", null);
                                // Otherwise the dialog shows the URL, OK loads it through
                                // FollowDialogListener, and this navigation is cancelled whichever
                                // button is chosen.
                                new AlertDialog.Builder(webActivity).setTitle(R.string.held_forbidden_description)
                                        .setMessage(webActivity.getString(R.string.held_forbidden) + "\n\n" + url)
                                        .setPositiveButton(android.R.string.ok, new FollowDialogListener(webView, url, this))
                                        .setNegativeButton(android.R.string.cancel, new DialogClickListener(this,  3))
                                        .setIcon(R.drawable.cat).show();
                                return true;
                            }
                        }
                        return false;
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    // With link following turned off, navigating is set before any outcome, so it
                    // is set even for links the WebView goes on to load.
                    this.navigating = true;
                    if (url.contains(".onion")) {
                        webView.loadUrl("about:blank");
                        return true;
                    }
                    try {
                        String scheme = Uri.parse(url).getScheme();
                        // Only market: links and links to the store host checked below are sent to
                        // another app through a VIEW intent; every other link loads in the
                        // WebView.
                        if (!Intrinsics.areEqual(scheme, "market")) {
                            String host = Uri.parse(url).getHost();
                            Intrinsics.checkNotNull(host);
                            if (!host.contains("play.google")) {
                                return false;
                            }
                        }
                        try {
                            webActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            this.urlBox.setText(url);
                            handled = false;
                        }
                        return handled;
                    } catch (Exception e) {
                        return false;
                    }
                }
        }
        return true;
    }
}
