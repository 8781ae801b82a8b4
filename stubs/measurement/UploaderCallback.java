package measurement;

/** Stand-in for a Play services measurement callback, passed along with the uploader to its start job. */
public class UploaderCallback {
}
