/*
 * Robolectric tests of the home screen rows. Each test seeds the app's SharedPreferences through
 * helpers inherited from HomeBase, starts the activity with start(), then reads the row adapters
 * of the MainFragment returned by home(). The first test pauses and resumes the shared activity
 * controller to check that resumes refill the rows without adding duplicates. The last test binds
 * presenters directly to check that a recycled card takes the second item's title.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import android.widget.FrameLayout;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.cards.CardPresenter;
import app.ui.cards.ImageCardPresenter;
import bravonex.tv.webbrowser.tvapp.fragments.MainFragment;
import listing.MovieItem;
import model.MessengerEntry;

/** The rows show what the app stores, again on every resume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2400dp-h2000dp")
public class HomeRowsTest extends HomeBase {
    /** Each item as "title|detailUrl" (pages) or the messenger's title. */
    private static List<String> shown(ObjectAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (Object item : items(adapter)) {
            // Only MovieItem is rendered as title|detailUrl; any other item is cast to
            // MessengerEntry, so an adapter holding a third type fails here with a
            // ClassCastException.
            out.add(item instanceof MovieItem ? ((MovieItem) item).title + "|" + ((MovieItem) item).detailUrl
                : ((MessengerEntry) item).title);
        }
        return out;
    }

    @Test
    public void storedItemsFillTheRowsOnEveryResumeWithoutDuplicates() {
        // The lists are stored as JSON array strings. The asserts below show favorite and history
        // URLs as both title and link, and the download name with an empty link.
        prefs().edit().putString("favorite", "[\"https://fav.example/\"]")
            .putString("history", "[\"https://hist.example/a\",\"https://hist.example/b\"]")
            .putString("download", "[\"report.pdf\"]").putString("URL_TOP", "https://top.example/").commit();
        start();
        MainFragment f = home();
        assertEquals(Arrays.asList("https://fav.example/|https://fav.example/"), shown(f.firstRowAdapter));
        assertEquals(Arrays.asList("https://hist.example/a|https://hist.example/a", "https://hist.example/b|https://hist.example/b"),
            shown(f.secondRowAdapter));
        // the top pages of the config the start found stored
        assertEquals(Arrays.asList("top.example|https://top.example/"), shown(f.thirdRowAdapter));
        assertEquals(Arrays.asList("report.pdf|"), shown(f.fourthRowAdapter));
        assertEquals(Arrays.asList("Messenger One", "Messenger Two"), shown(f.fifthRowAdapter));
        // One label per row must also be found under the window's decor view, so the check covers
        // the laid-out cards and not just the adapters.
        for (String card : new String[] {"https://fav.example/", "https://hist.example/b", "top.example", "report.pdf", "Messenger Two"}) {
            assertNotNull(card, find(activity().getWindow().getDecorView(), card));
        }

        // The download list grows only after start, so song.mp3 can reach the fourth row only
        // through a resume.
        prefs().edit().putString("download", "[\"report.pdf\",\"song.mp3\"]").commit();
        controller.pause().resume();
        settle();
        // A second cycle checks that resumes replace the rows. If each resume appended, the rows
        // would hold 3 favorites and 6 history entries here, not 1 and 2.
        controller.pause().resume();
        settle();
        assertEquals(1, f.firstRowAdapter.size());
        assertEquals(2, f.secondRowAdapter.size());
        assertEquals(Arrays.asList("report.pdf|", "song.mp3|"), shown(f.fourthRowAdapter));
        assertEquals(2, f.fifthRowAdapter.size());
        // the fetched config's top page replaced the stored one
        assertEquals(Arrays.asList("browser-home.example|https://browser-home.example/top"), shown(f.thirdRowAdapter));
    }

    @Test
    public void settingsRowFollowsHideZoomAndTvDevice() {
        // Both inputs are set before start(), so the settings row is built with them in place.
        prefs().edit().putBoolean("HIDE_ZOOM", true).commit();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        start();
        // With HIDE_ZOOM true the zoom entry reads "Zoom buttons: hidden", among nine entries in
        // this fixed order.
        assertEquals(Arrays.asList("Home page", "Power saver", "Zoom buttons: hidden", "Cache details", "File manager",
            "Clear history", "Clear downloads", "Privacy", "Version 1.0"), items(home().settingsAdapter));
        // Row 0 of the fragment's main adapter is the browser row with its three action items.
        assertEquals(Arrays.asList("Open browser", "Rate us", "Feedback and support"),
            items(((androidx.leanback.widget.ListRow) home().getAdapter().get(0)).getAdapter()));
    }

    @Test
    public void recycledCardTakesTheNewTitleOfAnItemWithoutImage() {
        start();
        MovieItem page = new MovieItem();
        page.title = "report.pdf";
        page.cardImageUrl = "https://img.example/report.png";
        MovieItem bare = new MovieItem();
        bare.title = "song.mp3";
        // Each case holds a presenter, an item with an image, an item without one, and the title
        // expected after rebinding.
        Object[][] cases = {
            {new ImageCardPresenter(), page, bare, "song.mp3"},
            {new CardPresenter(activity(), 1), new MessengerEntry("one", "Messenger One", "https://one.example/", "Agent",
                "https://img.example/one.png"), new MessengerEntry("two", "Messenger Two", "https://two.example/", "Agent", null),
                "Messenger Two"}};
        for (Object[] c : cases) {
            Presenter presenter = (Presenter) c[0];
            Presenter.ViewHolder holder = presenter.onCreateViewHolder(new FrameLayout(activity()));
            // Bind, unbind, then bind again on the same holder, as a list does when it recycles a
            // card. The second item has no image, yet its title must still replace the first
            // one's.
            presenter.onBindViewHolder(holder, c[1]);
            presenter.onUnbindViewHolder(holder);
            presenter.onBindViewHolder(holder, c[2]);
            assertEquals(c[3], ((ImageCardView) holder.view).getTitleText());
        }
    }
}
