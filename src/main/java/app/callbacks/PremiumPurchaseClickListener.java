/*
 * A dialog button listener that, whichever button it is attached to and whichever variant it was
 * built with, asks the activity to buy the "full_premium_abo" product through buyWithAds.
 */
package app.callbacks;

import android.content.DialogInterface;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

public final class PremiumPurchaseClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final WebActivity activityInstance;

    public PremiumPurchaseClickListener(final WebActivity activity, final int variant) {
        this.variant = variant;
        this.activityInstance = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Every variant starts the same premium purchase
        activityInstance.buyWithAds("full_premium_abo");
    }
}
