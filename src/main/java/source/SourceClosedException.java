package source;

import java.io.IOException;

/** Thrown when reading a source fails (closed). */
public class SourceClosedException extends IOException {
    public SourceClosedException(String message) {
        super(message);
    }
}
