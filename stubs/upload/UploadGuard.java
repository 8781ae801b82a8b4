package upload;

/** Stand-in for the data transport's synchronization guard: runs a critical section. */
public interface UploadGuard {
    Object runCriticalSection(java.util.concurrent.Callable<?> section) throws Exception;
}
