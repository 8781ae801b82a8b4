/*
 * Exercises the browser activity under Robolectric, started from an intent that carries a URL
 * under a string-resource key. After a start, each test drives one area: the URL field, back
 * handling, toolbar, user agent, link following, zoom, mouse bar, history, host blocking, the
 * premium dialog or the JavaScript bridge. Results are read from the web view shadow, the app
 * prefs, toasts, dialogs and the static analytics event list. Static state (the back-press time,
 * the event list, the history) is reset in setUp before every test. The helpers fix the call
 * order: controller idles the main looper before the activity is read, and press idles after a
 * dialog click so its handler has run.
 */
package browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.FutureTask;

import ad.web.BrowserWebViewClient;
import ad.web.JsBridge;
import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.webview.MyWebview;
import prefs.PrefsHelper;

/** The browser screen, started as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Every test starts on this example.com page; the link-following and blocking tests depend on
     * example.com being the current domain.
     */
    static final String PAGE = "https://example.com/page";
    /**
     * Set in setUp, so the static helpers below work only after setUp has run.
     */
    static Context APP;

    @Before
    public void setUp() {
        APP = RuntimeEnvironment.getApplication();
        // The static press time would otherwise carry over from an earlier test; zero puts the
        // first press far outside the two-second window.
        WebActivity.lastBackPressTime = 0L;
        FirebaseAnalytics.events.clear();
        // TVActivity's first start seeds the history list
        PrefsHelper.getEditor(APP).putString("history", "[]").commit();
    }

    static Intent intent(int key, String url) {
        return new Intent(APP, WebActivity.class).putExtra(APP.getString(key), url);
    }

    static ActivityController<WebActivity> controller(Intent intent) {
        // setup() drives the activity through create, start and resume; the idle then runs tasks
        // posted during startup, and a failed init stops the test before any later assert runs.
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.get().getInitFailed());
        return c;
    }

    static WebActivity start(String url) {
        return controller(intent(R.string.load_url, url)).get();
    }

    static BrowserWebViewClient client(WebActivity a) {
        // The cast holds for a started activity; tests call this client's callbacks directly
        // instead of loading real pages.
        return (BrowserWebViewClient) shadowOf(a.webView).getWebViewClient();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String loaded(WebActivity a) {
        // The shadow records the last URL handed to loadUrl, which is how every test observes
        // navigation without a network.
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    @Test
    public void opensTheUrlEachStarterGives() {
        WebActivity a = start(PAGE);
        assertEquals(PAGE, loaded(a));
        assertEquals(PAGE, a.urlField.getText().toString());
        // The bridge is registered under the name Android, so page scripts reach it as
        // window.Android.
        assertTrue(shadowOf(a.webView).getJavascriptInterface("Android") instanceof JsBridge);
        // the start page chooser writes webactivity_urls
        WebActivity b = controller(intent(R.string.webactivity_urls, "https://example.org/")).get();
        assertEquals("https://example.org/", loaded(b));
    }

    @Test
    public void urlFieldLoadsTypedUrlOrSearch() {
        // The prefix ends in q=, so a search becomes this prefix followed by the encoded text.
        PrefsHelper.setSearchQuery(APP, "https://search.example/?q=");
        WebActivity a = start(PAGE);
        View.OnFocusChangeListener focus = a.urlField.getOnFocusChangeListener();
        a.urlField.setText("example.org/a");
        focus.onFocusChange(a.urlField, false);
        assertEquals("http://example.org/a", loaded(a));
        a.urlField.setText("cute cats");
        // Gaining focus loads nothing, so the last loaded URL is unchanged.
        focus.onFocusChange(a.urlField, true);
        assertEquals("http://example.org/a", loaded(a));
        focus.onFocusChange(a.urlField, false);
        // Text with a space goes to the search prefix with the space encoded as a plus sign.
        assertEquals("https://search.example/?q=cute+cats", loaded(a));
    }

    @Test
    public void backNeedsTwoPressesWithinTwoSeconds() {
        WebActivity a = start(PAGE);
        shadowOf(a.webView).setCanGoBack(true);
        // The first press only records its time and shows a toast; a second press within two
        // seconds acts.
        a.onBackPressed();
        assertEquals(APP.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(a.webView).getGoBackInvocations());
        a.onBackPressed();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        // a press long after the last one only warns again
        WebActivity.lastBackPressTime = System.currentTimeMillis() - 2500;
        a.onBackPressed();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        shadowOf(a.webView).setCanGoBack(false);
        // This press comes within two seconds of the last one, and with no back history it
        // finishes the activity instead of going back.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Key code 4 is KEYCODE_BACK; a long press on it is reported as handled.
        assertTrue(a.onKeyLongPress(4, new KeyEvent(KeyEvent.ACTION_DOWN, 4)));
    }

    @Test
    public void toolbarButtons() {
        WebActivity a = start(PAGE);
        a.getCopyUrlButton().performClick();
        ClipboardManager clip = (ClipboardManager) APP.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(APP.getString(R.string.url_copied), ShadowToast.getTextOfLatestToast());
        // Two history entries are pushed so the web view has somewhere to go back and forward to
        // before those buttons are clicked.
        shadowOf(a.webView).pushEntryToHistory(PAGE);
        shadowOf(a.webView).pushEntryToHistory("https://example.com/two");
        a.getGoBackButton().performClick();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        a.getGoForwardButton().performClick();
        assertEquals(1, shadowOf(a.webView).getGoForwardInvocations());
        a.getReloadButton().performClick();
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
        assertFalse(a.isFinishing());
        a.getCloseButton().performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void userAgentSwitchRecreatesInTheOtherMode() {
        // A stored desktop user agent makes the activity start in desktop mode with that agent
        // string; the toggle then switches to mobile.
        PrefsHelper.setUserAgent(APP, "DesktopAgent/1");
        ActivityController<WebActivity> c = controller(intent(R.string.load_url, PAGE));
        assertEquals("DesktopAgent/1", c.get().webView.getSettings().getUserAgentString());
        c.get().getUserAgentButton().performClick();
        // The switch recreates the activity, so c.get() is read again after idling; the new
        // instance uses app_version2 as its agent and reloads the same page.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.isDesktopMode(APP));
        WebActivity b = c.get();
        assertEquals(APP.getString(R.string.app_version2), b.webView.getSettings().getUserAgentString());
        assertEquals(PAGE, loaded(b));
    }

    @Test
    public void linkFollowToggleAndCrossDomainDialog() {
        WebActivity a = start(PAGE);
        BrowserWebViewClient client = client(a);
        // Returning false lets the web view load the link itself: www and other subdomains of the
        // current domain pass without asking.
        assertFalse(client.shouldOverrideUrlLoading(a.webView, "https://www.example.com/other"));
        assertFalse(client.shouldOverrideUrlLoading(a.webView, "https://news.example.com/"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A link to another domain returns true and opens a dialog, and nothing loads until a
        // button is pressed.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "https://other.org/x"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(PAGE, loaded(a));
        // The negative button logs FOLLOW_DIA_NO and keeps the current page; the positive button
        // below loads the held link.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(FirebaseAnalytics.events.contains("FOLLOW_DIA_NO"));
        assertEquals(PAGE, loaded(a));
        client.shouldOverrideUrlLoading(a.webView, "https://other.org/x");
        press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://other.org/x", loaded(a));

        // the toggle turns following off: no dialog, .onion to a blank page, store links outside
        a.linkModeButton.performClick();
        assertFalse(PrefsHelper.getPrefs(APP).getBoolean("LINK_FOLLOW", true));
        // Drawables are compared by constant state, since getDrawable returns a new instance on
        // each call.
        assertSame(a.getDrawable(R.drawable.ic_link_off).getConstantState(), a.linkModeButton.getDrawable().getConstantState());
        // With following off, cross-domain links load directly and no dialog is shown.
        assertFalse(client.shouldOverrideUrlLoading(a.webView, "https://third.net/"));
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "http://abc.onion/"));
        assertEquals("about:blank", loaded(a));
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "market://details?id=x.y"));
        // Store links are taken from the web view and sent out as an activity intent that carries
        // the original URI.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=x.y"), store.getData());
        a.linkModeButton.performClick();
        // The read default is false, so only the stored value can make this pass after the second
        // click turns following back on.
        assertTrue(PrefsHelper.getPrefs(APP).getBoolean("LINK_FOLLOW", false));
    }

    static void zoom(WebActivity a, boolean in) {
        // In the platform ZoomControls layout, child 0 is the zoom-out button and child 1 the
        // zoom-in button.
        ZoomControls z = (ZoomControls) a.findViewById(R.id.zoom_controls);
        z.getChildAt(in ? 1 : 0).performClick();
    }

    @Test
    public void zoomStepsWithinLimitsAndRestartsOnSamePage() {
        WebActivity a = start(PAGE);
        // In desktop mode one zoom-in stores a desktop scale of 120, then finishes and restarts
        // the same page with the zoom extra.
        zoom(a, true);
        assertEquals(120, (int) PrefsHelper.getDesktopScale(APP));
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("zoom", false));
        assertEquals(PAGE, loaded(controller(restart).get()));

        // With the scale already at 300, a zoom-in leaves it at 300 and starts no restart.
        PrefsHelper.getEditor(APP).putInt("SCALE", 300).commit();
        WebActivity b = start(PAGE);
        zoom(b, true);
        assertEquals(300, (int) PrefsHelper.getDesktopScale(APP));
        assertFalse(b.isFinishing());

        // MODE_2021 false selects mobile mode, which adjusts its own scale: zoom-out starts no new
        // activity, and the desktop scale stays at 300.
        PrefsHelper.getEditor(APP).putBoolean("MODE_2021", false).commit();
        WebActivity c = start(PAGE);
        zoom(c, false);
        assertEquals(100, (int) PrefsHelper.getMobileScale(APP));
        assertNull(shadowOf(c).getNextStartedActivity());
        zoom(c, true);
        assertEquals(120, (int) PrefsHelper.getMobileScale(APP));
        assertEquals(300, (int) PrefsHelper.getDesktopScale(APP));
    }

    @Test
    public void mouseBarSpeedAndSize() {
        WebActivity a = start(PAGE);
        assertEquals(View.VISIBLE, a.mouseBarLayout.getVisibility());
        a.getMouseBarToggleButton().performClick();
        assertEquals(View.GONE, a.mouseBarLayout.getVisibility());
        a.getMouseBarToggleButton().performClick();
        assertEquals(View.VISIBLE, a.mouseBarLayout.getVisibility());
        a.findViewById(R.id.btn_mouse_bar_hide).performClick();
        assertEquals(View.GONE, a.mouseBarLayout.getVisibility());
        assertFalse(PrefsHelper.getPrefs(APP).getBoolean("SHOW_MOUSE_SPEED", true));

        // After three speed-up clicks the stored speed is 4, which maps to a cursor speed of 0.3
        // and the link_mode_4 label text.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.mouse_speed_up).performClick();
        assertEquals(4, (int) PrefsHelper.getMouseSpeed(APP));
        assertEquals(0.3f, a.cursorLayer.getMSpeed(), 0f);
        assertEquals(APP.getString(R.string.link_mode_4), ((TextView) a.findViewById(R.id.mouse_speed_label)).getText().toString());
        // Three size-down clicks end at 0; the single up and down clicks that follow move size to
        // 1 and speed from 4 to 3, one step per click.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.mouse_size_down).performClick();
        assertEquals(0, (int) PrefsHelper.getMouseSize(APP));
        assertEquals(APP.getString(R.string.useragent_mode_0), ((TextView) a.findViewById(R.id.mouse_size_label)).getText().toString());
        a.findViewById(R.id.mouse_size_up).performClick();
        a.findViewById(R.id.mouse_speed_down).performClick();
        assertEquals(1, (int) PrefsHelper.getMouseSize(APP));
        assertEquals(3, (int) PrefsHelper.getMouseSpeed(APP));
    }

    static String history() {
        // History is kept as a JSON array string in the app prefs, oldest URL first.
        return PrefsHelper.getPrefs(APP).getString("history", "");
    }

    @Test
    public void historyKeptWithoutDuplicatesHomeSiteOrIncognito() {
        WebActivity a = start(PAGE);
        BrowserWebViewClient client = client(a);
        // A repeated URL moves to the end instead of being stored twice, and a home-site URL is
        // not stored, so four finishes leave two entries.
        client.onPageFinished(a.webView, "https://a.example/");
        client.onPageFinished(a.webView, "https://b.example/");
        client.onPageFinished(a.webView, "https://a.example/");
        client.onPageFinished(a.webView, "https://www.homesite.example/start");
        assertEquals("[\"https://b.example/\",\"https://a.example/\"]", history());
        // Once 60 more pages finish, the oldest entries (a, b and p0 to p8) have been dropped from
        // the front and p59 is last.
        for (int i = 0; i < 60; i++) client.onPageFinished(a.webView, "https://p" + i + ".example/");
        assertTrue(history().startsWith("[\"https://p9.example/\","));
        assertTrue(history().endsWith(",\"https://p59.example/\"]"));
        // an ad one second after the first page, then every AD_PAGE_COUNT (20) pages
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The idle above runs the delayed ad tasks queued by all those page finishes; frequency
        // checks the exact count of three, not just one event.
        assertEquals(3, Collections.frequency(FirebaseAnalytics.events, "SECOND_AD_SHOW"));

        // History is emptied so that only the incognito activity could add to it.
        PrefsHelper.getEditor(APP).putString("history", "[]").commit();
        // The is_share extra starts the screen in incognito mode: finished pages are not stored,
        // and cookies are gone after pause.
        Intent incognito = intent(R.string.load_url, PAGE).putExtra(APP.getString(R.string.is_share), true);
        ActivityController<WebActivity> c = controller(incognito);
        client(c.get()).onPageFinished(c.get().webView, "https://secret.example/");
        assertEquals("[]", history());
        CookieManager.getInstance().setCookie(PAGE, "k=v");
        c.pause();
        assertNull(CookieManager.getInstance().getCookie(PAGE));
    }

    static WebResourceResponse request(BrowserWebViewClient client, WebActivity a, String url) {
        // isForMainFrame false makes this a subresource request; the other members return fixed
        // values and the headers are null.
        return client.shouldInterceptRequest(a.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }

    @Test
    public void blockedHostsGetEmptyAnswers() throws Exception {
        WebActivity a = start(PAGE);
        BrowserWebViewClient client = client(a);
        // A blocked host gets a non-null response with no body, which the web view uses in place
        // of fetching; null lets it fetch normally.
        WebResourceResponse blocked = request(client, a, "https://ads.example.com/banner.js");
        assertNotNull(blocked);
        assertNull(blocked.getData());
        // A mixed-case host under a subdomain is answered too.
        assertNotNull(request(client, a, "https://cdn.Tracker.example.net/t.gif"));
        assertNull(request(client, a, "https://example.com/app.js"));
        // Neither the page's own host nor bare example.net is blocked.
        assertNull(request(client, a, "https://example.net/"));
        // Navigating to a blocked host is swallowed: true is returned and the current page stays
        // loaded.
        assertTrue(client.shouldOverrideUrlLoading(a.webView, "https://ads.example.com/landing"));
        assertEquals(PAGE, loaded(a));
    }

    @Test
    public void premiumDialogFromToolbar() {
        WebActivity a = start(PAGE);
        a.getPremiumLayout().performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(APP.getString(R.string.dialog_premium_title), shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void jsBridgeActsOnlyOnTheHomeSite() {
        // Stored before start; loadTargetUrl below loads it only when the web view is on the home
        // site.
        PrefsHelper.getEditor(APP).putString("target_url", "https://example.net/target").commit();
        WebActivity a = start(PAGE);
        JsBridge bridge = (JsBridge) shadowOf(a.webView).getJavascriptInterface("Android");
        // While the current page is not the home site, each of these calls is ignored: no view
        // change, pref write, event, load or finish.
        bridge.hideMenu();
        bridge.saveTemp1(7);
        bridge.fbLog("HOME_EVENT");
        bridge.closeActivity();
        bridge.purchase();
        bridge.loadTargetUrl();
        assertEquals(PAGE, loaded(a));
        assertEquals(View.VISIBLE, a.urlField.getVisibility());
        assertFalse(PrefsHelper.getPrefs(APP).getBoolean("BUY_WITH_ADS", false));
        assertEquals(0, PrefsHelper.getPrefs(APP).getInt("TEMP1", 0));
        assertFalse(FirebaseAnalytics.events.contains("HOME_EVENT"));
        assertFalse(a.isFinishing());

        // Loading a home-site URL makes it the web view's current URL, which the bridge checks
        // before acting.
        a.webView.loadUrl("https://www.homesite.example/premium");
        bridge.hideMenu();
        assertEquals(View.GONE, a.urlField.getVisibility());
        // Hiding the menu hides the URL field but keeps the close button visible.
        assertEquals(View.VISIBLE, a.getCloseButton().getVisibility());
        bridge.showMenu();
        assertEquals(View.VISIBLE, a.urlField.getVisibility());
        bridge.saveTemp1(7);
        assertEquals(7, bridge.getTemp1());
        assertFalse(bridge.getBuyWithAds());
        bridge.purchase();
        // purchase writes BUY_WITH_ADS, which getBuyWithAds reads back.
        assertTrue(bridge.getBuyWithAds());
        bridge.fbLog("HOME_EVENT");
        assertTrue(FirebaseAnalytics.events.contains("HOME_EVENT"));
        bridge.loadTargetUrl();
        assertEquals("https://example.net/target", loaded(a));
        // loadTargetUrl moved the web view to the target, so the home site is loaded again before
        // closeActivity is tried.
        a.webView.loadUrl("https://www.homesite.example/premium");
        bridge.closeActivity();
        assertTrue(a.isFinishing());
    }

    @Test
    public void jsBridgeReadsAndSavesFromTheBridgeThread() throws Exception {
        WebActivity a = start(PAGE);
        // as on a device, the web view may be called on the UI thread only
        MyWebview home = new MyWebview(a) {
            @Override public String getUrl() {
                if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("off its thread");
                return super.getUrl();
            }
        };
        home.loadUrl("https://www.homesite.example/premium");
        JsBridge bridge = new JsBridge(home, a, PAGE);
        PrefsHelper.getEditor(APP).putBoolean("BUY_WITH_ADS", true).commit();
        // The calls run on a plain thread, as page scripts call the bridge off the UI thread; the
        // result is 7 only if the save is kept and BUY_WITH_ADS reads true.
        FutureTask<Integer> call = new FutureTask<>(() -> {
            bridge.saveTemp1(7);
            return bridge.getBuyWithAds() ? bridge.getTemp1() : -1;
        });
        // The main looper is idled until the worker finishes, so work it posts to the UI thread
        // can run; a blocking get() here would never return.
        new Thread(call).start();
        while (!call.isDone()) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, (int) call.get());
    }
}
