/*
 * When run, appends one card built from a single string to a leanback row adapter, with
 * description and image URLs left empty. kind picks both the id counter and how the string is
 * used. Kind 0 draws from AppRater.downloadItemId and uses the text only as the title; kinds 1 and
 * 2 draw from PrefsHelper.nextFavoriteId; kind 3 from AppConfigProvider.nextHistoryId; kind 4 and
 * any other value from ActivityRunnable.nextTopId. From kind 1 on, the string is both title and
 * detail URL. Each counter is read, then stored back one higher, so a counter at 5 gives id 5 and
 * is left at 6.
 */
package listing;

import app.callbacks.ActivityRunnable;

import app.rating.AppRater;
import androidx.leanback.widget.ArrayObjectAdapter;

import checks.Preconditions;

import config.AppConfigProvider;

import prefs.PrefsHelper;

public final class ListRowUpdater implements Runnable {
    public final int kind;
    public final ArrayObjectAdapter rowAdapter;
    public final String text;

    public ListRowUpdater(ArrayObjectAdapter adapter, String text, int kind) {
        this.kind = kind;
        this.rowAdapter = adapter;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                MovieItem movieItem = new MovieItem();
                // This branch has no null check, so a null text simply becomes a null title.
                long id = AppRater.downloadItemId;
                AppRater.downloadItemId = 1 + id;
                movieItem.id = id;
                movieItem.title = this.text;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                // Unlike every other kind, the text is not used as a link here, so detailUrl is
                // always empty.
                movieItem.detailUrl = "";
                adapter.add(movieItem);
                return;
            }
            case 1: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                String url = this.text;
                // The check runs before the counter is read, so if it throws, no id is consumed.
                Preconditions.checkNotNull(url);
                MovieItem movieItem = new MovieItem();
                long id = PrefsHelper.nextFavoriteId;
                PrefsHelper.nextFavoriteId = 1 + id;
                movieItem.id = id;
                movieItem.title = url;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                movieItem.detailUrl = url;
                adapter.add(movieItem);
                return;
            }
            // Identical to kind 1, counter included, so cards of both kinds are numbered from one
            // sequence.
            case 2: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                String url = this.text;
                Preconditions.checkNotNull(url);
                MovieItem movieItem = new MovieItem();
                long id = PrefsHelper.nextFavoriteId;
                PrefsHelper.nextFavoriteId = 1 + id;
                movieItem.id = id;
                movieItem.title = url;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                movieItem.detailUrl = url;
                adapter.add(movieItem);
                return;
            }
            case 3: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                MovieItem movieItem = new MovieItem();
                // The id is taken before url is read and there is no null check, so a null text
                // still consumes an id and yields a null title and detail URL.
                long id = AppConfigProvider.nextHistoryId;
                AppConfigProvider.nextHistoryId = 1 + id;
                movieItem.id = id;
                String url = this.text;
                movieItem.title = url;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                movieItem.detailUrl = url;
                adapter.add(movieItem);
                return;
            }
            case 4: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                String url = this.text;
                // This check also takes a parameter name. As in kinds 1 and 2, it runs before the
                // counter advances.
                Preconditions.checkParameterNotNull(url, "$url");
                MovieItem movieItem = new MovieItem();
                long id = ActivityRunnable.nextTopId;
                ActivityRunnable.nextTopId = 1 + id;
                movieItem.id = id;
                movieItem.title = url;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                movieItem.detailUrl = url;
                adapter.add(movieItem);
                return;
            }
            // Any kind above 4, or any negative kind, lands here and behaves exactly like kind 4.
            default: {
                ArrayObjectAdapter adapter = this.rowAdapter;
                String url = this.text;
                Preconditions.checkParameterNotNull(url, "$url");
                MovieItem movieItem = new MovieItem();
                long id = ActivityRunnable.nextTopId;
                ActivityRunnable.nextTopId = 1 + id;
                movieItem.id = id;
                movieItem.title = url;
                movieItem.description = "";
                movieItem.cardImageUrl = "";
                movieItem.backgroundImageUrl = "";
                movieItem.detailUrl = url;
                adapter.add(movieItem);
                return;
            }
        }
    }
}
