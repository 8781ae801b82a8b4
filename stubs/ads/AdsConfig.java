package ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

/** Stand-in for the IMA ads loader's configuration: timeouts, bitrate, listeners and SDK settings. */
public final class AdsConfig {
    public final long adPreloadTimeoutMs;
    public final int vastLoadTimeoutMs;
    public final int mediaLoadTimeoutMs;
    public final int mediaBitrate;
    public final AdErrorEvent.AdErrorListener adErrorListener;
    public final AdEvent.AdEventListener adEventListener;
    public final ImaSdkSettings imaSdkSettings;

    public AdsConfig(long adPreloadTimeoutMs, int vastLoadTimeoutMs, int mediaLoadTimeoutMs, int mediaBitrate,
            AdErrorEvent.AdErrorListener adErrorListener, AdEvent.AdEventListener adEventListener,
            ImaSdkSettings imaSdkSettings) {
        this.adPreloadTimeoutMs = adPreloadTimeoutMs;
        this.vastLoadTimeoutMs = vastLoadTimeoutMs;
        this.mediaLoadTimeoutMs = mediaLoadTimeoutMs;
        this.mediaBitrate = mediaBitrate;
        this.adErrorListener = adErrorListener;
        this.adEventListener = adEventListener;
        this.imaSdkSettings = imaSdkSettings;
    }
}
