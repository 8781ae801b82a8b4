package androidx.media3.exoplayer.ima;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import ads.AdsConfig;

/**
 * Stand-in for media3's IMA ads loader: never fetches an ad; keeps its configuration (with the event
 * and error listeners), the player it is attached to, and whether it was released.
 */
public final class ImaAdsLoader {
    public final Context context;
    public final AdsConfig config;
    public final Object imaFactory;
    private ExoPlayer player;
    private boolean released;

    public ImaAdsLoader(Context context, AdsConfig config, Object imaFactory) {
        this.context = context;
        this.config = config;
        this.imaFactory = imaFactory;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void release() {
        player = null;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
