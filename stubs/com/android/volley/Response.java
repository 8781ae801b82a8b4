package com.android.volley;

/** Stand-in for Volley's response: a result, or the error it failed with. */
public final class Response {
    public final Object result;
    public final Exception error;

    public Response(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
