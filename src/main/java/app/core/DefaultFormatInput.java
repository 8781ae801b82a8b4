package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

import source.SourceReadException;

/**
 * FormatInput over an InputStream that can also peek ahead: peeked bytes are kept and handed out
 * again by read. The peek position starts at the read position and is moved by advancePeek and
 * peekFully.
 */
public final class DefaultFormatInput implements FormatInput {
    private final InputStream stream;
    private byte[] peekBuffer = new byte[64];
    /** Bytes held in peekBuffer, not yet read. */
    private int peekLength;
    /** Peek position, counted from the read position. */
    private int peekPosition;
    private long position;

    public DefaultFormatInput(InputStream stream) {
        this.stream = stream;
    }

    /** Fills the peek buffer up to peekPosition + length; false if the input ends first. */
    private boolean fillPeek(int length) {
        int needed = peekPosition + length;
        if (peekBuffer.length < needed) {
            peekBuffer = Arrays.copyOf(peekBuffer, Math.max(needed, peekBuffer.length * 2));
        }
        try {
            while (peekLength < needed) {
                int count = stream.read(peekBuffer, peekLength, needed - peekLength);
                if (count == -1) {
                    return false;
                }
                peekLength += count;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    /**
     * Moves the peek position by length bytes. At the end of the input it answers false when
     * allowEndOfInput is set, and fails with an EOFException otherwise.
     */
    public boolean advancePeek(int length, boolean allowEndOfInput) {
        if (!fillPeek(length)) {
            if (allowEndOfInput) {
                return false;
            }
            throw new UncheckedIOException(new EOFException("end of input while peeking"));
        }
        peekPosition += length;
        return true;
    }

    /** Copies the next length bytes from the peek position into target and moves past them. */
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        if (!advancePeek(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(peekBuffer, peekPosition - length, target, offset, length);
        return true;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws SourceReadException {
        int count;
        if (peekLength > 0) {
            count = Math.min(length, peekLength);
            System.arraycopy(peekBuffer, 0, target, offset, count);
            System.arraycopy(peekBuffer, count, peekBuffer, 0, peekLength - count);
            peekLength -= count;
        } else {
            try {
                count = stream.read(target, offset, length);
            } catch (IOException e) {
                throw (SourceReadException) new SourceReadException("read failed").initCause(e);
            }
            if (count == -1) {
                return -1;
            }
        }
        peekPosition = 0;
        position += count;
        return count;
    }

    @Override
    public long getPosition() {
        return position;
    }
}
