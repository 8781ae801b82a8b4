package F0;

/** Stand-in for a Play services measurement callback (only passed along). */
public class i_2 {
}
