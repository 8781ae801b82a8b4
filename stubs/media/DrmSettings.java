package media;

import android.net.Uri;

import java.util.UUID;

import com.google.android.gms.internal.measurement.S1_2;

/** Stand-in for media3's DRM configuration of a media item: scheme and licence URI. */
public final class DrmSettings {
    public final UUID scheme;
    public final Uri licenseUri;

    public DrmSettings(S1_2 builder) {
        this.scheme = builder.e;
        this.licenseUri = builder.a;
    }
}
