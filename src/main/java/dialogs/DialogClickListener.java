package dialogs;

import android.content.DialogInterface;

import com.google.firebase.analytics.FirebaseAnalytics;

import ad.web.BrowserWebViewClient;

/**
 * Negative button of the cross-domain link dialog (kind 3): the held-back load stays cancelled and
 * the refusal is logged.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final BrowserWebViewClient owner;
    public final int kind;

    public DialogClickListener(BrowserWebViewClient owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        FirebaseAnalytics.getInstance(owner.activity).logEvent("FOLLOW_DIA_NO", null);
    }
}
