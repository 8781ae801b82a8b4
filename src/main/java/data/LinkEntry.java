package data;

/** A titled link (a favorite or a top page); Gson-serialisable. */
public final class LinkEntry {
    public String title;
    public String url;

    public LinkEntry() {
    }

    public LinkEntry(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
