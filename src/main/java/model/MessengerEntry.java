package model;

/**
 * A messenger web app shown in the messenger row and opened in WebActivityCustom: its page URL,
 * the user agent it is loaded with, its name (for analytics), its card title and card image URL.
 * Passed between screens as JSON, so it stays Gson-serialisable.
 */
public final class MessengerEntry {
    public String url;
    public String userAgent;
    public String name;
    public String title;
    public String imageUrl;

    public MessengerEntry() {
    }

    public MessengerEntry(String name, String title, String url, String userAgent, String imageUrl) {
        this.name = name;
        this.title = title;
        this.url = url;
        this.userAgent = userAgent;
        this.imageUrl = imageUrl;
    }
}
