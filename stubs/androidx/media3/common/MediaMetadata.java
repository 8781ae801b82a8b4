package androidx.media3.common;

/** Stand-in for media3's media metadata: only the empty metadata is used. */
public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata();

    private MediaMetadata() {
    }
}
