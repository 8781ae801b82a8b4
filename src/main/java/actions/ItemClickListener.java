package actions;

import android.app.Activity;
import android.content.Intent;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.OnActionClickedListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.fragments.FavoriteUrlDetailsFragment;
import bravonex.tv.webbrowser.tvapp.fragments.HistoryUrlDetailsFragment;
import bravonex.tv.webbrowser.tvapp.fragments.TopUrlDetailsFragment;

import listing.MovieItem;

import prefs.PrefsHelper;

/**
 * Action clicks of the details screens. kind picks the screen: 14 favorites, 15 history, 16 top
 * pages. Action 1 opens the page in WebActivity; action 3 removes the page's URL from the stored
 * "favorite" list on the favorites screen and adds it on the top screen.
 */
public final class ItemClickListener implements OnActionClickedListener {
    public final Object fragment;
    public final int kind;

    public ItemClickListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onActionClicked(Action action) {
        Activity activity;
        MovieItem page;
        switch (kind) {
            case 14:
                activity = ((FavoriteUrlDetailsFragment) fragment).getActivity();
                page = ((FavoriteUrlDetailsFragment) fragment).selectedPage;
                break;
            case 15:
                activity = ((HistoryUrlDetailsFragment) fragment).getActivity();
                page = ((HistoryUrlDetailsFragment) fragment).selectedPage;
                break;
            default:
                activity = ((TopUrlDetailsFragment) fragment).getActivity();
                page = ((TopUrlDetailsFragment) fragment).selectedPage;
                break;
        }
        if (action.getId() == 1L) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra(activity.getString(R.string.load_url), page.detailUrl);
            activity.startActivity(intent);
        } else if (action.getId() == 3L) {
            // The favorites are a JSON list of URLs; a URL is stored once.
            Gson gson = new Gson();
            List favorites = gson.fromJson(PrefsHelper.getPrefs(activity).getString("favorite", ""), List.class);
            if (favorites == null) {
                favorites = new ArrayList();
            }
            if (kind == 14) {
                favorites.remove(page.detailUrl);
            } else if (!favorites.contains(page.detailUrl)) {
                favorites.add(page.detailUrl);
            }
            PrefsHelper.getEditor(activity).putString("favorite", gson.toJson(favorites)).commit();
        }
    }
}
