package adtag;

import android.net.Uri;

/** Stand-in for media3's ads configuration builder: the ad tag URI (kind 14). */
public final class AdTagSource {
    public final Uri adTagUri;
    public final int kind;

    public AdTagSource(Uri adTagUri, int kind) {
        this.adTagUri = adTagUri;
        this.kind = kind;
    }
}
