package F0;

/** Stand-in for a Play services API call (only passed along). */
public class y_2 {
}
