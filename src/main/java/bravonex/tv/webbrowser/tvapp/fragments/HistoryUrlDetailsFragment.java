package bravonex.tv.webbrowser.tvapp.fragments;

import actions.ItemClickListener;

import compat.DrawableHelper;
import compat.ThemeColors;

import app.core.AppHelper;

import app.main.clicks.FaviconCallback;
import app.main.clicks.HistoryCardImageCallback;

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
 * Details screen for one history entry, read from the "selected_page" extra. Unlike the favorites
 * screen, it offers a single action. Without the extra it opens TVActivity.
 */
public final class HistoryUrlDetailsFragment extends M_2 {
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
            x_2 histUrlRow = new x_2(selectedPage);
            Drawable defaultIcon = DrawableHelper.getDrawable(getActivity(), 2131755013);
            // The icon is assigned and a() is called only when the drawable actually differs.
            if (histUrlRow.c != defaultIcon) {
                histUrlRow.c = defaultIcon;
                histUrlRow.a();
            }
            // Load the site's favicon as the row's image.
            String url = "https://www.google.com/s2/favicons?sz=128&domain=";
            com.bumptech.glide.h_2 glideRequest = b_2.e(getActivity()).l();
            Preconditions.checkNotNull(selectedPage);
            // The page URL is appended to the favicon endpoint. sz=128 matches the 128x128 request
            // size below.
            glideRequest.b0 = UrlBuilder.buildUrl(url, selectedPage.detailUrl);
            glideRequest.c0 = true;
            ((com.bumptech.glide.h_2) glideRequest.m(128, 128)).B(new FaviconCallback(histUrlRow, this, 1));
            h_2 actionsAdapter = new h_2();
            String string = getResources().getString(2131952007);
            // Only action id 1 is offered here. The favorites and top screens add a second action
            // with id 3.
            d action = new d(string, 1L);
            actionsAdapter.q(action);
            histUrlRow.b(actionsAdapter);
            h_2 adapter = rowsAdapter;
            Preconditions.checkNotNull(adapter);
            adapter.q(histUrlRow);
            L_2 presenter = new L_2(new ItemPresenter(0));
            presenter.h = ThemeColors.getColor(getActivity(), 2131099711);
            presenter.i = true;
            androidx.leanback.widget.N_2 helper = new androidx.leanback.widget.N_2();
            helper.a(getActivity());
            presenter.j = helper;
            presenter.k = true;
            // Variant 15; the favorites screen passes 14 and the top screen 16.
            ItemClickListener itemListener = new ItemClickListener(this, 15);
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
            HistoryCardImageCallback target;
            // A cached image for this URL wins; otherwise the bundled card.jpg asset is loaded.
            // a() on the progress manager runs before either load.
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
                // Variant 0 handles the cached file and 1 handles the bundled asset.
                target = new HistoryCardImageCallback(this, 0);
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
                target = new HistoryCardImageCallback(this, 1);
            }
            glideReq.B(target);
            AppHelper present = new AppHelper(this, 4);
            // q0 is replaced only when it changes. It is pushed to n0 only when n0 already exists.
            if (q0 != present) {
                q0 = present;
                c0_2 presents = n0;
                if (presents != null) {
                    presents.m(present);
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
