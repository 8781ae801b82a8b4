package media;

import android.net.Uri;

import java.util.List;

/** Stand-in for media3's local configuration of a media item: where it plays from and its ads. */
public final class PlaybackProperties {
    public final Uri uri;
    public final Object mimeType;
    public final DrmSettings drmSettings;
    public final AdsSettings adsSettings;
    public final List<?> streamKeys;
    public final String customCacheKey;
    public final List<?> subtitles;
    public final Object tag;
    public final long imageDurationMs;

    public PlaybackProperties(Uri uri, Object mimeType, DrmSettings drmSettings, AdsSettings adsSettings,
            List<?> streamKeys, String customCacheKey, List<?> subtitles, Object tag, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmSettings = drmSettings;
        this.adsSettings = adsSettings;
        this.streamKeys = streamKeys;
        this.customCacheKey = customCacheKey;
        this.subtitles = subtitles;
        this.tag = tag;
        this.imageDurationMs = imageDurationMs;
    }
}
