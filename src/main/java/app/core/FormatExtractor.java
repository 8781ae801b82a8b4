package app.core;

import java.io.IOException;
import java.util.List;

/**
 * Reads one container format from a FormatInput and hands what it finds to a FormatOutput.
 */
public interface FormatExtractor {
    /** read: keep calling. */
    int RESULT_CONTINUE = 0;
    /** read: continue from the position set in the SeekPosition. */
    int RESULT_SEEK = 1;
    /** read: the input is used up. */
    int RESULT_END_OF_INPUT = -1;

    /** True when the input starts with this format's header; may move the peek position. */
    boolean sniff(FormatInput input);

    void init(FormatOutput output);

    int read(FormatInput input, SeekPosition position) throws IOException;

    void seek(long position, long timeUs);

    void release();

    /** The extractor that does the work (this one unless it wraps another). */
    FormatExtractor getExtractor();

    /** Details about the streams found; may be empty. */
    List getStreamInfos();
}
