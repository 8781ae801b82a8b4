package providers;

/** Stand-in for the data transport's provider of one dependency. */
public interface ValueSource {
    Object get();
}
