package media;

/** Stand-in for media3's clipping builder: start and end of the played part (end: to the end). */
public final class ClipSettingsBuilder {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
}
