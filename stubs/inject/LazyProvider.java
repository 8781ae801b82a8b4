package inject;

/** Stand-in for Firebase's lazy component provider: get() gives the component. */
public interface LazyProvider {
    Object get();
}
