package app.core;

import source.SourceReadException;

/**
 * A source of bytes read from front to back.
 */
public interface FormatInput {
    /** Reads up to length bytes; returns -1 at the end of the input. */
    int read(byte[] target, int offset, int length) throws SourceReadException;

    /** Bytes read so far. */
    long getPosition();
}
