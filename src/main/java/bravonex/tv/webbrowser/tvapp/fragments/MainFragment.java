package bravonex.tv.webbrowser.tvapp.fragments;

import bravonex.tv.webbrowser.tvapp.R;
import compat.ThemeColors;

import items.TitledItem;

import app.main.clicks.LoadHomeItemsTask;
import app.main.clicks.MainEntranceListener;
import app.main.clicks.MainRowClickListener;
import app.main.clicks.TextCardPresenter;

import app.ui.cards.CardPresenter;
import app.ui.cards.ImageCardPresenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import checks.Preconditions;

import prefs.PrefsHelper;

/**
 * Home browse screen. It has an entries row, five card rows whose adapters are kept in fields, and
 * a settings row whose entries depend on preferences and the device type.
 */
public final class MainFragment extends BrowseFragment {
    public DisplayMetrics displayMetrics;
    public Dialog dialog;
    public ArrayObjectAdapter firstRowAdapter;
    public ArrayObjectAdapter fourthRowAdapter;
    public ArrayObjectAdapter secondRowAdapter;
    public BackgroundManager backgroundManager;
    public ArrayObjectAdapter thirdRowAdapter;
    public ArrayObjectAdapter fifthRowAdapter;
    public ArrayObjectAdapter settingsAdapter;
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Reuse the background manager already attached to this activity, if any.
        BackgroundManager manager = BackgroundManager.getInstance(activity);
        backgroundManager = manager;
        Window window = getActivity().getWindow();
        // A manager can be attached to only one window. A reused manager that is already attached
        // makes this method throw.
        manager.attach(window);
        BackgroundManager manager2 = backgroundManager;
        Preconditions.checkNotNull(manager2);
        // The same background is applied again on every onResume.
        Drawable drawable = getActivity().getDrawable(R.drawable.home_background);
        manager2.setDrawable(drawable);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Activity activity2 = getActivity();
        Resources resources2 = activity2.getResources();
        Drawable drawable2 = resources2.getDrawable(R.mipmap.ic_tv_placeholder);
        // Badge and title are stored on the fragment and reach the title view once it exists.
        setBadgeDrawable(drawable2);
        String string2 = getString(R.string.browse_title);
        setTitle(string2);
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        MainEntranceListener listener = new MainEntranceListener();
        // The header presenter selector reaches the headers fragment once it exists.
        setHeaderPresenterSelector(listener);
        Activity activity3 = getActivity();
        int colorResId = R.color.brand_color;
        int color = ThemeColors.getColor(activity3, colorResId);
        // The color is always stored. It is pushed to the headers view only once that view exists.
        setBrandColor(color);
        ListRowPresenter options = new ListRowPresenter();
        options.setSelectEffectEnabled(false);
        ArrayObjectAdapter superAdapter = new ArrayObjectAdapter(options);
        Context ctx = getContext();
        Preconditions.checkNotNullExpressionValue(ctx, "getContext(...)");
        CardPresenter cardPresenter = new CardPresenter(ctx, 0);
        ImageCardPresenter imagePresenter = new ImageCardPresenter();
        Activity activity4 = getActivity();
        Preconditions.checkNotNullExpressionValue(activity4, "getActivity(...)");
        CardPresenter cardPresenter2 = new CardPresenter(activity4, 1);
        // Rows are added in this order: entries, second, third, fourth, fifth, first, settings.
        // firstRowAdapter ends up sixth, not first.
        String string3 = getString(R.string.entries_header);
        // Every row header here is created with 8.
        TitledItem item = new TitledItem(string3, 8);
        TextCardPresenter textPresenter = new TextCardPresenter(this);
        ArrayObjectAdapter entriesAdapter = new ArrayObjectAdapter(textPresenter);
        Resources resources3 = getResources();
        int actionResId = R.string.label_browser;
        String string4 = resources3.getString(actionResId);
        entriesAdapter.add(string4);
        string4 = getString(R.string.rate_us);
        entriesAdapter.add(string4);
        string4 = getString(R.string.fb);
        entriesAdapter.add(string4);
        ListRow row = new ListRow(item, entriesAdapter);
        superAdapter.add(row);
        ArrayObjectAdapter firstAdapter = new ArrayObjectAdapter(cardPresenter);
        firstRowAdapter = firstAdapter;
        ArrayObjectAdapter secondAdapter = new ArrayObjectAdapter(cardPresenter);
        secondRowAdapter = secondAdapter;
        ArrayObjectAdapter thirdAdapter = new ArrayObjectAdapter(cardPresenter);
        thirdRowAdapter = thirdAdapter;
        // Only the fourth row uses ImageCardPresenter, and only the fifth uses CardPresenter
        // variant 1. The other card rows share cardPresenter.
        ArrayObjectAdapter fourthAdapter = new ArrayObjectAdapter(imagePresenter);
        fourthRowAdapter = fourthAdapter;
        ArrayObjectAdapter fifthAdapter = new ArrayObjectAdapter(cardPresenter2);
        fifthRowAdapter = fifthAdapter;
        string4 = getString(R.string.recent);
        TitledItem item2 = new TitledItem(string4, 8);
        secondAdapter = secondRowAdapter;
        ListRow row2 = new ListRow(item2, secondAdapter);
        superAdapter.add(row2);
        string4 = getString(R.string.topMovies);
        TitledItem toptitle = new TitledItem(string4, 8);
        thirdAdapter = thirdRowAdapter;
        ListRow row3 = new ListRow(toptitle, thirdAdapter);
        superAdapter.add(row3);
        string4 = getString(R.string.download);
        TitledItem item3 = new TitledItem(string4, 8);
        fourthAdapter = fourthRowAdapter;
        ListRow row4 = new ListRow(item3, fourthAdapter);
        superAdapter.add(row4);
        string4 = getString(R.string.messengers_header);
        TitledItem item4 = new TitledItem(string4, 8);
        fifthAdapter = fifthRowAdapter;
        ListRow row5 = new ListRow(item4, fifthAdapter);
        superAdapter.add(row5);
        string4 = getString(R.string.watch_later);
        TitledItem item5 = new TitledItem(string4, 8);
        firstAdapter = firstRowAdapter;
        ListRow row6 = new ListRow(item5, firstAdapter);
        superAdapter.add(row6);
        string4 = getString(R.string.settings_header);
        TitledItem settingshead = new TitledItem(string4, 8);
        TextCardPresenter textPresenter2 = new TextCardPresenter(this);
        ArrayObjectAdapter settings = new ArrayObjectAdapter(textPresenter2);
        settingsAdapter = settings;
        Resources resources4 = getResources();
        int zoomResId = R.string.action_home;
        string4 = resources4.getString(zoomResId);
        settings.add(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        Resources resources5 = getResources();
        int lightResId = R.string.power_saver_title;
        string4 = resources5.getString(lightResId);
        settings.add(string4);
        settings = settingsAdapter;
        String prefKey = "HIDE_ZOOM";
        Context context = getContext();
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        boolean hideZoom = prefs.getBoolean(prefKey, false);
        // HIDE_ZOOM defaults to false. Only the entry text depends on it, so the entry keeps the
        // same position either way.
        if (!hideZoom) {
            Preconditions.checkNotNull(settings);
            string4 = getString(R.string.zoom);
        } else {
            Preconditions.checkNotNull(settings);
            string4 = getString(R.string.hidezoom);
        }
        settings.add(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        string4 = getString(R.string.cache_details);
        settings.add(string4);
        settings = settingsAdapter;
        Activity activity5 = getActivity();
        boolean tvDevice = PrefsHelper.isTvDevice(activity5);
        // This entry exists only on TV devices, so every later settings entry sits one position
        // further on TV than elsewhere.
        if (tvDevice) {
            Preconditions.checkNotNull(settings);
            string4 = getString(R.string.download_file_manager);
            settings.add(string4);
        }
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        string4 = getString(R.string.clear_history);
        settings.add(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        Resources resources6 = getResources();
        int advancedResId = R.string.clear_downloads;
        string4 = resources6.getString(advancedResId);
        settings.add(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        string4 = getString(R.string.privacy);
        settings.add(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        Resources resources7 = getResources();
        int aboutResId = R.string.version_number;
        string4 = resources7.getString(aboutResId);
        settings.add(string4);
        settings = settingsAdapter;
        ListRow row7 = new ListRow(settingshead, settings);
        superAdapter.add(row7);
        // An adapter without a presenter selector is rejected. Before the view exists, the
        // adapter is only stored; once the view exists, it is applied to the headers immediately.
        setAdapter(superAdapter);
        MainRowClickListener coverListener = new MainRowClickListener(this);
        // The listener is stored and applied to the rows fragment once it exists.
        setOnItemViewClickedListener(coverListener);
    }
    @Override
    public final void onResume() {
        super.onResume();
        BackgroundManager manager = backgroundManager;
        if (manager != null) {
            // The background is restored on every resume, replacing any drawable set while the
            // screen was away.
            Drawable drawable = getActivity().getDrawable(R.drawable.home_background);
            manager.setDrawable(drawable);
        }
        // A new task is started on every resume, so the home items load again each time the screen
        // returns.
        new LoadHomeItemsTask(this).execute(new Void[0]);
    }
}
