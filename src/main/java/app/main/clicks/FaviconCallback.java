package app.main.clicks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.leanback.widget.DetailsOverviewRow;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import bravonex.tv.webbrowser.tvapp.fragments.FavoriteUrlDetailsFragment;
import bravonex.tv.webbrowser.tvapp.fragments.HistoryUrlDetailsFragment;
import bravonex.tv.webbrowser.tvapp.fragments.TopUrlDetailsFragment;

/**
 * Glide target for a details screen's favicon: the loaded bitmap becomes the overview row's image.
 * variant picks the screen: 0 favorites, 1 history, 2 top pages.
 */
public final class FaviconCallback extends CustomTarget<Bitmap> {
    public final DetailsOverviewRow row;
    public final Object fragment;
    public final int variant;

    public FaviconCallback(DetailsOverviewRow row, Object fragment, int variant) {
        this.row = row;
        this.fragment = fragment;
        this.variant = variant;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        switch (variant) {
            case 0:
                row.setImageBitmap(((FavoriteUrlDetailsFragment) fragment).getActivity(), resource);
                return;
            case 1:
                row.setImageBitmap(((HistoryUrlDetailsFragment) fragment).getActivity(), resource);
                return;
            default:
                row.setImageBitmap(((TopUrlDetailsFragment) fragment).getActivity(), resource);
        }
    }

    /**
     * The row keeps its image; nothing here holds the bitmap.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
