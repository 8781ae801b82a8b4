package responses;

/** Stand-in for the request queue's response: a result, or the error it failed with. */
public final class NetworkResult {
    public final Object result;
    public final Exception error;

    public NetworkResult(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
