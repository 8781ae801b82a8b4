package widget;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for a list's edge auto-scroll helper: animating while it runs, needsReset and
 * needsCancel for the next frame, its scroller, the target view and list, shouldAnimate() whether
 * scrolling should go on.
 */
public class ListAutoScrollHelper {
    /** Ramp scroller: start time, stop time (-1 none), last delta time, ramp-down, speed. */
    public static final class ClampedScroller {
        public long startTime;
        public long stopTime = -1L;
        public long deltaTime;
        public float stopValue;
        public int effectiveRampDown = 500;
        public float targetVelocity = 1f;
        public int rampUpDuration = 500;

        /** Ramp value at time: rises from 0 to 1 over rampUpDuration ms after start. */
        public float getValueAt(long currentTime) {
            if (currentTime < startTime) {
                return 0f;
            }
            return Math.min(1f, (currentTime - startTime) / (float) rampUpDuration);
        }
    }

    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public final ClampedScroller scroller = new ClampedScroller();
    public final View targetView;
    public final ListView targetList;

    public ListAutoScrollHelper(ListView list) {
        this.targetView = list;
        this.targetList = list;
    }

    /** Scrolling goes on while the list can still scroll down. */
    public boolean shouldAnimate() {
        return targetList.canScrollList(1);
    }
}
