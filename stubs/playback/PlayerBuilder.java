package playback;

import android.content.Context;

import mediasource.AdsMediaSourceFactory;

/** Stand-in for media3's player builder: the context, the media source factory, and whether it was built. */
public final class PlayerBuilder {
    public final Context context;
    public AdsMediaSourceFactory mediaSourceFactory;
    public boolean built;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
