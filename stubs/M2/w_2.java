package M2;

/**
 * Stand-in for a Play services API connection: c is its client; e() marks the connection as
 * resumed.
 */
public class w_2 {
    /** The client behind the connection. */
    public interface Client {
        void disconnect(String reason);
    }

    public Client c;
    public boolean resumed;

    public w_2(Client client) {
        this.c = client;
    }

    public void e() {
        resumed = true;
    }
}
