package app.core;

import java.io.IOException;

/**
 * A source of bytes read from front to back.
 */
public interface FormatInput {
    /** Reads up to length bytes; returns -1 at the end of the input. */
    int read(byte[] target, int offset, int length) throws IOException;

    /** Bytes read so far. */
    long getPosition();
}
