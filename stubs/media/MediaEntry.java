package media;

/** Stand-in for media3's media item: id, clipping, local playback properties, live settings, metadata and request info. */
public final class MediaEntry {
    public final String mediaId;
    public final ClipSettings clipSettings;
    public final PlaybackProperties playbackProperties;
    public final LiveSettings liveSettings;
    public final MediaInfo mediaInfo;
    public final RequestInfo requestInfo;

    public MediaEntry(String mediaId, ClipSettings clipSettings, PlaybackProperties playbackProperties,
            LiveSettings liveSettings, MediaInfo mediaInfo, RequestInfo requestInfo) {
        this.mediaId = mediaId;
        this.clipSettings = clipSettings;
        this.playbackProperties = playbackProperties;
        this.liveSettings = liveSettings;
        this.mediaInfo = mediaInfo;
        this.requestInfo = requestInfo;
    }
}
