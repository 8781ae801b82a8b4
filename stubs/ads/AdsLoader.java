package ads;

import android.content.Context;

import playback.PlaybackController;

/**
 * Stand-in for the IMA ads loader: never fetches an ad; keeps its configuration (with the event
 * and error listeners), the player it is attached to, and whether it was released.
 */
public final class AdsLoader {
    public final Context context;
    public final AdsConfig config;
    public final Object imaFactory;
    private PlaybackController player;
    private boolean released;

    public AdsLoader(Context context, AdsConfig config, Object imaFactory) {
        this.context = context;
        this.config = config;
        this.imaFactory = imaFactory;
    }

    public void setPlayer(PlaybackController player) {
        this.player = player;
    }

    public PlaybackController getPlayer() {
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
