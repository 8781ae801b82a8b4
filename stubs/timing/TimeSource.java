package timing;

/** Stand-in for the data transport's clock. */
public interface TimeSource {
    long getTime();
}
