package androidx.datastore.core;

import java.io.IOException;

/** Stand-in for the data store's corruption exception: the stored data could not be read. */
public class CorruptionException extends IOException {
    public CorruptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
