package N4;

/** Stand-in for a Play services sign-out callback: x is the connection it signs out. */
public class c_2 {
    public Object x;

    public c_2(Object connection) {
        this.x = connection;
    }
}
