/*
 * Wires the rating dialog's three buttons once it is shown: negative and positive get
 * RatingButtonListener with actions 0 and 1, and neutral gets DialogButtonAction.
 */
package app.rating;

import dialogs.DialogButtonAction;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;


public final class RatingDialogShowListener implements DialogInterface.OnShowListener {
    public final Dialog dialog;
    public final Context context;
    public final SharedPreferences.Editor editor;

    public RatingDialogShowListener(AlertDialog alertDialog, Context context, SharedPreferences.Editor editor) {
        this.dialog = alertDialog;
        this.context = context;
        this.editor = editor;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Dialog dialog = this.dialog;
        Context context = this.context;
        // The cast holds because the constructor only accepts an AlertDialog.
        AlertDialog alertDialog = (AlertDialog)dialog;
        // getButton returns null until the dialog is shown, which is why this runs in onShow;
        // setting the button's own listener also replaces the dialog's default click-then-dismiss
        // handling.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new RatingButtonListener(context, this.editor, alertDialog, 0));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RatingButtonListener(context, this.editor, alertDialog, 1));
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DialogButtonAction(1, context, alertDialog));
    }
}
