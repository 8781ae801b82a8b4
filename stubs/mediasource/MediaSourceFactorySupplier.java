package mediasource;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

/** Stand-in for media3's supplier of the media source factory (kind 1): hands on the factory it wraps. */
public final class MediaSourceFactorySupplier {
    public final DefaultMediaSourceFactory factory;
    public final int kind;

    public MediaSourceFactorySupplier(DefaultMediaSourceFactory factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }

    public DefaultMediaSourceFactory get() {
        return factory;
    }
}
