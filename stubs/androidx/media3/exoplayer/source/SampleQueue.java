package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.drm.DrmSession;

/**
 * Stand-in for media3's sample queue: reset empties it; currentDrmSession is the DRM session it
 * holds (released with drmEventDispatcher), downstreamFormat the last format read.
 */
public class SampleQueue {
    public final java.util.ArrayDeque<Object> samples = new java.util.ArrayDeque<>();
    public DrmSession currentDrmSession;
    public Object drmEventDispatcher;
    public Object downstreamFormat;

    public void reset(boolean resetFormat) {
        samples.clear();
        if (resetFormat) {
            downstreamFormat = null;
        }
    }
}
