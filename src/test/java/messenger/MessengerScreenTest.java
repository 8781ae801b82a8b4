/*
 * Exercises WebActivityCustom as Screens.messenger starts it. It covers entry loading with the
 * entry's user agent, the ad player for free users, back-press handling, and the APCustom cursor
 * layer that turns D-pad keys into cursor moves, scrolls and touches on the WebView. Back presses
 * are timed through a static last-press time, which setUp resets before each test. Cursor tests
 * run the main looper one task at a time and back-date the cursor's last update, so each step sees
 * elapsed time without waiting.
 */
package messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import bravonex.tv.webbrowser.tvapp.utils.APCustom;
import bravonex.tv.webbrowser.tvapp.webview.MyWebview;

/** The messenger screen, and its cursor APCustom. */
@RunWith(RobolectricTestRunner.class)
public class MessengerScreenTest {
    @Before
    public void setUp() {
        // The last-press time is static, so without this reset a press from an earlier test could
        // count as the first of a pair.
        WebActivityCustom.Companion.setLastBackPressTime(0);
    }

    @Test
    public void loadsEntryWithItsAgentAndPlaysAdForFreeUser() {
        WebActivityCustom a = Screens.messenger();
        assertFalse(a.isFinishing());
        assertEquals(Screens.ENTRY_URL, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(Screens.ENTRY_AGENT, a.webView.getSettings().getUserAgentString());
        // The activity itself is registered as the page's JavaScript interface, under the entry
        // URL as its name.
        assertSame(a, shadowOf(a.webView).getJavascriptInterface(Screens.ENTRY_URL));
        // For a free user the player is prepared, and the same player is shared by playerView and
        // the ads loader.
        assertTrue(a.getExoPlayer().isPrepared());
        assertSame(a.getExoPlayer(), a.playerView.getPlayer());
        assertSame(a.getExoPlayer(), a.adsLoader.getPlayer());
    }

    @Test
    public void premiumUserGetsNoAdPlayer() {
        // The premium flag is set before the screen is built, so the player view is gone and no
        // player exists.
        prefs.PrefsHelper.setFullPremium(RuntimeEnvironment.getApplication(), true);
        WebActivityCustom a = Screens.messenger();
        assertEquals(View.GONE, a.playerView.getVisibility());
        assertNull(a.getExoPlayer());
    }

    @Test
    public void backTwiceOffDomainReturnsToEntryAndOnItCloses() {
        WebActivityCustom a = Screens.messenger();
        a.webView.loadUrl("https://elsewhere.example/page");
        // First press off the entry page: the test expects a toast and the page to stay. The
        // second press returns to the entry without closing, and a press there finishes the
        // activity.
        a.onBackPressed();
        assertEquals("https://elsewhere.example/page", a.webView.getUrl());
        assertNotNull(ShadowToast.getLatestToast());
        a.onBackPressed();
        assertEquals(Screens.ENTRY_URL, a.webView.getUrl());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void slowBackPressesOnlyWarn() {
        WebActivityCustom a = Screens.messenger();
        a.onBackPressed();
        // Back-dates the first press by 2.5 seconds, so the second press is too slow to count as a
        // double press and the screen stays open.
        WebActivityCustom.Companion.setLastBackPressTime(System.currentTimeMillis() - 2500);
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    /** Touches the cursor sends to the page, as {action, x, y}. */
    private static List<float[]> touchesOf(WebActivityCustom a) {
        List<float[]> touches = new ArrayList<>();
        // The web view frame is given the cursor layer's size, so cursor coordinates land inside
        // the page unchanged.
        a.webView.setRight(a.getCursorLayer().getWidth()); // Robolectric's web view keeps a 0x0 frame
        a.webView.setBottom(a.getCursorLayer().getHeight());
        // The listener returns add's result, true, so each touch is consumed after being recorded.
        a.webView.setOnTouchListener((v, e) -> touches.add(new float[] {e.getAction(), e.getX(), e.getY()}));
        return touches;
    }

    /**
     * Sends a key down followed by a key up, as one full press.
     */
    private static void press(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void dpadMovesCursorWithStoredSpeedAndCenterClicksAtIt() {
        // Speed 4 and size 0 are stored before the screen is built, which reads them at start.
        Screens.prefs().edit().putInt("MODE_MOUSE_SPEED", 4).putInt("MODE_MOUSE_SIZE", 0).commit();
        WebActivityCustom a = Screens.messenger();
        APCustom cursor = a.getCursorLayer(); // key events reach it, the web view's parent, while the page has focus
        // With stored speed 4, mSpeed is expected to be 0.075.
        assertEquals(0.075f, cursor.getMSpeed(), 0f);
        // cursorRadius is static, and with size 0 it is the layer width divided by 240 in integer
        // division.
        assertEquals(cursor.getWidth() / 240, APCustom.cursorRadius);
        float startX = cursor.getCursorPosition().x, startY = cursor.getCursorPosition().y;
        List<float[]> touches = touchesOf(a);

        cursor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 30; i++) { // the loop reposts itself at once: one task at a time, 3 ms apart
            // Each step back-dates the last update by 3 ms, so the move computed in that step
            // covers 3 ms of travel.
            cursor.setLastCursorUpdate(System.currentTimeMillis() - 3);
            looper.runOneTask();
        }
        cursor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // After key up, runs at most 100 remaining tasks; the loop must stop posting, or the
        // isIdle assertion fails.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue("cursor loop stops on key up", looper.isIdle());
        float x = cursor.getCursorPosition().x;
        assertTrue("moved right: " + x, x > startX);
        // Only DPAD_RIGHT was held, so y must be unchanged.
        assertEquals(startY, cursor.getCursorPosition().y, 0f);

        // A center press sends a touch down and then a touch up at the cursor's position.
        press(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, touches.size());
        assertArrayEquals(new float[] {MotionEvent.ACTION_DOWN, x, startY}, touches.get(0), 0f);
        assertArrayEquals(new float[] {MotionEvent.ACTION_UP, x, startY}, touches.get(1), 0f);
    }

    @Test
    public void cursorScrollsAtTheBottomEdgeBeforeAnyPageHasLoaded() {
        WebActivityCustom a = Screens.messenger();
        MyWebview blank = new MyWebview(a) { // no page yet: its URL is null
            // Forcing canScrollVertically to true makes the bottom-edge scroll possible on a view
            // with no content.
            @Override public boolean canScrollVertically(int direction) { return true; }
        };
        // Swapping the field makes the cursor act on the blank view, whose URL is null.
        a.webView = blank;
        APCustom cursor = a.getCursorLayer();
        // Places the cursor 5 px above the bottom edge, centered horizontally.
        cursor.getCursorPosition().set(cursor.getWidth() / 2f, cursor.getHeight() - 5);
        cursor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        for (int i = 0; i < 5; i++) {
            // Each step sees 20 ms elapsed, so the downward key pushes the cursor against the edge
            // and scrolls the page.
            cursor.setLastCursorUpdate(System.currentTimeMillis() - 20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(blank.getScrollY() > 0);
    }

    @Test
    public void backKeyAndHiddenCursorMakeNoTouch() {
        WebActivityCustom a = Screens.messenger();
        APCustom cursor = a.getCursorLayer();
        List<float[]> touches = touchesOf(a);
        // The back key makes no touch.
        press(cursor, KeyEvent.KEYCODE_BACK);
        cursor.setLastCursorUpdate(System.currentTimeMillis() - 6000); // drawn no more after 5 s
        // With the cursor hidden, a center press makes no touch either.
        press(cursor, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(touches.isEmpty());
    }

    @Test
    public void missingEntryAsksToUpdateWebViewAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries no custom_tag extra, so the screen has no entry to load.
        WebActivityCustom a = Robolectric.buildActivity(WebActivityCustom.class, new Intent(app, WebActivityCustom.class)).setup().get();
        // Three seconds covers the delayed finish after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        assertEquals("Please update or reinstall your Android System Webview", ShadowToast.getTextOfLatestToast());
    }
}
