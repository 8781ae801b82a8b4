package androidx.datastore.core;

/** Stand-in for the data store's corruption handler: gives the data to use instead. */
public interface CorruptionHandler {
    Object handleCorruption(CorruptionException exception);
}
