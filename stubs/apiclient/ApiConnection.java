package apiclient;

/**
 * Stand-in for a Play services API connection: client is its client; resume() marks the
 * connection as resumed.
 */
public class ApiConnection {
    /** The client behind the connection. */
    public interface Client {
        void disconnect(String reason);
    }

    public Client client;
    public boolean resumed;

    public ApiConnection(Client client) {
        this.client = client;
    }

    public void resume() {
        resumed = true;
    }
}
