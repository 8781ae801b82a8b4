package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.MediaItem;

import mediasource.MediaSourceFactorySupplier;

/**
 * Stand-in for media3's player: plays nothing, but keeps its state (media item, prepared, play
 * when ready, released) for the views and the ads loader that hold it.
 */
public final class ExoPlayer {
    /** Stand-in for the player's builder: the context, the media source factory, and whether it was built. */
    public static final class Builder {
        public final Context context;
        public MediaSourceFactorySupplier mediaSourceFactorySupplier;
        public boolean buildCalled;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public final Context context;
    public final MediaSourceFactorySupplier mediaSourceFactorySupplier;
    private MediaItem mediaItem;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean released;

    public ExoPlayer(Builder builder) {
        this.context = builder.context;
        this.mediaSourceFactorySupplier = builder.mediaSourceFactorySupplier;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        checkNotReleased();
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setMediaItem(MediaItem mediaItem) {
        checkNotReleased();
        this.mediaItem = mediaItem;
        this.prepared = false;
    }

    public MediaItem getMediaItem() {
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
