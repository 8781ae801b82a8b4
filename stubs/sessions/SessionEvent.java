package sessions;

/** Stand-in for a sessions event: the session's id and the time it started. */
public final class SessionEvent {
    public final String sessionId;
    public final long startTimeMillis;

    public SessionEvent(String sessionId, long startTimeMillis) {
        this.sessionId = sessionId;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public String toString() {
        return "{\"session_id\":\"" + sessionId + "\",\"start_time\":" + startTimeMillis + "}";
    }
}
