package source;

import java.io.IOException;

/** Thrown when reading a source fails (format). */
public class SourceFormatException extends IOException {
    public SourceFormatException(String message) {
        super(message);
    }
}
