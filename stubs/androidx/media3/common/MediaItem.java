package androidx.media3.common;

import android.net.Uri;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for media3's media item: id, clipping, local configuration, live configuration,
 * metadata and request metadata, with the parts and builders its callers make.
 */
public final class MediaItem {
    /** Stand-in for the clipping configuration: start and end of the played part (end: to the end). */
    public static class ClippingConfiguration {
        /** Its builder. */
        public static final class Builder {
            public long startPositionMs;
            public long endPositionMs = Long.MIN_VALUE;
        }

        public final long startPositionMs;
        public final long endPositionMs;

        ClippingConfiguration(Builder builder) {
            this.startPositionMs = builder.startPositionMs;
            this.endPositionMs = builder.endPositionMs;
        }
    }

    /** Stand-in for the clipping properties a media item holds. */
    public static final class ClippingProperties extends ClippingConfiguration {
        public ClippingProperties(ClippingConfiguration.Builder builder) {
            super(builder);
        }
    }

    /** Stand-in for the DRM configuration: scheme and licence URI. */
    public static final class DrmConfiguration {
        /** Its builder: licence URI and scheme, both unset. */
        public static final class Builder {
            public UUID scheme;
            public Uri licenseUri;
        }

        public final UUID scheme;
        public final Uri licenseUri;

        public DrmConfiguration(Builder builder) {
            this.scheme = builder.scheme;
            this.licenseUri = builder.licenseUri;
        }
    }

    /** Stand-in for the ads configuration: the ad tag URI. */
    public static final class AdsConfiguration {
        /** Its builder: the ad tag URI and the number its callers pass with it (14). */
        public static final class Builder {
            public final Uri adTagUri;
            public final int kind;

            public Builder(Uri adTagUri, int kind) {
                this.adTagUri = adTagUri;
                this.kind = kind;
            }
        }

        public final Uri adTagUri;

        public AdsConfiguration(Builder builder) {
            this.adTagUri = builder.adTagUri;
        }
    }

    /** Stand-in for the local configuration: where the item plays from and its ads. */
    public static final class LocalConfiguration {
        public final Uri uri;
        public final String mimeType;
        public final DrmConfiguration drmConfiguration;
        public final AdsConfiguration adsConfiguration;
        public final List<?> streamKeys;
        public final String customCacheKey;
        public final List<?> subtitleConfigurations;
        public final Object tag;
        public final long imageDurationMs;

        public LocalConfiguration(Uri uri, String mimeType, DrmConfiguration drmConfiguration,
                AdsConfiguration adsConfiguration, List<?> streamKeys, String customCacheKey,
                List<?> subtitleConfigurations, Object tag, long imageDurationMs) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.drmConfiguration = drmConfiguration;
            this.adsConfiguration = adsConfiguration;
            this.streamKeys = streamKeys;
            this.customCacheKey = customCacheKey;
            this.subtitleConfigurations = subtitleConfigurations;
            this.tag = tag;
            this.imageDurationMs = imageDurationMs;
        }
    }

    /** Stand-in for the live configuration. */
    public static final class LiveConfiguration {
        /** Its builder: the target live offset (unset by default). */
        public static final class Builder {
            public long targetOffsetMs = -9223372036854775807L;
        }

        public final long targetOffsetMs;

        public LiveConfiguration(Builder builder) {
            this.targetOffsetMs = builder.targetOffsetMs;
        }
    }

    /** Stand-in for the request metadata: only the empty one is used. */
    public static final class RequestMetadata {
        public static final RequestMetadata EMPTY = new RequestMetadata();

        private RequestMetadata() {
        }
    }

    public final String mediaId;
    public final ClippingProperties clippingConfiguration;
    public final LocalConfiguration localConfiguration;
    public final LiveConfiguration liveConfiguration;
    public final MediaMetadata mediaMetadata;
    public final RequestMetadata requestMetadata;

    public MediaItem(String mediaId, ClippingProperties clippingConfiguration, LocalConfiguration localConfiguration,
            LiveConfiguration liveConfiguration, MediaMetadata mediaMetadata, RequestMetadata requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clippingConfiguration;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }
}
