/*
 * Presents a leanback details screen for a page from the top list, read from the intent extra
 * "selected_page". The single DetailsOverviewRow shows ic_tv until FaviconCallback (flag 2)
 * receives the site favicon. It offers open-page and add-bookmark actions, which ItemClickListener
 * receives. Unlike the Favorite and History screens, no cache lookup happens: the backdrop is
 * always the bundled card.jpg, delivered to CardImageCallback with 2. When the intent carries no
 * page, TVActivity is started instead.
 */
package bravonex.tv.webbrowser.tvapp.fragments;

import bravonex.tv.webbrowser.tvapp.R;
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

import androidx.leanback.app.DetailsFragment;
import androidx.leanback.app.DetailsFragmentBackgroundController;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DetailsOverviewRow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;

import util.UrlBuilder;

import checks.Preconditions;

/**
 * onCreate does all the work. Without a page, only backgroundController is set and the adapter
 * fields stay null.
 */
public final class TopUrlDetailsFragment extends DetailsFragment {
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
        // A missing extra gives null and leads to the TVActivity branch. Any other type in the
        // extra would fail this cast.
        selectedPage = (MovieItem) getActivity().getIntent().getSerializableExtra("selected_page");
        if (selectedPage != null) {
            presenterSelector = new ClassPresenterSelector();
            rowsAdapter = new ArrayObjectAdapter(presenterSelector);
            DetailsOverviewRow topUrlRow = new DetailsOverviewRow(selectedPage);
            Drawable defaultIcon = DrawableHelper.getDrawable(getActivity(), R.mipmap.ic_tv);
            // The placeholder is in place before the asynchronous favicon request returns.
            topUrlRow.setImageDrawable(defaultIcon);
            // Load the site's favicon as the row's image.
            Preconditions.checkNotNull(selectedPage);
            String url = "https://www.google.com/s2/favicons?sz=128&domain=";
            String detailUrl = selectedPage.detailUrl;
            RequestBuilder faviconRequest = Glide.with(getActivity()).asBitmap();
            faviconRequest = faviconRequest.load(UrlBuilder.buildUrl(url, detailUrl));
            ((RequestBuilder) faviconRequest.override(128, 128)).into(new FaviconCallback(topUrlRow, this, 2));
            ArrayObjectAdapter actionsAdapter = new ArrayObjectAdapter();
            String openLabel = getResources().getString(R.string.open_page);
            Action action = new Action(1L, openLabel);
            actionsAdapter.add(action);
            String addLabel = getResources().getString(R.string.bookmark_add);
            // Id 3 here labels bookmark_add, while the Favorite screen uses id 3 for
            // bookmark_remove. The id alone does not say which one was clicked.
            action = new Action(3L, addLabel);
            actionsAdapter.add(action);
            topUrlRow.setActionsAdapter(actionsAdapter);
            rowsAdapter.add(topUrlRow);
            // ItemPresenter(0) renders the wrapped MovieItem as the description beside the row
            // image.
            FullWidthDetailsOverviewRowPresenter presenter = new FullWidthDetailsOverviewRowPresenter(new ItemPresenter(0));
            presenter.setBackgroundColor(ThemeColors.getColor(getActivity(), R.color.details_background));
            androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper helper = new androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper();
            // Pairs with a view named "hero" in the launching screen; without that name no shared
            // transition plays.
            helper.setSharedElementEnterTransition(getActivity(), "hero");
            presenter.setListener(helper);
            presenter.setParticipatingEntranceTransition(true);
            // Action-button clicks reach ItemClickListener with this fragment and 16.
            ItemClickListener itemListener = new ItemClickListener(this, 16);
            presenter.setOnActionClickedListener(itemListener);
            Class type = DetailsOverviewRow.class;
            // The DetailsOverviewRow mapping exists before setAdapter, so the row finds its
            // presenter when it binds.
            presenterSelector.addClassPresenter(type, presenter);
            setAdapter(rowsAdapter);
            Preconditions.checkNotNull(selectedPage);
            backgroundController.enableParallax();
            String defaultUrl = "file:///android_asset/background/card.jpg";
            RequestBuilder backgroundRequest = Glide.with(getActivity()).asBitmap();
            backgroundRequest = backgroundRequest.load(Uri.parse(defaultUrl));
            ((RequestBuilder) ((RequestBuilder) backgroundRequest.centerCrop()).dontAnimate()).into(new CardImageCallback(this, 2));
            // AppHelper with 5 handles item-view clicks, separate from the action buttons.
            AppHelper listener = new AppHelper(this, 5);
            setOnItemViewClickedListener(listener);
        } else {
            // No page: TVActivity is started, no adapter is set, and the current activity is not
            // finished here.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, TVActivity.class);
            startActivity(intent);
        }
    }
}
