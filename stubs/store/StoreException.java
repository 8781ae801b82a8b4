package store;

import java.io.IOException;

/** Stand-in for the data store's corruption exception: the stored data could not be read. */
public class StoreException extends IOException {
    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
