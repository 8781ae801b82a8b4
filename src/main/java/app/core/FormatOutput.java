package app.core;

/**
 * Receives what an extractor finds: the container's type, then each sample.
 */
public interface FormatOutput {
    void format(String containerMimeType);

    void sample(byte[] data, int size);
}
