/*
 * Builds the browse home screen once in onActivityCreated. It attaches a BackgroundManager showing
 * home_background, configures the headers panel and brand color, then assembles seven ListRows in
 * one adapter. Five card adapters and the settings adapter are kept in fields. The entries and
 * settings rows hold plain String labels drawn by TextCardPresenter, while the other five rows
 * start empty. Clicks on any item go to one MainRowClickListener. Each onResume re-applies the
 * background drawable and starts a fresh LoadHomeItemsTask with this fragment.
 */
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

public final class MainFragment extends BrowseFragment {
    public DisplayMetrics displayMetrics;
    public Dialog dialog;
    /**
     * Field names don't follow display order. Rows from the top are entries, second, third,
     * fourth, fifth, first, settings, so firstRowAdapter backs the sixth row (watch_later).
     */
    public ArrayObjectAdapter firstRowAdapter;
    public ArrayObjectAdapter fourthRowAdapter;
    public ArrayObjectAdapter secondRowAdapter;
    /**
     * Set in onActivityCreated and reused by onResume. It is null until then, which is why
     * onResume checks it.
     */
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
        // home_background shows from the start, before any row items load.
        Drawable drawable = getActivity().getDrawable(R.drawable.home_background);
        manager.setDrawable(drawable);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Resources resources = activity.getResources();
        Drawable badge = resources.getDrawable(R.mipmap.ic_tv_placeholder);
        // Badge and title are stored on the fragment and reach the title view once it exists.
        setBadgeDrawable(badge);
        String title = getString(R.string.browse_title);
        setTitle(title);
        // HEADERS_ENABLED shows the headers panel. Each row's title comes from the TitledItem
        // passed as its ListRow header.
        setHeadersState(HEADERS_ENABLED);
        // Back pressed in the rows returns focus to the headers panel.
        setHeadersTransitionOnBackEnabled(true);
        MainEntranceListener headerSelector = new MainEntranceListener();
        // The header presenter selector reaches the headers fragment once it exists.
        setHeaderPresenterSelector(headerSelector);
        int color = ThemeColors.getColor(activity, R.color.brand_color);
        // The color is always stored. It is pushed to the headers view only once that view exists.
        setBrandColor(color);
        ListRowPresenter rowPresenter = new ListRowPresenter();
        // With the select effect off, unselected rows are not dimmed.
        rowPresenter.setSelectEffectEnabled(false);
        // Every row is a ListRow, so this single ListRowPresenter draws all seven.
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(rowPresenter);
        Context ctx = getContext();
        Preconditions.checkNotNullExpressionValue(ctx, "getContext(...)");
        // This CardPresenter (0) is shared by the first, second and third adapters. The messengers
        // row gets its own instance built from the activity with 1.
        CardPresenter cardPresenter = new CardPresenter(ctx, 0);
        ImageCardPresenter imagePresenter = new ImageCardPresenter();
        Preconditions.checkNotNullExpressionValue(activity, "getActivity(...)");
        CardPresenter messengerPresenter = new CardPresenter(activity, 1);
        String entriesTitle = getString(R.string.entries_header);
        TitledItem entriesHeader = new TitledItem(entriesTitle, 8);
        TextCardPresenter entriesPresenter = new TextCardPresenter(this);
        ArrayObjectAdapter entriesAdapter = new ArrayObjectAdapter(entriesPresenter);
        String label = getString(R.string.label_browser);
        // The entries row holds three Strings in order: label_browser, rate_us, fb, at positions
        // 0, 1 and 2.
        entriesAdapter.add(label);
        label = getString(R.string.rate_us);
        entriesAdapter.add(label);
        label = getString(R.string.fb);
        entriesAdapter.add(label);
        ListRow entriesRow = new ListRow(entriesHeader, entriesAdapter);
        // Added first, so it is the topmost row.
        rowsAdapter.add(entriesRow);
        ArrayObjectAdapter firstAdapter = new ArrayObjectAdapter(cardPresenter);
        firstRowAdapter = firstAdapter;
        ArrayObjectAdapter secondAdapter = new ArrayObjectAdapter(cardPresenter);
        secondRowAdapter = secondAdapter;
        ArrayObjectAdapter thirdAdapter = new ArrayObjectAdapter(cardPresenter);
        thirdRowAdapter = thirdAdapter;
        ArrayObjectAdapter fourthAdapter = new ArrayObjectAdapter(imagePresenter);
        fourthRowAdapter = fourthAdapter;
        ArrayObjectAdapter fifthAdapter = new ArrayObjectAdapter(messengerPresenter);
        fifthRowAdapter = fifthAdapter;
        label = getString(R.string.recent);
        TitledItem recentHeader = new TitledItem(label, 8);
        // These reassignments read back the objects just stored in the fields, so each local and
        // its field refer to one adapter.
        secondAdapter = secondRowAdapter;
        ListRow recentRow = new ListRow(recentHeader, secondAdapter);
        rowsAdapter.add(recentRow);
        label = getString(R.string.topMovies);
        TitledItem topHeader = new TitledItem(label, 8);
        thirdAdapter = thirdRowAdapter;
        ListRow topRow = new ListRow(topHeader, thirdAdapter);
        rowsAdapter.add(topRow);
        label = getString(R.string.download);
        TitledItem downloadHeader = new TitledItem(label, 8);
        fourthAdapter = fourthRowAdapter;
        ListRow downloadRow = new ListRow(downloadHeader, fourthAdapter);
        rowsAdapter.add(downloadRow);
        label = getString(R.string.messengers_header);
        TitledItem messengersHeader = new TitledItem(label, 8);
        fifthAdapter = fifthRowAdapter;
        ListRow messengersRow = new ListRow(messengersHeader, fifthAdapter);
        rowsAdapter.add(messengersRow);
        label = getString(R.string.watch_later);
        TitledItem favoritesHeader = new TitledItem(label, 8);
        firstAdapter = firstRowAdapter;
        ListRow favoritesRow = new ListRow(favoritesHeader, firstAdapter);
        // Added after messengers, so the row backed by firstRowAdapter is sixth on screen.
        rowsAdapter.add(favoritesRow);
        label = getString(R.string.settings_header);
        TitledItem settingsHeader = new TitledItem(label, 8);
        TextCardPresenter settingsPresenter = new TextCardPresenter(this);
        ArrayObjectAdapter settings = new ArrayObjectAdapter(settingsPresenter);
        // settings and settingsAdapter name the same adapter throughout. None of the repeated
        // reassignments below switch to another object.
        settingsAdapter = settings;
        label = getString(R.string.action_home);
        settings.add(label);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        label = getString(R.string.power_saver_title);
        settings.add(label);
        settings = settingsAdapter;
        String prefKey = "HIDE_ZOOM";
        Context context = getContext();
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        // HIDE_ZOOM defaults to false, so a missing preference shows the zoom label. When it is
        // true, hidezoom takes the same position, index 2, after action_home (0) and
        // power_saver_title (1).
        boolean hideZoom = prefs.getBoolean(prefKey, false);
        if (!hideZoom) {
            Preconditions.checkNotNull(settings);
            label = getString(R.string.zoom);
        } else {
            Preconditions.checkNotNull(settings);
            label = getString(R.string.hidezoom);
        }
        settings.add(label);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        label = getString(R.string.cache_details);
        settings.add(label);
        settings = settingsAdapter;
        // The file-manager entry exists only on TV devices, which shifts every later label by one.
        // For example, clear_history is index 4 elsewhere and 5 on TV, and the row holds 8 items
        // versus 9.
        boolean tvDevice = PrefsHelper.isTvDevice(activity);
        if (tvDevice) {
            Preconditions.checkNotNull(settings);
            label = getString(R.string.download_file_manager);
            settings.add(label);
        }
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        label = getString(R.string.clear_history);
        settings.add(label);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        label = getString(R.string.clear_downloads);
        settings.add(label);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        label = getString(R.string.privacy);
        settings.add(label);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        label = getString(R.string.version_number);
        settings.add(label);
        settings = settingsAdapter;
        // Settings is the last row added, so it sits at the bottom.
        ListRow settingsRow = new ListRow(settingsHeader, settings);
        rowsAdapter.add(settingsRow);
        // An adapter without a presenter selector is rejected. Before the view exists, the
        // adapter is only stored; once the view exists, it is applied to the headers immediately.
        setAdapter(rowsAdapter);
        // One listener serves every row, including the String items of the entries and settings
        // rows.
        MainRowClickListener clickListener = new MainRowClickListener(this);
        // The listener is stored and applied to the rows fragment once it exists.
        setOnItemViewClickedListener(clickListener);
    }
    @Override
    public final void onResume() {
        super.onResume();
        BackgroundManager manager = backgroundManager;
        if (manager != null) {
            // The drawable is set again on each resume, so home_background is back even if
            // something else changed the background in the meantime.
            Drawable drawable = getActivity().getDrawable(R.drawable.home_background);
            manager.setDrawable(drawable);
        }
        // A new task object is needed each time because an AsyncTask instance can be executed only
        // once. It gets this fragment and no parameters.
        new LoadHomeItemsTask(this).execute(new Void[0]);
    }
}
