package upload;

/** Stand-in for the data transport's work scheduler: asked to run an upload later. */
public interface UploadScheduler {
    void schedule(String backendName, int attempt);
}
