package source;

import java.io.IOException;

/** Thrown when reading a source fails (access). */
public class SourceAccessException extends IOException {
    public SourceAccessException(String message) {
        super(message);
    }
}
