/*
 * Draws a mouse-style cursor over its child views and drives it from D-pad keys, so a remote can
 * point and click inside the hosting WebActivityCustom. dispatchKeyEvent turns direction keys into
 * moveCursor calls, which set cursorDirection and restart keyRepeatRunnable on each fresh key
 * press. Other keys become synthetic finger touches at cursorPosition through sendPointerEvent.
 * lastCursorUpdate is shared state: dispatchDraw paints the cursor only within 5000 ms of it, and
 * key clicks pass through untouched once that window expires. Sizes and the speed factor come from
 * the display width and PrefsHelper, and the companion fields are shared by every instance.
 */
package bravonex.tv.webbrowser.tvapp.utils

import app.dispatch.SwitchRunnable
import common.StringUtils
import prefs.PrefsHelper
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import bravonex.tv.webbrowser.tvapp.R
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom

/**
 * The constructor asserts context with !!, so a null context throws before FrameLayout is built.
 */
class APCustom(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    /**
     * True only between the synthetic ACTION_DOWN and ACTION_UP sent for a non-direction key.
     */
    var dpadCenterPressed = false

    var cursorPosition: PointF = PointF()
    /**
     * Each axis holds -1, 0 or 1, set from the key mapping in dispatchKeyEvent.
     */
    var cursorDirection: Point = Point()
    /**
     * Reset to zero whenever a direction key is released.
     */
    var cursorSpeed: PointF = PointF()
    var previousPosition: PointF = PointF()
    private val paint = Paint()
    /**
     * Both visibility checks compare against this: the cursor is drawn and clicks are synthesized
     * only within 5000 ms of it.
     */
    var lastCursorUpdate = System.currentTimeMillis()

    /**
     * Only triggers a redraw; once 5000 ms have passed since lastCursorUpdate, dispatchDraw skips
     * the cursor, so this redraw hides it.
     */
    var cursorHideRunnable: Runnable = Runnable { invalidate() }

    // Moves the cursor while a direction key is held and scrolls the page at the edges
    private val keyRepeatRunnable: Runnable = SwitchRunnable(14).also { it.target = this }

    /**
     * All three companion values scale with display width; for 1920 px that gives scrollStep 64,
     * cursorRadius 12 and fastScrollStep 128. Every new instance overwrites them for all
     * instances.
     */
    init {
        paint.isAntiAlias = true
        setWillNotDraw(false)

        val disp = (this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val dispSize = Point()
        disp.getSize(dispSize)
        scrollStep = (dispSize.x / 30).toFloat()
        cursorRadius = dispSize.x / 160
        fastScrollStep = dispSize.x / 15
    }


    /**
     * dirX and dirY of -100 leave that axis unchanged, so one key can change a single axis. For
     * example, UP gives (-100, -1), which keeps x and sets y to -1.
     */
    fun moveCursor(keyEvent: KeyEvent, dirX: Int, dirY: Int, down: Boolean) {
        lastCursorUpdate = System.currentTimeMillis()

        if (down) {
            // Auto-repeat downs of a key already tracked return here, so repeats neither
            // reschedule the runnable nor change direction.
            if (keyDispatcherState.isTracking(keyEvent))
                return

            // Removing before posting keeps at most one pending keyRepeatRunnable callback.
            handler.removeCallbacks(keyRepeatRunnable)
            handler.post(keyRepeatRunnable)

            keyDispatcherState.startTracking(keyEvent, this)
        } else {
            // On release the direction is still applied below, so the axis being released becomes
            // 0.
            keyDispatcherState.handleUpEvent(keyEvent)
            cursorSpeed.set(0f, 0f)
        }

        // -100 keeps the current direction on that axis
        cursorDirection.set(if (dirX == -100) cursorDirection.x else dirX, if (dirY == -100) cursorDirection.y else dirY)
    }

    /**
     * Preference values 0 to 4 map to factors 0.015 to 0.075, and each also logs a MOUSE_SPEED
     * analytics event. Any other value returns early, leaving mSpeed as it was.
     */
    fun updateMouseSpeed() {
        val disp =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val dispSize = Point()
        disp.getSize(dispSize)
        mSpeed = when (PrefsHelper.getMouseSpeed(getActivity()!!)) {
            0 -> {
                val params = StringUtils.makeBundle(0, "speed")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SPEED", params)
                0.015f
            }

            1 -> {
                val params = StringUtils.makeBundle(1, "speed")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SPEED", params)
                0.02f
            }

            2 -> {
                val params = StringUtils.makeBundle(2, "speed")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SPEED", params)
                0.025f
            }

            3 -> {
                val params = StringUtils.makeBundle(3, "speed")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SPEED", params)
                0.037f
            }

            4 -> {
                val params = StringUtils.makeBundle(4, "speed")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SPEED", params)
                0.075f
            }

            else -> return
        }

    }

    /**
     * Preference values 0 to 4 set the radius to width divided by 240, 190, 160, 140 or 120, using
     * integer division. For 1920 px that gives 8, 10, 12, 13 and 16. An unknown value returns
     * before invalidate and keeps the old radius.
     */
    fun updateMouseSize() {
        val disp =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val dispSize = Point()
        disp.getSize(dispSize)
        cursorRadius = when (PrefsHelper.getMouseSize(getActivity()!!)) {
            0 -> {
                val params = StringUtils.makeBundle(0, "size")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SIZE", params)
                dispSize.x / 240
            }

            1 -> {
                val params = StringUtils.makeBundle(1, "size")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SIZE", params)
                dispSize.x / 190
            }

            2 -> {
                val params = StringUtils.makeBundle(2, "size")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SIZE", params)
                dispSize.x / 160
            }

            3 -> {
                val params = StringUtils.makeBundle(3, "size")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SIZE", params)
                dispSize.x / 140
            }

            4 -> {
                val params = StringUtils.makeBundle(4, "size")
                FirebaseAnalytics.getInstance(getActivity()!!).logEvent("MOUSE_SIZE", params)
                dispSize.x / 120
            }

            else -> return
        }

        // Redraws now so the new radius shows at once.
        invalidate()
    }

    /**
     * Drawn after the children, so the cursor sits on top of the page. A filled translucent disc
     * is drawn first, then an accent-colored ring of the same radius.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val disp =
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val dispSize = Point()
        disp.getSize(dispSize)

        if (System.currentTimeMillis() - lastCursorUpdate <= 5000) {
            val x = cursorPosition.x
            val y = cursorPosition.y
            paint.color = Color.argb(220, 30, 120, 100)
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, cursorRadius.toFloat(), paint)
            paint.color = getActivity()!!.getColor(R.color.accent)
            // Integer division gives 3 px for a 1920 px width. Widths under 600 give 0, which
            // Paint draws as a hairline.
            paint.strokeWidth = (dispSize.x / 600).toFloat()
            paint.style = Paint.Style.STROKE
            canvas.drawCircle(x, y, cursorRadius.toFloat(), paint)
        }
    }

    /**
     * Default used until updateMouseSpeed reads a valid preference; 0.05 is not one of the values
     * it can choose.
     */
    var mSpeed = 0.05f

    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        val keyCode = keyEvent.keyCode
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    // At an edge the key goes to super instead of moving the cursor, letting
                    // children handle it. UP applies when y is below 0, DOWN when y is at or past
                    // height, RIGHT when x is at or past width, and LEFT when x is at or below 0.
                    if (cursorPosition.y < 0) return super.dispatchKeyEvent(keyEvent)
                    moveCursor(keyEvent, -100, -1, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, -100, 0, false)
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    if (cursorPosition.y >= height) return super.dispatchKeyEvent(keyEvent)
                    moveCursor(keyEvent, -100, 1, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, -100, 0, false)
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    if (cursorPosition.x >= width) return super.dispatchKeyEvent(keyEvent)
                    moveCursor(keyEvent, 1, -100, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, 0, -100, false)
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    if (cursorPosition.x <= 0) return super.dispatchKeyEvent(keyEvent)
                    moveCursor(keyEvent, -1, -100, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, 0, -100, false)
                return true
            }
            // Diagonal keys set both axes on press and zero both on release, with no edge check.
            KeyEvent.KEYCODE_DPAD_UP_LEFT -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    moveCursor(keyEvent, -1, -1, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, 0, 0, false)
                return true
            }
            KeyEvent.KEYCODE_DPAD_UP_RIGHT -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    moveCursor(keyEvent, 1, -1, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, 0, 0, false)
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN_LEFT -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    moveCursor(keyEvent, -1, 1, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, 0, 0, false)
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN_RIGHT -> {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    moveCursor(keyEvent, 1, 1, true)
                } else if (keyEvent.action == KeyEvent.ACTION_UP)
                    moveCursor(keyEvent, 0, 0, false)
                return true
            }
            KeyEvent.KEYCODE_ENTER -> {
                // Consumes both ENTER down and up and only moves focus to the web view, so ENTER
                // never produces a click.
                getActivity()!!.webView!!.requestFocus()
                return true
            }
        }

        // Any other key acts as a click at the cursor while the cursor is visible
        if (System.currentTimeMillis() - lastCursorUpdate > 5000)
            return super.dispatchKeyEvent(keyEvent)

        // A repeated down of an already tracked key is not matched here or by the ACTION_UP
        // branch, so it goes to super.
        if (keyEvent.action == KeyEvent.ACTION_DOWN && !keyDispatcherState.isTracking(keyEvent)) {
            // BACK is never turned into a touch, keeping normal back handling.
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return super.dispatchKeyEvent(keyEvent)

            keyDispatcherState.startTracking(keyEvent, this)
            dpadCenterPressed = true
            sendPointerEvent(cursorPosition.x, cursorPosition.y, MotionEvent.ACTION_DOWN)
        } else if (keyEvent.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return super.dispatchKeyEvent(keyEvent)

            keyDispatcherState.handleUpEvent(keyEvent)
            sendPointerEvent(cursorPosition.x, cursorPosition.y, MotionEvent.ACTION_UP)
            dpadCenterPressed = false
        } else
            return super.dispatchKeyEvent(keyEvent)

        return true
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches a WebActivityCustom. It
     * returns null if none is found, and callers here assert non-null with !!.
     */
    private fun getActivity(): WebActivityCustom? {
        var context: Context? = context
        while (context is ContextWrapper) {
            if (context is WebActivityCustom) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * Builds a one-pointer finger MotionEvent with pressure 1 and size 1. It is sent through this
     * view's own dispatchTouchEvent, so x and y are in this layout's coordinates and the touch
     * reaches the children under the cursor.
     */
    fun sendPointerEvent(x: Float, y: Float, action: Int) {
        val downTime = SystemClock.uptimeMillis()
        val eventTime = SystemClock.uptimeMillis()
        val pp = MotionEvent.PointerProperties()
        pp.id = 0
        pp.toolType = MotionEvent.TOOL_TYPE_FINGER
        val pc = MotionEvent.PointerCoords()
        pc.x = x
        pc.y = y
        pc.pressure = 1f
        pc.size = 1f
        dispatchTouchEvent(
            MotionEvent.obtain(
                downTime, eventTime, action, 1, arrayOf(pp), arrayOf(pc),
                0, 0, 1.0f, 1.0f, 0, 0, 0,
                0
            )
        )
    }

    /**
     * Each resize recenters the cursor; a 1920x1080 view puts it at (960, 540).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cursorPosition.set(w / 2f, h / 2f)
        // handler is null while the view is detached, so the hide redraw is scheduled only once
        // attached.
        if (handler != null) {
            handler.postDelayed(cursorHideRunnable, 5000)
        }
    }

    companion object {
        @JvmField
        var scrollStep: Float = 0f
        @JvmField
        var cursorRadius: Int = 0
        @JvmField
        var fastScrollStep = 100

        // Clamps value to the range [-max, max]
        @JvmStatic
        fun clampMagnitude(value: Float, max: Float): Float {
            // Example: with max 5, a value of 7 gives 5, -7 gives -5 and 3 stays 3.
            if (value > max) {
                return max
            }
            val min = -max
            return if (value < min) min else value
        }

        /**
         * Gives static callers access to the private context walk of getActivity.
         */
        @JvmStatic
        fun getActivityOf(view: APCustom): WebActivityCustom? = view.getActivity()
    }
}
