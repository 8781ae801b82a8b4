package com.android.volley;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Volley's request: its lock, whether its response was delivered, the
 * markers added to it, and what it is told at the end.
 */
public abstract class Request {
    public final Object lock = new Object();
    public boolean responseDelivered;
    public final List<String> markers = new ArrayList<>();

    public void addMarker(String tag) {
        markers.add(tag);
    }

    public abstract void deliverResponse(Object result);

    public abstract void deliverError(Exception error);
}
