/*
 * When run, appends one card built from a LinkEntry to a leanback row adapter. The entry's title
 * becomes the card title and its url the detail URL, while the description and both image URLs are
 * left empty. kind only chooses which static counter supplies the id: 0 uses
 * PrefsHelper.nextFavoriteId, and any other value uses ActivityRunnable.nextTopId.
 */
package listing;

import app.callbacks.ActivityRunnable;

import androidx.leanback.widget.ArrayObjectAdapter;

import prefs.PrefsHelper;

import data.LinkEntry;

public final class ListRowEntryUpdater implements Runnable {
    public final int kind;
    public final ArrayObjectAdapter rowAdapter;
    public final LinkEntry source;

    public ListRowEntryUpdater(ArrayObjectAdapter adapter, LinkEntry entry, int kind) {
        this.kind = kind;
        this.rowAdapter = adapter;
        this.source = entry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                // The entry is not checked, so a null source throws NullPointerException at
                // entry.title.
                LinkEntry entry = this.source;
                String title = entry.title;
                MovieItem movieItem = new MovieItem();
                // Post-increment: with the counter at 7, this card gets id 7 and the counter is
                // left at 8. ListRowUpdater kinds 1 and 2 draw from the same counter.
                long id = PrefsHelper.nextFavoriteId;
                PrefsHelper.nextFavoriteId = 1 + id;
                movieItem.id = id;
                movieItem.title = title;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                // The link comes from entry.url while the title comes from entry.title, so the two
                // fields can differ, unlike most ListRowUpdater cards.
                movieItem.detailUrl = entry.url;
                adapter.add(movieItem);
                return;
            }
            default: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                LinkEntry entry = this.source;
                String title = entry.title;
                MovieItem movieItem = new MovieItem();
                // This counter is shared with ListRowUpdater kind 4 and its default branch, so ids
                // from the two classes interleave.
                long id = ActivityRunnable.nextTopId;
                ActivityRunnable.nextTopId = 1 + id;
                movieItem.id = id;
                movieItem.title = title;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                movieItem.detailUrl = entry.url;
                adapter.add(movieItem);
                return;
            }
        }
    }
}
