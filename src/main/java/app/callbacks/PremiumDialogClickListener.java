package app.callbacks;

import android.content.DialogInterface;

import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

public final class PremiumDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WebActivityCustom activity;

    public PremiumDialogClickListener(WebActivityCustom webActivityCustom, int i) {
        this.mode = i;
        this.activity = webActivityCustom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                activity.purchaseAdFree("full_premium_abo");
                return;
            case 1:
                int i3 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                activity.purchaseAdFree("full_premium_abo");
                return;
            case 2:
                int i4 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                activity.purchaseAdFree("full_premium_abo");
                return;
            default:
                int i5 = WebActivityCustom.initialFlag;
                w5.g.e(activity, "this$0");
                activity.purchaseAdFree("full_premium_abo");
                return;
        }
    }
}
