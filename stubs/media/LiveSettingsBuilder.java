package media;

/** Stand-in for media3's live configuration builder: the target live offset (unset by default). */
public final class LiveSettingsBuilder {
    public long targetOffsetMs = -9223372036854775807L;
}
