/*
 * Base for the home screen tests: before each test it clears the analytics event lists, makes
 * AsyncTasks run inline on the calling thread, and replaces Glide's GlideUrl loader with one that
 * accepts nothing. start builds TVActivity through create, start, resume and visible, then settles
 * the main looper, and subclasses find cards by their text, click them and read started intents
 * through next or peek. The AsyncTask executor is reset after each test.
 */
package home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ObjectAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import bravonex.tv.webbrowser.R;
import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.fragments.MainFragment;

/** Shared setup: the home screen started as Android starts it, offline, with its background tasks run at once. */
abstract class HomeBase {
    /**
     * Set by start; activity and home read the same instance through it.
     */
    ActivityController<TVActivity> controller;

    @Before
    public void offline() {
        FirebaseAnalytics.events.clear();
        // eventParams is cleared with events so the two stay index-aligned for lookups by
        // position.
        FirebaseAnalytics.eventParams.clear();
        // AsyncTasks run as soon as they are started, so the rows are read from what is stored at that moment
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Card images of http(s) pages load nothing: no network
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
            new ModelLoaderFactory<GlideUrl, InputStream>() {
                public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory f) {
                    return new ModelLoader<GlideUrl, InputStream>() {
                        public LoadData<InputStream> buildLoadData(GlideUrl m, int w, int h, Options o) {
                            return null;
                        }

                        // Since no URL is accepted, http(s) card images fail to load instead of
                        // fetching.
                        public boolean handles(GlideUrl m) {
                            return false;
                        }
                    };
                }

                public void teardown() {
                }
            });
    }

    @After
    public void resetTasks() {
        // Restores the executor overridden in offline so later tests get the normal one.
        ShadowPausedAsyncTask.reset();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    TVActivity start() {
        // setup runs create, start, resume and visible before settle lets posted work run.
        controller = Robolectric.buildActivity(TVActivity.class).setup();
        settle();
        return controller.get();
    }

    TVActivity activity() {
        return controller.get();
    }

    MainFragment home() {
        return (MainFragment) activity().getFragmentManager().findFragmentById(R.id.main_browse_fragment_tv);
    }

    /** Lets the main looper (and its frames) run. */
    void settle() {
        // Four 50 ms steps advance the clock 200 ms in all, running each task that comes due in
        // that span, including frame callbacks.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Clicks the home screen card with this text (a card's title shows only once it is selected). */
    void click(String text) {
        View view = find(activity().getWindow().getDecorView(), text);
        // The match is on exact text; the click then goes to the nearest ancestor, or the view
        // itself, that has a click listener.
        if (view == null) throw new AssertionError("not on screen: " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // isShown needs the view and each ancestor visible and attached, so a card in a hidden row
        // fails here instead of being clicked.
        if (!view.isShown()) throw new AssertionError("hidden: " + text);
        view.performClick();
        settle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    Intent next() {
        // Removes the intent it returns; peek leaves it for a later next.
        return shadowOf(activity()).getNextStartedActivity();
    }

    Intent peek() {
        return shadowOf(activity()).peekNextStartedActivity();
    }

    static List<Object> items(ObjectAdapter adapter) {
        // Copies the adapter's items in order so a whole row can be compared with one assertion.
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) list.add(adapter.get(i));
        return list;
    }
}
