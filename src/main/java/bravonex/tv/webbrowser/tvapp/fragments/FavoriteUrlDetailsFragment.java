/*
 * Builds a leanback details screen for one saved page, read from the hosting activity's intent
 * under "selected_page". A single DetailsOverviewRow holds the page. It shows the ic_tv icon until
 * Glide delivers the site's favicon through FaviconCallback, and it offers open and
 * remove-bookmark actions wired to ItemClickListener. The backdrop is a Glide bitmap sent to
 * CardImageCallback: the per-URL cache path from PrefsHelper with flag 0 when one exists, the
 * bundled card.jpg with flag 1 otherwise. Without a page in the intent, TVActivity is started and
 * no rows are built.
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
 * All work happens in onCreate. When no page arrives, only backgroundController is created and
 * selectedPage stays null, while rowsAdapter and presenterSelector are never set.
 */
public final class FavoriteUrlDetailsFragment extends DetailsFragment {
    public ArrayObjectAdapter rowsAdapter;
    public AlertDialog dialog;
    public static final int INITIAL_POSITION = 0;
    public MovieItem selectedPage;
    public ClassPresenterSelector presenterSelector;
    public DetailsFragmentBackgroundController backgroundController;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created before the intent is read, so the controller exists even on the no-page path.
        backgroundController = new DetailsFragmentBackgroundController(this);
        // The cast needs the extra to be a MovieItem. A missing extra yields null, which sends
        // control to the branch that opens TVActivity.
        selectedPage = (MovieItem) getActivity().getIntent().getSerializableExtra("selected_page");
        if (selectedPage != null) {
            presenterSelector = new ClassPresenterSelector();
            rowsAdapter = new ArrayObjectAdapter(presenterSelector);
            DetailsOverviewRow favUrlRow = new DetailsOverviewRow(selectedPage);
            Drawable defaultIcon = DrawableHelper.getDrawable(getActivity(), R.mipmap.ic_tv);
            // The placeholder is set synchronously, so the row has an image before the
            // asynchronous favicon load completes.
            favUrlRow.setImageDrawable(defaultIcon);
            // Load the site's favicon as the row's image.
            String url = "https://www.google.com/s2/favicons?sz=128&domain=";
            RequestBuilder faviconRequest = Glide.with(getActivity()).asBitmap();
            Preconditions.checkNotNull(selectedPage);
            faviconRequest = faviconRequest.load(UrlBuilder.buildUrl(url, selectedPage.detailUrl));
            ((RequestBuilder) faviconRequest.override(128, 128)).into(new FaviconCallback(favUrlRow, this, 0));
            ArrayObjectAdapter actionsAdapter = new ArrayObjectAdapter();
            String openLabel = getResources().getString(R.string.open_page);
            // Ids 1 and 3 are what distinguish these Actions beyond their labels. The Top screen
            // reuses id 3 for its add-bookmark action, so one id carries different labels on
            // different screens.
            Action action = new Action(1L, openLabel);
            actionsAdapter.add(action);
            String removeLabel = getResources().getString(R.string.bookmark_remove);
            action = new Action(3L, removeLabel);
            actionsAdapter.add(action);
            favUrlRow.setActionsAdapter(actionsAdapter);
            rowsAdapter.add(favUrlRow);
            // The presenter lays the row out at full width, and ItemPresenter(0) renders the
            // wrapped MovieItem as the description beside the image.
            FullWidthDetailsOverviewRowPresenter presenter = new FullWidthDetailsOverviewRowPresenter(new ItemPresenter(0));
            presenter.setBackgroundColor(ThemeColors.getColor(getActivity(), R.color.details_background));
            androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper helper = new androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper();
            // The shared-element transition only links up when the launching screen gave its view
            // the same "hero" name.
            helper.setSharedElementEnterTransition(getActivity(), "hero");
            presenter.setListener(helper);
            presenter.setParticipatingEntranceTransition(true);
            // ItemClickListener receives the action-button clicks with this fragment and 14. The
            // History and Top screens pass 15 and 16.
            ItemClickListener itemListener = new ItemClickListener(this, 14);
            presenter.setOnActionClickedListener(itemListener);
            Class type = DetailsOverviewRow.class;
            // Registering the presenter before setAdapter means the selector already maps
            // DetailsOverviewRow whenever the row is bound.
            presenterSelector.addClassPresenter(type, presenter);
            setAdapter(rowsAdapter);
            Preconditions.checkNotNull(selectedPage);
            Context context = getContext();
            String detailUrl = selectedPage.detailUrl;
            Preconditions.checkNotNull(detailUrl);
            RequestBuilder backgroundRequest;
            CardImageCallback target;
            // A cached image for this URL is used when a path exists. Otherwise the bundled
            // card.jpg asset is loaded. Both paths enable the background parallax before
            // loading.
            if (PrefsHelper.getCachePath(context, detailUrl) != null) {
                Context cacheContext = getContext();
                Preconditions.checkNotNull(selectedPage);
                String cacheUrl = selectedPage.detailUrl;
                Preconditions.checkNotNull(cacheUrl);
                // The outer check saw a non-null path for the same context and URL. That matters
                // because new File throws on a null path.
                String cachePath = PrefsHelper.getCachePath(cacheContext, cacheUrl);
                File file = new File(cachePath);
                backgroundController.enableParallax();
                RequestBuilder fileRequest = Glide.with(getActivity()).asBitmap();
                Uri fileUri = Uri.fromFile(file);
                fileRequest = fileRequest.load(fileUri);
                // centerCrop fills the target size and dontAnimate skips Glide's transition, so
                // the backdrop appears in one step.
                RequestBuilder transformedRequest = (RequestBuilder) fileRequest.centerCrop();
                RequestBuilder finalRequest = (RequestBuilder) transformedRequest.dontAnimate();
                backgroundRequest = finalRequest;
                target = new CardImageCallback(this, 0);
            } else {
                backgroundController.enableParallax();
                RequestBuilder assetRequest = Glide.with(getActivity()).asBitmap();
                Uri defaultUri = Uri.parse("file:///android_asset/background/card.jpg");
                assetRequest = assetRequest.load(defaultUri);
                RequestBuilder transformedRequest = (RequestBuilder) assetRequest.centerCrop();
                RequestBuilder finalRequest = (RequestBuilder) transformedRequest.dontAnimate();
                backgroundRequest = finalRequest;
                target = new CardImageCallback(this, 1);
            }
            // Both branches leave one configured request and one CardImageCallback. The only
            // difference between the targets is 0 for the cached file and 1 for the asset.
            backgroundRequest.into(target);
            // AppHelper with 3 receives item-view clicks. These are separate from the action
            // buttons, which go to the ItemClickListener set above.
            AppHelper listener = new AppHelper(this, 3);
            setOnItemViewClickedListener(listener);
        } else {
            // No page: TVActivity is started and this fragment gets no adapter. Nothing here
            // finishes the current activity.
            Activity activity = getActivity();
            Intent intent = new Intent(activity, TVActivity.class);
            startActivity(intent);
        }
    }
}
