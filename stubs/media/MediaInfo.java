package media;

/** Stand-in for media3's media metadata: only the empty metadata is used. */
public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo();

    private MediaInfo() {
    }
}
