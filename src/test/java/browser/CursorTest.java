package browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.utils.AP;
import bravonex.tv.webbrowser.tvapp.webview.MyWebview;

/**
 * The cursor layer AP. Keys go to it as the focus path delivers them; its loop (SwitchRunnable
 * mode 13) reposts itself with no delay while moving, so the looper is stepped task by task.
 */
@RunWith(RobolectricTestRunner.class)
public class CursorTest {
    WebActivity activity;
    AP ap;

    @Before
    public void setUp() {
        new BrowserTest().setUp();
        activity = BrowserTest.start(BrowserTest.PAGE);
        ap = activity.cursorLayer;
    }

    void key(int action, int code) {
        ap.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /** Runs n frames of the loop, each 20 ms after the last (speed grows with the time between frames). */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            ap.setLastCursorUpdate(System.currentTimeMillis() - 20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Lets the key repeater (due 2 ms after the loop's frames) see 120 ms without a key, then steps until the loop has ended. */
    void release() {
        ap.setLastKeyTime(System.currentTimeMillis() - 120);
        for (int i = 0; i < 50 && ap.getRunningCount() > 0; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(3));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(0, ap.getRunningCount());
    }

    @Test
    public void dpadMovesCursorUntilReleased() {
        float x0 = ap.getCursorPosition().x, y0 = ap.getCursorPosition().y;
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, ap.getRunningCount());
        frames(3);
        float x1 = ap.getCursorPosition().x;
        assertTrue(x1 > x0);
        assertEquals(y0, ap.getCursorPosition().y, 0f);
        release();
        assertEquals(0f, ap.getCursorSpeed().x, 0f);
        float x2 = ap.getCursorPosition().x;
        assertTrue(x2 >= x1);

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        frames(3);
        assertTrue(ap.getCursorPosition().y < y0);
        assertEquals(x2, ap.getCursorPosition().x, 0f);
        release();
    }

    @Test
    public void otherKeysTouchAtTheCursor() {
        List<MotionEvent> touches = new ArrayList<>();
        // Robolectric's web view has no size, so the touch is seen by the page's container
        ap.getChildAt(0).setOnTouchListener((v, e) -> touches.add(MotionEvent.obtain(e)));
        float x = ap.getCursorPosition().x, y = ap.getCursorPosition().y;
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
        assertEquals(MotionEvent.ACTION_UP, touches.get(1).getAction());
        assertEquals(x, touches.get(0).getX(), 0f);
        assertEquals(y, touches.get(1).getY(), 0f);
        // back, and any key once the cursor has hidden, take the normal path
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ap.setLastCursorUpdate(System.currentTimeMillis() - 6000);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        assertEquals(2, touches.size());
    }

    @Test
    public void edgesStopTheCursorAndScrollThePage() {
        // a page taller and wider than the screen
        MyWebview page = new MyWebview(activity) {
            @Override public boolean canScrollVertically(int direction) { return true; }
            @Override public boolean canScrollHorizontally(int direction) { return true; }
        };
        activity.webView = page;
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        frames(3);
        release();
        assertEquals(0, page.getScrollX());

        ap.getCursorPosition().set(ap.getWidth() / 2f, ap.getHeight() - 5);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        frames(3);
        assertEquals(ap.getHeight() - 1, ap.getCursorPosition().y, 0f);
        assertTrue(page.getScrollY() > 0);
        assertEquals(0, page.getScrollX());
        release();

        // at the edge the key takes the normal path and starts no loop
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, ap.getRunningCount());
    }
}
