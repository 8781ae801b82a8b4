package measurement;

/** Stand-in for the measurement upload's network state holder (no network here). */
public final class NetworkState {
    public final MeasurementUploader owner;

    public NetworkState(MeasurementUploader owner) {
        this.owner = owner;
    }
}
