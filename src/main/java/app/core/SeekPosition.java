package app.core;

/**
 * Where a read must continue when an extractor answers RESULT_SEEK.
 */
public final class SeekPosition {
    public long position;
}
