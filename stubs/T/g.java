package T;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for a list's edge auto-scroll helper: K animating, I needs reset, J needs cancel, w the
 * scroller, y the target view, M the list, e() whether scrolling should go on.
 */
public class g {
    /** Ramp scroller: start time e, stop time g_2 (-1 none), last delta time f, ramp-down i, speed d. */
    public static final class Scroller {
        public long e;
        public long g_2 = -1L;
        public long f;
        public float h;
        public int i = 500;
        public float d = 1f;
        public int rampUp = 500;

        /** Ramp value at time: rises from 0 to 1 over rampUp ms after start. */
        public float a(long currentTime) {
            if (currentTime < e) {
                return 0f;
            }
            return Math.min(1f, (currentTime - e) / (float) rampUp);
        }
    }

    public boolean K;
    public boolean I;
    public boolean J;
    public final Scroller w = new Scroller();
    public final View y;
    public final ListView M;

    public g(ListView list) {
        this.y = list;
        this.M = list;
    }

    /** Scrolling goes on while the list can still scroll down. */
    public boolean e() {
        return M.canScrollList(1);
    }
}
