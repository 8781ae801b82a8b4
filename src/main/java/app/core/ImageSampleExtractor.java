package app.core;

import java.util.Arrays;

import source.SourceReadException;

/**
 * Reads the whole input as one sample and hands it to the output when the input ends.
 * fileSignature and fileSignatureLength describe a leading signature; -1 means none is checked.
 */
public final class ImageSampleExtractor {
    private static final int READ_LENGTH = 1024;

    public final int fileSignature;
    public final int fileSignatureLength;
    public final String containerMimeType;

    private FormatOutput output;
    private byte[] sample = new byte[READ_LENGTH];
    private int size;
    private boolean ended;

    public ImageSampleExtractor(int fileSignature, int fileSignatureLength, String containerMimeType) {
        this.fileSignature = fileSignature;
        this.fileSignatureLength = fileSignatureLength;
        this.containerMimeType = containerMimeType;
    }

    public void init(FormatOutput output) {
        this.output = output;
        output.format(containerMimeType);
    }

    public int read(FormatInput input, SeekPosition position) throws SourceReadException {
        if (ended) {
            return FormatExtractor.RESULT_END_OF_INPUT;
        }
        if (sample.length - size < READ_LENGTH) {
            sample = Arrays.copyOf(sample, sample.length * 2);
        }
        int count = input.read(sample, size, READ_LENGTH);
        if (count == -1) {
            ended = true;
            output.sample(Arrays.copyOf(sample, size), size);
            return FormatExtractor.RESULT_END_OF_INPUT;
        }
        size += count;
        return FormatExtractor.RESULT_CONTINUE;
    }

    /** Starts over; only a seek to the start of the input is meaningful for a single sample. */
    public void seek(long position, long timeUs) {
        size = 0;
        ended = false;
    }
}
