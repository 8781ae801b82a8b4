package bravonex.tv.webbrowser.tvapp.fragments;

import actions.ItemClickListener;

import compat.DrawableHelper;
import compat.ThemeColors;

import app.core.AppHelper;

import app.main.clicks.CardImageCallback;
import app.main.clicks.FaviconCallback;

import app.ui.cards.ItemPresenter;

import listing.MovieItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.leanback.app.M_2;
import androidx.leanback.app.N_2;
import androidx.leanback.app.c0_2;
import androidx.leanback.app.t_2;
import androidx.leanback.widget.L_2;
import androidx.leanback.widget.d;
import androidx.leanback.widget.h_2;
import androidx.leanback.widget.x_2;

import com.bumptech.glide.b_2;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;

import util.UrlBuilder;

import checks.Preconditions;

/**
 * Details screen for one top entry from the "selected_page" extra. It never looks up a cached
 * image and always uses the bundled card.jpg background.
 */
public final class TopUrlDetailsFragment extends M_2 {
    public h_2 rowsAdapter;
    public AlertDialog dialog;
    public static final int INITIAL_POSITION = 0;
    public MovieItem selectedPage;
    public t_2 presenterSelector;
    public N_2 progressBarManager;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        progressBarManager = new N_2(this);
        // Null when the host activity was started without the "selected_page" extra.
        selectedPage = (MovieItem) getActivity().getIntent().getSerializableExtra("selected_page");
        if (selectedPage != null) {
            presenterSelector = new t_2();
            rowsAdapter = new h_2(presenterSelector);
            x_2 topUrlRow = new x_2(selectedPage);
            Drawable defaultIcon = DrawableHelper.getDrawable(getActivity(), 2131755013);
            // The icon is assigned and a() is called only when the drawable actually differs.
            if (topUrlRow.c != defaultIcon) {
                topUrlRow.c = defaultIcon;
                topUrlRow.a();
            }
            // Load the site's favicon as the row's image.
            Preconditions.checkNotNull(selectedPage);
            String url = "https://www.google.com/s2/favicons?sz=128&domain=";
            String detailUrl = selectedPage.detailUrl;
            com.bumptech.glide.h_2 glideRequest = b_2.e(getActivity()).l();
            // sz=128 in the endpoint matches the 128x128 size requested below.
            glideRequest.b0 = UrlBuilder.buildUrl(url, detailUrl);
            glideRequest.c0 = true;
            ((com.bumptech.glide.h_2) glideRequest.m(128, 128)).B(new FaviconCallback(topUrlRow, this, 2));
            h_2 actionsAdapter = new h_2();
            String string = getResources().getString(2131952007);
            d action = new d(string, 1L);
            actionsAdapter.q(action);
            String string2 = getResources().getString(2131952006);
            // Id 3 matches the favorites screen's second action, but the label text here differs.
            action = new d(string2, 3L);
            actionsAdapter.q(action);
            topUrlRow.b(actionsAdapter);
            h_2 adapter = rowsAdapter;
            Preconditions.checkNotNull(adapter);
            adapter.q(topUrlRow);
            L_2 presenter = new L_2(new ItemPresenter(0));
            presenter.h = ThemeColors.getColor(getActivity(), 2131099711);
            presenter.i = true;
            androidx.leanback.widget.N_2 helper = new androidx.leanback.widget.N_2();
            helper.a(getActivity());
            presenter.j = helper;
            presenter.k = true;
            // Variant 16; the favorites and history screens pass 14 and 15.
            ItemClickListener itemListener = new ItemClickListener(this, 16);
            presenter.g = itemListener;
            t_2 presenterSelector = this.presenterSelector;
            Preconditions.checkNotNull(presenterSelector);
            Class type = x_2.class;
            presenterSelector.c(type, presenter);
            n(rowsAdapter);
            Preconditions.checkNotNull(selectedPage);
            N_2 progressBar = progressBarManager;
            Preconditions.checkNotNull(progressBar);
            progressBar.a();
            String defaultUrl = "file:///android_asset/background/card.jpg";
            com.bumptech.glide.h_2 glideRequest2 = b_2.e(getActivity()).l();
            glideRequest2.b0 = Uri.parse(defaultUrl);
            glideRequest2.c0 = true;
            ((com.bumptech.glide.h_2) ((com.bumptech.glide.h_2) glideRequest2.c()).i()).B(new CardImageCallback(this, 2));
            AppHelper listener = new AppHelper(this, 5);
            // q0 is replaced only when it changes. It is pushed to n0 only when n0 already exists.
            if (q0 != listener) {
                q0 = listener;
                c0_2 present = n0;
                if (present != null) {
                    present.m(listener);
                }
            }
        } else {
            // With no page to show, TVActivity is started. This activity is not finished.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, TVActivity.class);
            startActivity(intent);
        }
    }
}
