package bravonex.tv.webbrowser.tvapp.utils

import app.dispatch.SwitchRunnable
import app.rating.DirectionalKeyRepeater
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
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import bravonex.tv.webbrowser.tvapp.activities.WebActivity

/**
 * Mouse cursor layer of the browser screen. It wraps the web view: the D-pad moves a drawn cursor,
 * any other key presses (touches) at the cursor, and SwitchRunnable mode 13 runs the movement loop,
 * which also scrolls the page at the edges. A held direction key sends repeated down events; a
 * DirectionalKeyRepeater per direction stops that axis 100 ms after the last one.
 */
class AP(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    var dpadCenterPressed = false

    var cursorPosition: PointF = PointF()
    var cursorDirection: Point = Point()
    var cursorSpeed: PointF = PointF()
    var previousPosition: PointF = PointF()
    private val paint = Paint()
    var lastCursorUpdate = System.currentTimeMillis()

    // Acceleration in px per ms per frame, set from the stored mouse speed
    var mSpeed = 0.1f

    // Number of movement loops posted (0 or 1)
    var runningCount = 0
        private set

    // Time of the last direction key event, read by DirectionalKeyRepeater
    var lastKeyTime = 0L

    var upFirst = true
    var upRunning = false
    var downFirst = true
    var downRunning = false
    var leftFirst = true
    var leftRunning = false
    var rightFirst = true
    var rightRunning = false

    var cursorHideRunnable: Runnable = Runnable { invalidate() }

    init {
        paint.isAntiAlias = true
        setWillNotDraw(false)

        val dispSize = displaySize()
        // At 1920 px wide: top speed 64 px per frame, edge margin 128 px, radius 12 px.
        maxCursorSpeed = (dispSize.x / 30).toFloat()
        scrollEdgeMargin = dispSize.x / 15
        cursorRadius = dispSize.x / 160
    }

    private fun displaySize(): Point {
        val disp = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val dispSize = Point()
        disp.getSize(dispSize)
        return dispSize
    }

    fun setRunning(count: Int) {
        runningCount = count
    }

    /**
     * Sets the direction (-100 keeps an axis as it is). A press starts the movement loop when none
     * runs; a release stops the cursor.
     */
    fun moveCursor(keyEvent: KeyEvent, dirX: Int, dirY: Int, down: Boolean) {
        lastCursorUpdate = System.currentTimeMillis()
        cursorDirection.set(if (dirX == -100) cursorDirection.x else dirX, if (dirY == -100) cursorDirection.y else dirY)
        if (!down) {
            cursorSpeed.set(0f, 0f)
        }
        if (runningCount == 0 && handler != null) {
            setRunning(runningCount + 1)
            handler.post(SwitchRunnable(this, 13))
        }
    }

    /** Applies the stored speed and size and puts the cursor back in the middle, at rest. */
    fun reset() {
        updateSpeed()
        updateSize()
        cursorDirection.set(0, 0)
        cursorSpeed.set(0f, 0f)
        cursorPosition.set(width / 2f, height / 2f)
    }

    /** Shows the cursor; it hides itself 5000 ms after its last move. */
    fun show() {
        lastCursorUpdate = System.currentTimeMillis()
        invalidate()
        if (handler != null) {
            handler.removeCallbacks(cursorHideRunnable)
            handler.postDelayed(cursorHideRunnable, 5000)
        }
    }

    fun updateSpeed() {
        mSpeed = when (PrefsHelper.getMouseSpeed(context).toInt()) {
            0 -> 0.03f
            1 -> 0.06f
            2 -> 0.1f
            3 -> 0.15f
            4 -> 0.3f
            else -> return
        }
    }

    fun updateSize() {
        val dispSize = displaySize()
        // At 1920 px wide the radii are 8, 10, 12, 13 and 16 px.
        cursorRadius = when (PrefsHelper.getMouseSize(context).toInt()) {
            0 -> dispSize.x / 240
            1 -> dispSize.x / 190
            2 -> dispSize.x / 160
            3 -> dispSize.x / 140
            4 -> dispSize.x / 120
            else -> return
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (System.currentTimeMillis() - lastCursorUpdate <= 5000) {
            val x = cursorPosition.x
            val y = cursorPosition.y
            paint.color = Color.argb(220, 30, 120, 100)
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, cursorRadius.toFloat(), paint)
            paint.color = Color.WHITE
            paint.strokeWidth = (displaySize().x / 600).toFloat()
            paint.style = Paint.Style.STROKE
            canvas.drawCircle(x, y, cursorRadius.toFloat(), paint)
        }
    }

    /**
     * A direction key moves the cursor; at an edge it goes to the normal dispatch so the page or
     * the focus can move. Any other key but back presses at the cursor while it is shown.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        val keyCode = keyEvent.keyCode
        val isDown = keyEvent.action == KeyEvent.ACTION_DOWN
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (isDown) {
                    if (cursorPosition.y <= 0f) return super.dispatchKeyEvent(keyEvent)
                    lastKeyTime = System.currentTimeMillis()
                    if (upFirst) {
                        upFirst = false
                        moveCursor(keyEvent, -100, -1, true)
                    }
                    if (!upRunning) {
                        upRunning = true
                        postDelayed(DirectionalKeyRepeater(this, keyEvent, 3), 2L)
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (isDown) {
                    if (cursorPosition.y >= height - 1) return super.dispatchKeyEvent(keyEvent)
                    lastKeyTime = System.currentTimeMillis()
                    if (downFirst) {
                        downFirst = false
                        moveCursor(keyEvent, -100, 1, true)
                    }
                    if (!downRunning) {
                        downRunning = true
                        postDelayed(DirectionalKeyRepeater(this, keyEvent, 0), 2L)
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (isDown) {
                    if (cursorPosition.x <= 0f) return super.dispatchKeyEvent(keyEvent)
                    lastKeyTime = System.currentTimeMillis()
                    if (leftFirst) {
                        leftFirst = false
                        moveCursor(keyEvent, -1, -100, true)
                    }
                    if (!leftRunning) {
                        leftRunning = true
                        postDelayed(DirectionalKeyRepeater(this, keyEvent, 1), 2L)
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isDown) {
                    if (cursorPosition.x >= width - 1) return super.dispatchKeyEvent(keyEvent)
                    lastKeyTime = System.currentTimeMillis()
                    if (rightFirst) {
                        rightFirst = false
                        moveCursor(keyEvent, 1, -100, true)
                    }
                    if (!rightRunning) {
                        rightRunning = true
                        postDelayed(DirectionalKeyRepeater(this, keyEvent, 2), 2L)
                    }
                }
                return true
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK || System.currentTimeMillis() - lastCursorUpdate > 5000)
            return super.dispatchKeyEvent(keyEvent)

        // One touch down per press; repeats of a held key are left to the normal dispatch.
        if (isDown && keyEvent.repeatCount == 0) {
            dpadCenterPressed = true
            sendPointerEvent(cursorPosition.x, cursorPosition.y, MotionEvent.ACTION_DOWN)
        } else if (keyEvent.action == KeyEvent.ACTION_UP && dpadCenterPressed) {
            sendPointerEvent(cursorPosition.x, cursorPosition.y, MotionEvent.ACTION_UP)
            dpadCenterPressed = false
        } else
            return super.dispatchKeyEvent(keyEvent)
        show()
        return true
    }

    /** Builds a single-finger touch at (x, y) and dispatches it to this layer's children. */
    fun sendPointerEvent(x: Float, y: Float, action: Int) {
        val now = SystemClock.uptimeMillis()
        val pp = MotionEvent.PointerProperties()
        pp.id = 0
        pp.toolType = MotionEvent.TOOL_TYPE_FINGER
        val pc = MotionEvent.PointerCoords()
        pc.x = x
        pc.y = y
        pc.pressure = 1f
        pc.size = 1f
        val event = MotionEvent.obtain(now, now, action, 1, arrayOf(pp), arrayOf(pc), 0, 0, 1.0f, 1.0f, 0, 0, 0, 0)
        dispatchTouchEvent(event)
        event.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cursorPosition.set(w / 2f, h / 2f)
        show()
    }

    companion object {
        @JvmField
        var maxCursorSpeed: Float = 64f
        @JvmField
        var scrollEdgeMargin: Int = 128
        @JvmField
        var cursorRadius: Int = 12

        // Clamps value to the range [-max, max], as the messenger screen's cursor does
        @JvmStatic
        fun clampMagnitude(value: Float, max: Float): Float = APCustom.clampMagnitude(value, max)

        /** The WebActivity the view lives in, or null. */
        @JvmStatic
        fun getActivityOf(view: View): WebActivity? {
            var context: Context? = view.context
            while (context is ContextWrapper) {
                if (context is WebActivity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }
    }
}
