package app.main.clicks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import bravonex.tv.webbrowser.tvapp.fragments.FavoriteUrlDetailsFragment;
import bravonex.tv.webbrowser.tvapp.fragments.TopUrlDetailsFragment;

/**
 * Glide target for a details screen's background: the loaded bitmap becomes the cover of the
 * fragment's background controller. Variants 0 (cached image) and 1 (bundled asset) serve the
 * favorites screen, 2 the top screen.
 */
public final class CardImageCallback extends CustomTarget<Bitmap> {
    public final Object fragment;
    public final int variant;

    public CardImageCallback(Object fragment, int variant) {
        this.fragment = fragment;
        this.variant = variant;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        switch (variant) {
            case 0:
            case 1:
                ((FavoriteUrlDetailsFragment) fragment).backgroundController.setCoverBitmap(resource);
                return;
            default:
                ((TopUrlDetailsFragment) fragment).backgroundController.setCoverBitmap(resource);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
