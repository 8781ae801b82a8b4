package media;

/** Stand-in for media3's request metadata: only the empty request info is used. */
public final class RequestInfo {
    public static final RequestInfo EMPTY = new RequestInfo();

    private RequestInfo() {
    }
}
