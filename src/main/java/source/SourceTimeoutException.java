package source;

import java.io.IOException;

/** Thrown when reading a source fails (timeout). */
public class SourceTimeoutException extends IOException {
    public SourceTimeoutException(String message) {
        super(message);
    }
}
