package apiclient;

/** Stand-in for a Play services sign-out callback: connection is the connection it signs out. */
public class SignOutCallback {
    public Object connection;

    public SignOutCallback(Object connection) {
        this.connection = connection;
    }
}
