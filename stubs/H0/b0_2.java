package H0;

/**
 * Stand-in for the media player's sample queue: r(reset) empties it; h is the DRM session it holds
 * (released with dispatcher e), g the last format read.
 */
public class b0_2 {
    /** A DRM session that can be released. */
    public interface Session {
        void c(Object dispatcher);
    }

    public final java.util.ArrayDeque<Object> samples = new java.util.ArrayDeque<>();
    public Session h;
    public Object e;
    public Object g;

    public void r(boolean resetFormat) {
        samples.clear();
        if (resetFormat) {
            g = null;
        }
    }
}
