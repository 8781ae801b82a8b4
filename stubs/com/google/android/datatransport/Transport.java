package com.google.android.datatransport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import codec.EventTransformer;
import schedule.ScheduleCallback;

/**
 * Stand-in for the data transport's transport: each scheduled event is encoded by the transformer
 * and kept in sent (nothing leaves the device); the callback is told it was scheduled.
 */
public final class Transport {
    public final String name;
    public final Encoding encoding;
    public final EventTransformer transformer;
    public final List<byte[]> sent = Collections.synchronizedList(new ArrayList<>());

    public Transport(String name, Encoding encoding, EventTransformer transformer) {
        this.name = name;
        this.encoding = encoding;
        this.transformer = transformer;
    }

    public void schedule(Event event, ScheduleCallback callback) {
        sent.add(transformer.transform(event.payload));
        callback.onSchedule(null);
    }
}
