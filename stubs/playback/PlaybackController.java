package playback;

import android.content.Context;

import media.MediaEntry;
import mediasource.AdsMediaSourceFactory;

/**
 * Stand-in for media3's player: plays nothing, but keeps its state (media item, prepared, play
 * when ready, released) for the views and the ads loader that hold it.
 */
public final class PlaybackController {
    public final Context context;
    public final AdsMediaSourceFactory mediaSourceFactory;
    private MediaEntry mediaItem;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean released;

    public PlaybackController(PlayerBuilder builder) {
        this.context = builder.context;
        this.mediaSourceFactory = builder.mediaSourceFactory;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        checkNotReleased();
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setMediaItem(MediaEntry mediaItem) {
        checkNotReleased();
        this.mediaItem = mediaItem;
        this.prepared = false;
    }

    public MediaEntry getMediaItem() {
        return mediaItem;
    }

    public void prepare() {
        checkNotReleased();
        prepared = mediaItem != null;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void release() {
        released = true;
        prepared = false;
        playWhenReady = false;
    }

    public boolean isReleased() {
        return released;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Player is released");
        }
    }
}
