package app.main.clicks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import bravonex.tv.webbrowser.tvapp.fragments.HistoryUrlDetailsFragment;

/**
 * Glide target for the history details background: the loaded bitmap becomes the cover of the
 * fragment's background controller. Variant 0 is the cached image, 1 the bundled asset.
 */
public final class HistoryCardImageCallback extends CustomTarget<Bitmap> {
    public final HistoryUrlDetailsFragment fragment;
    public final int variant;

    public HistoryCardImageCallback(HistoryUrlDetailsFragment fragment, int variant) {
        this.fragment = fragment;
        this.variant = variant;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        fragment.backgroundController.setCoverBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
