package androidx.media3.exoplayer.source;

/**
 * Stand-in for media3's progressive media period: its sample queues and the holder of its
 * extractor (the extractor and its input).
 */
public class ProgressiveMediaPeriod {
    /** Holds the extractor in use and its input. */
    public static final class ExtractorHolder {
        public Object extractor;
        public Object extractorInput;
    }

    public SampleQueue[] sampleQueues = new SampleQueue[0];
    public final ExtractorHolder progressiveMediaExtractor = new ExtractorHolder();
}
