package source;

import java.io.IOException;

/** Thrown when reading a source fails (read). */
public class SourceReadException extends IOException {
    public SourceReadException(String message) {
        super(message);
    }
}
