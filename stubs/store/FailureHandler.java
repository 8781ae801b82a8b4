package store;

/** Stand-in for the data store's corruption handler: gives the data to use instead. */
public interface FailureHandler {
    Object process(StoreException exception);
}
