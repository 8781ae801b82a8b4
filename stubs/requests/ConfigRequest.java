package requests;

/** Stand-in for a settings fetch request: the address the settings would be fetched from. */
public final class ConfigRequest {
    public final String url;

    public ConfigRequest(String url) {
        this.url = url;
    }
}
