/*
 * Detects and reads one still-image container format, chosen at construction. The constructor
 * picks the MIME type for an ImageSampleExtractor, and init, read and seek pass straight through
 * to it. sniff is the only method whose behavior depends on formatType. It compares two 4-byte
 * values, taken at the input's peek position through one shared buffer, against fixed constants.
 * getStreamInfos reports no streams.
 */
package image;

import collections.ArrayFixedList;

import app.core.ImageSampleExtractor;
import app.core.DefaultFormatInput;
import app.core.FormatExtractor;
import app.core.FormatInput;
import app.core.FormatOutput;
import app.core.SeekPosition;

import java.io.EOFException;
import java.util.List;

import buffer.ParsableBuffer;

import source.SourceOpenException;
import source.SourceReadException;
import source.SourceClosedException;
import source.SourceTimeoutException;
import source.SourceAccessException;
import source.SourceFormatException;

public final class ImageFormatReader implements FormatExtractor {
    /**
     * Selects both the MIME type in the constructor and the constants tested in sniff; types 0, 1
     * and 2 line up with avif, heif and webp in both places.
     */
    public final int formatType;
    /**
     * Scratch space used only by sniff. It is reset to 4 bytes before each peek, so
     * readUnsignedInt reads the freshly peeked bytes.
     */
    public final ParsableBuffer buffer;
    public final ImageSampleExtractor extractor;

    private final void flushState() {
    }

    private final void clearState() {
    }

    private final void resetState() {
    }

    /**
     * Any formatType other than 1 or 2, including 0, gets the avif extractor.
     */
    public ImageFormatReader(int formatType) {
        this.formatType = formatType;
        switch (formatType) {
            case 1:
                this.buffer = new ParsableBuffer(4);
                this.extractor = new ImageSampleExtractor(-1, -1, "image/heif");
                return;
            case 2:
                this.buffer = new ParsableBuffer(4);
                this.extractor = new ImageSampleExtractor(-1, -1, "image/webp");
                return;
            default:
                this.buffer = new ParsableBuffer(4);
                this.extractor = new ImageSampleExtractor(-1, -1, "image/avif");
                return;
        }
    }

    @Override // app.core.FormatExtractor
    public final FormatExtractor getExtractor() {
        return this;
    }

    @Override // app.core.FormatExtractor
    public final void init(FormatOutput output) {
        // Every branch is identical, so init behaves the same for every formatType, as do read and
        // seek.
        switch (this.formatType) {
            case 0:
                this.extractor.init(output);
                return;
            case 1:
                this.extractor.init(output);
                return;
            default:
                this.extractor.init(output);
                return;
        }
    }

    @Override // app.core.FormatExtractor
    public final int read(FormatInput input, SeekPosition position) throws EOFException, SourceOpenException, SourceReadException, SourceClosedException, SourceTimeoutException, SourceAccessException, SourceFormatException {
        switch (this.formatType) {
            case 0:
                return this.extractor.read(input, position);
            case 1:
                return this.extractor.read(input, position);
            default:
                return this.extractor.read(input, position);
        }
    }

    @Override // app.core.FormatExtractor
    public final void release() {
    }

    @Override // app.core.FormatExtractor
    public final void seek(long position, long timeUs) {
        switch (this.formatType) {
            case 0:
                this.extractor.seek(position, timeUs);
                return;
            case 1:
                this.extractor.seek(position, timeUs);
                return;
            default:
                this.extractor.seek(position, timeUs);
                return;
        }
    }

    @Override // app.core.FormatExtractor
    public final List getStreamInfos() {
        // Returns the shared empty list rather than building one per call.
        return ArrayFixedList.EMPTY;
    }

    @Override // app.core.FormatExtractor
    public final boolean sniff(FormatInput input) {
        switch (this.formatType) {
            case 0: {
                // "ftyp" box followed by the "avif" brand
                DefaultFormatInput formatInput = (DefaultFormatInput) input;
                // Skips the 4-byte box size that precedes the box type in an ISO base media file,
                // so the first peek lands on bytes 4 to 7.
                formatInput.advancePeek(4, false);
                ParsableBuffer parsableBuffer = this.buffer;
                parsableBuffer.reset(4);
                formatInput.peekFully(parsableBuffer.data, 0, 4, false);
                // On a mismatch the second peek is skipped and false is returned. On a match, the
                // next peek continues where the last one ended, at bytes 8 to 11, which hold the
                // major brand.
                boolean matches = parsableBuffer.readUnsignedInt() == 1718909296;
                if (matches) {
                    parsableBuffer.reset(4);
                    formatInput.peekFully(parsableBuffer.data, 0, 4, false);
                    matches = parsableBuffer.readUnsignedInt() == 1635150182;
                }
                return matches;
            }
            case 1: {
                // "ftyp" box followed by the "heic" brand
                DefaultFormatInput formatInput = (DefaultFormatInput) input;
                formatInput.advancePeek(4, false);
                ParsableBuffer parsableBuffer = this.buffer;
                parsableBuffer.reset(4);
                formatInput.peekFully(parsableBuffer.data, 0, 4, false);
                // Same layout as case 0: box type at bytes 4 to 7, brand at bytes 8 to 11; only
                // the expected brand constant differs.
                boolean matches = parsableBuffer.readUnsignedInt() == 1718909296;
                if (matches) {
                    parsableBuffer.reset(4);
                    formatInput.peekFully(parsableBuffer.data, 0, 4, false);
                    matches = parsableBuffer.readUnsignedInt() == 1751476579;
                }
                return matches;
            }
            default: {
                // "RIFF" header with the "WEBP" form type
                ParsableBuffer parsableBuffer = this.buffer;
                parsableBuffer.reset(4);
                DefaultFormatInput formatInput = (DefaultFormatInput) input;
                // The signature sits at bytes 0 to 3, so here the peek comes before any skip.
                formatInput.peekFully(parsableBuffer.data, 0, 4, false);
                boolean matches = parsableBuffer.readUnsignedInt() == 1380533830;
                if (matches) {
                    // Jumps over the 4-byte RIFF size field, so the form type is read from bytes 8
                    // to 11.
                    formatInput.advancePeek(4, false);
                    parsableBuffer.reset(4);
                    formatInput.peekFully(parsableBuffer.data, 0, 4, false);
                    matches = parsableBuffer.readUnsignedInt() == 1464156752;
                }
                return matches;
            }
        }
    }
}
