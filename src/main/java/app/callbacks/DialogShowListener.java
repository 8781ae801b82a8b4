/*
 * Attaches button handlers to an AlertDialog at the moment it is shown, because getButton returns
 * the buttons only once the dialog has been created. Kinds 0 and 1 work on the like dialog of a
 * WebActivity and route presses to WebActionClickListener actions 13 to 16. Every other kind works
 * on the terms dialog of a TVActivity and routes presses to ButtonClickListener.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

/**
 * Wires the dialog buttons to their click handlers once the dialog is shown.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Selects both the host type and the dialog, and the host is cast to match, so a host of the
     * wrong type throws ClassCastException when the dialog shows.
     */
    public final int kind;
    public final FragmentActivity host;

    public DialogShowListener(FragmentActivity activityHost, int kind) {
        this.kind = kind;
        this.host = activityHost;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        FragmentActivity activityHost = this.host;
        switch (this.kind) {
            case 0:
                WebActivity webActivity = (WebActivity) activityHost;
                AlertDialog dialog = webActivity.likeDialog;
                Intrinsics.checkNotNull(dialog);
                // A View click listener replaces the dialog's own button handling, so the dialog
                // is no longer dismissed automatically and each action decides whether to dismiss
                // it.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new WebActionClickListener(webActivity, 13));
                AlertDialog dialog2 = webActivity.likeDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new WebActionClickListener(webActivity, 14));
                AlertDialog dialog3 = webActivity.likeDialog;
                Intrinsics.checkNotNull(dialog3);
                View button = dialog3.getButton(DialogInterface.BUTTON_NEUTRAL);
                // The neutral button, which records a cancel, takes focus first. A stray select press
                // therefore does not answer yes or no.
                button.requestFocus();
                button.setOnClickListener(new WebActionClickListener(webActivity, 15));
                return;
            // Only the positive button is wired, to action 16, which dismisses the activity's
            // secondaryDialog.
            case 1:
                WebActivity webActivity2 = (WebActivity) activityHost;
                AlertDialog dialog4 = webActivity2.likeDialog;
                Intrinsics.checkNotNull(dialog4);
                dialog4.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new WebActionClickListener(webActivity2, 16));
                return;
            default:
                // The terms dialog's negative, positive and neutral buttons map to
                // ButtonClickListener kinds 1, 2 and 0.
                TVActivity tvActivity = (TVActivity) activityHost;
                AlertDialog dialog5 = tvActivity.termsDialog;
                Intrinsics.checkNotNull(dialog5);
                dialog5.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ButtonClickListener(tvActivity, 1));
                AlertDialog dialog6 = tvActivity.termsDialog;
                Intrinsics.checkNotNull(dialog6);
                dialog6.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ButtonClickListener(tvActivity, 2));
                AlertDialog dialog7 = tvActivity.termsDialog;
                Intrinsics.checkNotNull(dialog7);
                dialog7.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ButtonClickListener(tvActivity, 0));
                return;
        }
    }
}
