package source;

import java.io.IOException;

/** Thrown when reading a source fails (open). */
public class SourceOpenException extends IOException {
    public SourceOpenException(String message) {
        super(message);
    }
}
