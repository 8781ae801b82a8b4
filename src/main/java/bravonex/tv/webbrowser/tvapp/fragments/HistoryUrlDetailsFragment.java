/*
 * Shows a leanback details screen for one page from history, taken from the intent extra
 * "selected_page". Its single DetailsOverviewRow starts with the ic_tv icon, which FaviconCallback
 * (flag 1) later replaces with the site favicon. It offers only an open-page action, which
 * ItemClickListener receives. The backdrop is loaded by Glide from the cached image path
 * PrefsHelper reports for the URL, falling back to the bundled card.jpg. It is handed to
 * HistoryCardImageCallback with 0 or 1 naming the source. A missing page starts TVActivity
 * instead.
 */
package bravonex.tv.webbrowser.tvapp.fragments;

import bravonex.tv.webbrowser.tvapp.R;
import actions.ItemClickListener;

import compat.DrawableHelper;
import compat.ThemeColors;

import app.core.AppHelper;

import app.main.clicks.FaviconCallback;
import app.main.clicks.HistoryCardImageCallback;

import app.ui.cards.ItemPresenter;

import listing.MovieItem;

import prefs.PrefsHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.leanback.app.DetailsFragment;
import androidx.leanback.app.DetailsFragmentBackgroundController;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DetailsOverviewRow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;

import util.UrlBuilder;

import checks.Preconditions;

/**
 * Only onCreate does work. On the no-page path, rowsAdapter and presenterSelector stay null and
 * only backgroundController is created.
 */
public final class HistoryUrlDetailsFragment extends DetailsFragment {
    public ArrayObjectAdapter rowsAdapter;
    public AlertDialog dialog;
    public static final int INITIAL_POSITION = 0;
    public MovieItem selectedPage;
    public ClassPresenterSelector presenterSelector;
    public DetailsFragmentBackgroundController backgroundController;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        backgroundController = new DetailsFragmentBackgroundController(this);
        // A null extra means no page was passed and leads to the TVActivity branch. A
        // non-MovieItem extra would fail this cast.
        selectedPage = (MovieItem) getActivity().getIntent().getSerializableExtra("selected_page");
        if (selectedPage != null) {
            presenterSelector = new ClassPresenterSelector();
            rowsAdapter = new ArrayObjectAdapter(presenterSelector);
            DetailsOverviewRow histUrlRow = new DetailsOverviewRow(selectedPage);
            Drawable defaultIcon = DrawableHelper.getDrawable(getActivity(), R.mipmap.ic_tv);
            // The icon is set right away so the row never renders empty while the favicon request
            // runs.
            histUrlRow.setImageDrawable(defaultIcon);
            // Load the site's favicon as the row's image.
            String url = "https://www.google.com/s2/favicons?sz=128&domain=";
            RequestBuilder faviconRequest = Glide.with(getActivity()).asBitmap();
            Preconditions.checkNotNull(selectedPage);
            faviconRequest = faviconRequest.load(UrlBuilder.buildUrl(url, selectedPage.detailUrl));
            ((RequestBuilder) faviconRequest.override(128, 128)).into(new FaviconCallback(histUrlRow, this, 1));
            ArrayObjectAdapter actionsAdapter = new ArrayObjectAdapter();
            String openLabel = getResources().getString(R.string.open_page);
            // Action id 1 is the only action here. Unlike the Favorite and Top screens, no id-3
            // bookmark action is added.
            Action action = new Action(1L, openLabel);
            actionsAdapter.add(action);
            histUrlRow.setActionsAdapter(actionsAdapter);
            rowsAdapter.add(histUrlRow);
            // ItemPresenter(0) draws the MovieItem wrapped by the row as the description next to
            // the image.
            FullWidthDetailsOverviewRowPresenter presenter = new FullWidthDetailsOverviewRowPresenter(new ItemPresenter(0));
            presenter.setBackgroundColor(ThemeColors.getColor(getActivity(), R.color.details_background));
            androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper helper = new androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper();
            // The enter transition pairs with a view named "hero" in the launching screen; without
            // that name nothing animates across.
            helper.setSharedElementEnterTransition(getActivity(), "hero");
            presenter.setListener(helper);
            presenter.setParticipatingEntranceTransition(true);
            // Action-button clicks reach ItemClickListener with this fragment and 15.
            ItemClickListener itemListener = new ItemClickListener(this, 15);
            presenter.setOnActionClickedListener(itemListener);
            Class type = DetailsOverviewRow.class;
            // The selector gets its DetailsOverviewRow mapping before setAdapter, so the presenter
            // is known by the time the row binds.
            presenterSelector.addClassPresenter(type, presenter);
            setAdapter(rowsAdapter);
            Preconditions.checkNotNull(selectedPage);
            Context context = getContext();
            String detailUrl = selectedPage.detailUrl;
            Preconditions.checkNotNull(detailUrl);
            RequestBuilder backgroundRequest;
            HistoryCardImageCallback target;
            // A cached image for this URL wins; otherwise the bundled card.jpg asset is loaded.
            // The background parallax is enabled before either load.
            if (PrefsHelper.getCachePath(context, detailUrl) != null) {
                Context cacheContext = getContext();
                Preconditions.checkNotNull(selectedPage);
                String cacheUrl = selectedPage.detailUrl;
                Preconditions.checkNotNull(cacheUrl);
                // The cache path is looked up again. The outer condition already found it non-null
                // for this URL, and new File throws on null.
                String cachePath = PrefsHelper.getCachePath(cacheContext, cacheUrl);
                File file = new File(cachePath);
                backgroundController.enableParallax();
                RequestBuilder fileRequest = Glide.with(getActivity()).asBitmap();
                Uri fileUri = Uri.fromFile(file);
                fileRequest = fileRequest.load(fileUri);
                // centerCrop fills the view and dontAnimate drops Glide's transition for the
                // backdrop.
                RequestBuilder transformedRequest = (RequestBuilder) fileRequest.centerCrop();
                RequestBuilder finalRequest = (RequestBuilder) transformedRequest.dontAnimate();
                backgroundRequest = finalRequest;
                target = new HistoryCardImageCallback(this, 0);
            } else {
                backgroundController.enableParallax();
                RequestBuilder assetRequest = Glide.with(getActivity()).asBitmap();
                Uri defaultUri = Uri.parse("file:///android_asset/background/card.jpg");
                assetRequest = assetRequest.load(defaultUri);
                RequestBuilder transformedRequest = (RequestBuilder) assetRequest.centerCrop();
                RequestBuilder finalRequest = (RequestBuilder) transformedRequest.dontAnimate();
                backgroundRequest = finalRequest;
                target = new HistoryCardImageCallback(this, 1);
            }
            // The chosen request runs into a HistoryCardImageCallback whose second argument is 0
            // for the cached file and 1 for card.jpg.
            backgroundRequest.into(target);
            // AppHelper with 4 handles item-view clicks, which are separate from the action-button
            // listener.
            AppHelper listener = new AppHelper(this, 4);
            setOnItemViewClickedListener(listener);
        } else {
            // Without a page, TVActivity is started and this fragment keeps no adapter. The
            // current activity is not finished here.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, TVActivity.class);
            startActivity(intent);
        }
    }
}
