package bravonex.tv.webbrowser.tvapp.fragments;

import actions.ItemClickListener;

import compat.DrawableHelper;
import compat.ThemeColors;

import app.core.AppHelper;

import app.main.clicks.CardImageCallback;
import app.main.clicks.FaviconCallback;

import app.ui.cards.ItemPresenter;

import listing.MovieItem;

import helpers.PrefsHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import java.io.File;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;

import util.UrlBuilder;

import checks.Preconditions;

/**
 * Details screen for one favorite, read from the serializable "selected_page" extra. Without that
 * extra it builds nothing and opens TVActivity.
 */
public final class FavoriteUrlDetailsFragment extends M_2 {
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
            x_2 favUrlRow = new x_2(selectedPage);
            Drawable defaultIcon = DrawableHelper.getDrawable(getActivity(), 2131755013);
            // The icon is assigned and a() is called only when the drawable actually differs.
            if (favUrlRow.c != defaultIcon) {
                favUrlRow.c = defaultIcon;
                favUrlRow.a();
            }
            // Load the site's favicon as the row's image.
            String url = "https://www.google.com/s2/favicons?sz=128&domain=";
            com.bumptech.glide.h_2 glideRequest = b_2.e(getActivity()).l();
            Preconditions.checkNotNull(selectedPage);
            // The page URL is appended to the favicon endpoint. sz=128 there matches the 128x128
            // size requested on the next line.
            glideRequest.b0 = UrlBuilder.buildUrl(url, selectedPage.detailUrl);
            glideRequest.c0 = true;
            ((com.bumptech.glide.h_2) glideRequest.m(128, 128)).B(new FaviconCallback(favUrlRow, this, 0));
            h_2 actionsAdapter = new h_2();
            String string = getResources().getString(2131952007);
            // Action id 1 is shared with the history and top screens. This screen's second action
            // uses id 3.
            d action = new d(string, 1L);
            actionsAdapter.q(action);
            String string2 = getResources().getString(2131952003);
            action = new d(string2, 3L);
            actionsAdapter.q(action);
            favUrlRow.b(actionsAdapter);
            h_2 adapter = rowsAdapter;
            Preconditions.checkNotNull(adapter);
            adapter.q(favUrlRow);
            L_2 presenter = new L_2(new ItemPresenter(0));
            presenter.h = ThemeColors.getColor(getActivity(), 2131099711);
            presenter.i = true;
            androidx.leanback.widget.N_2 helper = new androidx.leanback.widget.N_2();
            helper.a(getActivity());
            presenter.j = helper;
            presenter.k = true;
            // Variant 14; the history and top screens pass 15 and 16.
            ItemClickListener itemListener = new ItemClickListener(this, 14);
            presenter.g = itemListener;
            t_2 presenterSelector = this.presenterSelector;
            Preconditions.checkNotNull(presenterSelector);
            Class type = x_2.class;
            presenterSelector.c(type, presenter);
            n(rowsAdapter);
            Preconditions.checkNotNull(selectedPage);
            Context context = getContext();
            Preconditions.checkNotNull(selectedPage);
            String detailUrl = selectedPage.detailUrl;
            Preconditions.checkNotNull(detailUrl);
            com.bumptech.glide.h_2 glideReq;
            CardImageCallback target;
            // A cached image for this URL is used when a path exists. Otherwise the bundled
            // card.jpg asset is loaded. Both paths call a() on the progress manager before
            // loading.
            if (PrefsHelper.getCachePath(context, detailUrl) != null) {
                Context context2 = getContext();
                Preconditions.checkNotNull(selectedPage);
                String detailUrl2 = selectedPage.detailUrl;
                Preconditions.checkNotNull(detailUrl2);
                String cachePath = PrefsHelper.getCachePath(context2, detailUrl2);
                File file = new File(cachePath);
                N_2 progressBar = this.progressBarManager;
                Preconditions.checkNotNull(progressBar);
                progressBar.a();
                com.bumptech.glide.h_2 glideRequest2 = b_2.e(getActivity()).l();
                Uri fileUri = Uri.fromFile(file);
                glideRequest2.b0 = fileUri;
                glideRequest2.c0 = true;
                com.bumptech.glide.h_2 transformedRequest = (com.bumptech.glide.h_2) glideRequest2.c();
                com.bumptech.glide.h_2 finalRequest = (com.bumptech.glide.h_2) transformedRequest.i();
                glideReq = finalRequest;
                // Callback variant 0 is for the cached file and 1 for the bundled asset. The top
                // screen uses 2.
                target = new CardImageCallback(this, 0);
            } else {
                N_2 progressBar2 = this.progressBarManager;
                Preconditions.checkNotNull(progressBar2);
                progressBar2.a();
                com.bumptech.glide.h_2 glideRequest3 = b_2.e(getActivity()).l();
                Uri defaultUri = Uri.parse("file:///android_asset/background/card.jpg");
                glideRequest3.b0 = defaultUri;
                glideRequest3.c0 = true;
                com.bumptech.glide.h_2 transformedRequest = (com.bumptech.glide.h_2) glideRequest3.c();
                com.bumptech.glide.h_2 finalRequest = (com.bumptech.glide.h_2) transformedRequest.i();
                glideReq = finalRequest;
                target = new CardImageCallback(this, 1);
            }
            glideReq.B(target);
            AppHelper listener = new AppHelper(this, 3);
            // q0 is replaced only when it changes. If n0 does not exist yet, the listener is only
            // stored and nothing is pushed.
            if (q0 != listener) {
                q0 = listener;
                c0_2 present = n0;
                if (present != null) {
                    present.m(listener);
                }
            }
        } else {
            // With no page to show, TVActivity is started. The current activity is not finished
            // here.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, TVActivity.class);
            startActivity(intent);
        }
    }
}
