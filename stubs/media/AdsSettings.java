package media;

import android.net.Uri;

import adtag.AdTagSource;

/** Stand-in for media3's ads configuration of a media item: the ad tag URI. */
public final class AdsSettings {
    public final Uri adTagUri;

    public AdsSettings(AdTagSource source) {
        this.adTagUri = source.adTagUri;
    }
}
