package supply;

/** Stand-in for the data transport's component factory: creates the object it supplies. */
public interface Supplier {
    Object createProcessor();
}
