/*
 * Starts the purchase flow for the full_premium_abo product when a dialog button is clicked.
 */
package app.callbacks;

import android.content.DialogInterface;

import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

public final class PremiumDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WebActivityCustom activity;

    public PremiumDialogClickListener(WebActivityCustom webActivityCustom, int mode) {
        this.mode = mode;
        this.activity = webActivityCustom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebActivityCustom activity = this.activity;
        // Each mode, including kinds 2 and 3 chosen by the premium dialog, makes the same call;
        // the clicked dialog and button are not read.
        switch (this.mode) {
            case 0:
                activity.purchaseAdFree("full_premium_abo");
                return;
            case 1:
                activity.purchaseAdFree("full_premium_abo");
                return;
            case 2:
                activity.purchaseAdFree("full_premium_abo");
                return;
            default:
                activity.purchaseAdFree("full_premium_abo");
                return;
        }
    }
}
