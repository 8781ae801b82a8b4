package app.main.clicks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import bravonex.tv.webbrowser.tvapp.fragments.MainFragment;
import config.AppConfigProvider;
import data.LinkEntry;
import json.JsonConverter;
import listing.ListRowEntryUpdater;
import listing.ListRowUpdater;
import model.MessengerEntry;
import prefs.PrefsHelper;

/**
 * Fills the home rows, started on every resume. The stored lists (favorite, history, download)
 * and the config's top pages and messengers are read in the background; the card rows are emptied
 * and each item is added on the main thread, through ListRowUpdater or ListRowEntryUpdater.
 */
public final class LoadHomeItemsTask extends AsyncTask<Void, Void, Void> {
    public final MainFragment fragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public LoadHomeItemsTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        context = fragment.getActivity().getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Emptied on the main thread, after the items an earlier run has posted.
        mainHandler.post(this::clearRows);
        // Favorites: a stored URL, or a stored page with its title.
        for (Object favorite : storedList("favorite")) {
            if (favorite instanceof Map) {
                Map page = (Map) favorite;
                LinkEntry entry = new LinkEntry((String) page.get("title"), (String) page.get("url"));
                mainHandler.post(new ListRowEntryUpdater(fragment.firstRowAdapter, entry, 0));
            } else {
                mainHandler.post(new ListRowUpdater(fragment.firstRowAdapter, (String) favorite, 1));
            }
        }
        for (Object url : storedList("history")) {
            mainHandler.post(new ListRowUpdater(fragment.secondRowAdapter, (String) url, 3));
        }
        for (LinkEntry page : AppConfigProvider.getTopPages()) {
            mainHandler.post(new ListRowEntryUpdater(fragment.thirdRowAdapter, page, 1));
        }
        for (Object file : storedList("download")) {
            mainHandler.post(new ListRowUpdater(fragment.fourthRowAdapter, (String) file, 0));
        }
        ArrayObjectAdapter messengerAdapter = fragment.fifthRowAdapter;
        for (MessengerEntry messenger : AppConfigProvider.getMessengers(context)) {
            mainHandler.post(() -> messengerAdapter.add(messenger));
        }
        return null;
    }

    private void clearRows() {
        fragment.firstRowAdapter.clear();
        fragment.secondRowAdapter.clear();
        fragment.thirdRowAdapter.clear();
        fragment.fourthRowAdapter.clear();
        fragment.fifthRowAdapter.clear();
    }

    /** The JSON list stored under key; empty when nothing is stored. */
    private List storedList(String key) {
        String json = PrefsHelper.getPrefs(context).getString(key, "");
        List list = new JsonConverter(1).fromJson(List.class, json);
        return list == null ? Collections.emptyList() : list;
    }
}
