package androidx.media3.exoplayer.drm;

/** Stand-in for media3's DRM session: one that can be released. */
public interface DrmSession {
    void release(Object eventDispatcher);
}
