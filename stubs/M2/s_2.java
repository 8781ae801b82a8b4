package M2;

/** Stand-in for a Play services API manager (only passed along). */
public class s_2 {
}
