package H0;

/**
 * Stand-in for the media player's progressive media period: its sample queues (Q) and the holder
 * of its extractor (J: y the extractor, z the input).
 */
public class S_2 {
    /** Holds the extractor in use and its input. */
    public static final class ExtractorHolder {
        public Object y;
        public Object z;
    }

    public b0_2[] Q = new b0_2[0];
    public final ExtractorHolder J = new ExtractorHolder();
}
