package com.google.android.datatransport;

import codec.EventTransformer;

/** Stand-in for the data transport's factory: gives the transport for a named stream. */
public interface TransportFactory {
    Transport getTransport(String name, Encoding encoding, EventTransformer transformer);
}
