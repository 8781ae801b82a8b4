package measurement;

/** Stand-in for the measurement upload's job scheduler: holds the uploader it starts. */
public final class UploadJobScheduler {
    public final MeasurementUploader uploader;

    public UploadJobScheduler(MeasurementUploader uploader) {
        this.uploader = uploader;
    }
}
