package mediasource;

/** Stand-in for media3's supplier of the media source factory (kind 1): hands on the factory it wraps. */
public final class AdsMediaSourceFactory {
    public final AdsLoaderBuilder factory;
    public final int kind;

    public AdsMediaSourceFactory(AdsLoaderBuilder factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }

    public AdsLoaderBuilder get() {
        return factory;
    }
}
