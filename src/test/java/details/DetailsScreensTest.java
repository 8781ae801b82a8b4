/*
 * Drives the favorite, history and top details screens under Robolectric, each started with a
 * MovieItem in the "selected_page" extra. Before each test Glide is rebuilt with a GlideUrl loader
 * that records each requested URL in fetched and answers with a generated 128-pixel PNG, so open
 * can poll the main looper until the details row, the fetch, the cover bitmap and a 128-wide row
 * image all exist. Stored lists are set and read in the "MyPref" preferences through store and
 * stored. Buttons are reached by searching the decor view for their label text.
 */
package details;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.rating.ConfigLock;
import bravonex.tv.webbrowser.tvapp.activities.FavoriteDetailsActivity;
import bravonex.tv.webbrowser.tvapp.activities.HistoryDetailsActivity;
import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.activities.TopDetailsActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import listing.MovieItem;

/** The three details screens, as the home rows start them (a MovieItem under "selected_page"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class DetailsScreensTest {
    /**
     * The page every screen is opened for; open expects the single favicon request to end with
     * this string appended as it is.
     */
    static final String URL = "https://local.example/page";
    /** Favicon requests the app made; they are answered by a local 128x128 image, not the network. */
    final List<String> fetched = new ArrayList<>();
    /**
     * Set by start; fragment, cover and click all act on the activity started last.
     */
    Activity activity;

    @Before
    public void fakeFaviconServer() throws Exception {
        // Tearing down first makes Glide.get build a new registry, so replace only changes this
        // test's instance and fetched starts empty.
        Glide.tearDown();
        // One PNG per test; each fetch wraps the same bytes in a new stream, so repeated loads all
        // decode to 128x128.
        byte[] icon = png(128, 128);
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
            new ModelLoaderFactory<GlideUrl, InputStream>() {
                public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory f) {
                    return new ModelLoader<GlideUrl, InputStream>() {
                        public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options o) {
                            return new LoadData<>(url, new DataFetcher<InputStream>() {
                                public void loadData(Priority p, DataCallback<? super InputStream> cb) {
                                    // The URL is recorded before the callback, so fetched lists
                                    // every request in order, duplicates included; open expects
                                    // exactly one.
                                    fetched.add(url.toStringUrl());
                                    cb.onDataReady(new ByteArrayInputStream(icon));
                                }
                                public void cleanup() { }
                                public void cancel() { }
                                public Class<InputStream> getDataClass() { return InputStream.class; }
                                public DataSource getDataSource() { return DataSource.REMOTE; }
                            });
                        }
                        // Accepting every GlideUrl keeps http(s) image loads away from the
                        // network.
                        public boolean handles(GlideUrl url) { return true; }
                    };
                }
                public void teardown() { }
            });
    }

    @After
    public void tearDown() {
        // Ends the Glide instance that holds this test's loader.
        Glide.tearDown();
    }

    /**
     * Encodes a blank RGB image as PNG; only its size is asserted, e.g. png(40, 30) gives a cover
     * 40 pixels wide.
     */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static void store(String key, String json) {
        // commit writes synchronously, so the value is there before the activity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString(key, json).commit();
    }

    static String stored(String key) {
        // Gives null when the key was never stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString(key, null);
    }

    /** Starts the screen as MainRowClickListener does and waits (at most 5 s) for its images. */
    DetailsOverviewRow open(Class<? extends Activity> screen) throws Exception {
        start(screen);
        DetailsOverviewRow row = null;
        // Up to 50 rounds of idling plus 100 ms of sleep, about 5 s, since decoding runs off the
        // main looper; the loop stops once the row exists, a fetch happened, the background has a
        // cover and the row image is 128 wide.
        for (int i = 0; i < 50 && (row == null || fetched.isEmpty() || cover() == null || icon(row) != 128); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // The row is read again each round because it may not be in the adapter right after
            // setup; the first adapter item is taken to be the overview row.
            row = (DetailsOverviewRow) ((androidx.leanback.app.DetailsFragment) fragment()).getAdapter().get(0);
        }
        // When the loop runs out, these assertions show what was missing, e.g. no request at all
        // or an icon width of -1.
        assertEquals(List.of("https://www.google.com/s2/favicons?sz=128&domain=" + URL), fetched);
        assertEquals("favicon shown", 128, icon(row));
        return row;
    }

    void start(Class<? extends Activity> screen) {
        MovieItem page = new MovieItem();
        page.title = "Local page";
        page.detailUrl = URL;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("selected_page", page);
        // setup takes the activity through create, start, resume and visible, as a normal launch
        // does.
        activity = Robolectric.buildActivity(screen, intent).setup().get();
    }

    android.app.Fragment fragment() {
        // Takes the first fragment in the manager as the details fragment.
        return activity.getFragmentManager().getFragments().get(0);
    }

    Bitmap cover() {
        try {
            // getField only finds public fields, so a missing or non-public backgroundController
            // ends in an AssertionError, not a null cover.
            Object controller = fragment().getClass().getField("backgroundController").get(fragment());
            return ((androidx.leanback.app.DetailsFragmentBackgroundController) controller).getCoverBitmap();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int icon(DetailsOverviewRow row) {
        // Gives -1 for no row or a non-bitmap drawable, which keeps the open loop waiting.
        return row != null && row.getImageDrawable() instanceof BitmapDrawable
            ? ((BitmapDrawable) row.getImageDrawable()).getBitmap().getWidth() : -1;
    }

    static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given text
        // exactly, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    void click(String label) {
        View button = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label + " shown", button);
        button.performClick();
        // Idling runs the work the click posted before the test checks intents or preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favoriteScreenShowsPageOpensItAndRemovesIt() throws Exception {
        // Two favorites are stored so that removal must leave exactly the other one in the JSON
        // array.
        store("favorite", "[\"" + URL + "\",\"https://other.example/\"]");
        open(FavoriteDetailsActivity.class);
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, "Local page"));
        assertEquals("bundled card.jpg background", 64, cover().getWidth());

        click("Open");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // The page is compared through ConfigLock.resolveUrl, the same way HomeClicksTest reads
        // what WebActivity will open.
        assertEquals(URL, ConfigLock.resolveUrl(activity, started));
        // getNextStartedActivity removes the intent it returns, so this second call is null unless
        // the click started a further activity.
        assertNull("the action click starts nothing else", shadowOf(activity).getNextStartedActivity());

        click("Remove from favorites");
        assertEquals("[\"https://other.example/\"]", stored("favorite"));
    }

    @Test
    public void topScreenAddsFavoriteOnce() throws Exception {
        store("favorite", "[\"https://other.example/\"]");
        open(TopDetailsActivity.class);
        assertNotNull(cover());
        click("Add to favorites");
        // The second click must not append the URL again: the array keeps one copy, after the
        // existing entry.
        click("Add to favorites");
        assertEquals("[\"https://other.example/\",\"" + URL + "\"]", stored("favorite"));
    }

    @Test
    public void historyScreenUsesCachedPreviewAndOffersOnlyOpen() throws Exception {
        // A 40x30 file under the "preview_imgae" map for URL lets the width assertion tell the
        // cached preview from the 128-pixel favicon.
        File preview = File.createTempFile("preview", ".png");
        Files.write(preview.toPath(), png(40, 30));
        store("preview_imgae", "{\"" + URL + "\":\"" + preview.getAbsolutePath() + "\"}");
        DetailsOverviewRow row = open(HistoryDetailsActivity.class);
        assertEquals("cached preview as background", 40, cover().getWidth());
        // The history screen is expected to offer one action.
        assertEquals(1, row.getActionsAdapter().size());
        click("Open");
        assertEquals(URL, ConfigLock.resolveUrl(activity, shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void withoutPageEachScreenStartsHome() {
        // Built with no intent extras, each screen must start TVActivity; the screen's simple name
        // is the failure message.
        for (Class<? extends Activity> screen : List.of(FavoriteDetailsActivity.class, HistoryDetailsActivity.class, TopDetailsActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screen.getSimpleName(), TVActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void itemClickOpensSameScreenForPage() throws Exception {
        for (Class<? extends Activity> screen : List.of(FavoriteDetailsActivity.class, HistoryDetailsActivity.class, TopDetailsActivity.class)) {
            start(screen);
            // The fragment's item listener is called directly with a new card view, so no image
            // load or layout is needed.
            BaseOnItemViewClickedListener listener = ((androidx.leanback.app.DetailsFragment) fragment()).getOnItemViewClickedListener();
            View card = new ImageCardView(activity);
            MovieItem clicked = new MovieItem();
            clicked.detailUrl = URL;
            listener.onItemClicked(new Presenter.ViewHolder(card), clicked, new RowPresenter.ViewHolder(card), new DetailsOverviewRow(""));
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Each screen must start itself again, carrying the clicked item's URL.
            assertEquals(screen.getName(), started.getComponent().getClassName());
            assertEquals(URL, ((MovieItem) started.getSerializableExtra("selected_page")).detailUrl);
        }
    }
}
