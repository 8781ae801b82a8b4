package events;

import codec.EventTransformer;

/** Stand-in for the data transport's factory: gives the transport for a named stream. */
public interface TransportSource {
    Transport getTransport(String name, Encoding encoding, EventTransformer transformer);
}
