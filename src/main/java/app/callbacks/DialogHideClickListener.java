/*
 * Gives dialog buttons a click handler that hides the dialog it was built with; the premium
 * dialogs in this code use it for their negative button.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

/**
 * Hides the given dialog when one of its buttons is pressed.
 */
public final class DialogHideClickListener implements DialogInterface.OnClickListener {
    /**
     * Each branch, default included, calls hide, so the kind passed in does not change what a
     * click does.
     */
    public final int kind;
    public final AlertDialog dialog;

    public DialogHideClickListener(AlertDialog alertDialog, int kind) {
        this.kind = kind;
        this.dialog = alertDialog;
    }

    /**
     * The clicked button and the interface argument are ignored, and hide keeps the dialog object
     * alive rather than dismissing it.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                dialog.hide();
                return;
            case 1:
                dialog.hide();
                return;
            case 2:
                dialog.hide();
                return;
            case 3:
                dialog.hide();
                return;
            case 4:
                dialog.hide();
                return;
            case 5:
                dialog.hide();
                return;
            case 6:
                dialog.hide();
                return;
            default:
                dialog.hide();
                return;
        }
    }
}
