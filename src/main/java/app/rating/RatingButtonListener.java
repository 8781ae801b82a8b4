/*
 * Handles a click on one of the rating dialog's answer buttons, with action choosing the path: 0
 * logs a decline event, and any other value logs an accept event and tries to open the app's store
 * page. Both paths then set "dontshowagain" when an editor exists and dismiss the dialog, so
 * either answer is recorded.
 */
package app.rating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;


public final class RatingButtonListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final SharedPreferences.Editor editor;
    public final int action;

    public RatingButtonListener(Context context, SharedPreferences.Editor editor, AlertDialog dialog, int action) {
        this.action = action;
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Context context = this.context;
                Dialog dialog = this.dialog;
                FirebaseAnalytics.getInstance(context).logEvent("NEW_LIKE_DIA_RATE_NO", null);
                SharedPreferences.Editor editor = this.editor;
                // A null editor skips the preference write, but the dialog is still dismissed.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    // commit writes synchronously, so the flag is stored before dismiss runs.
                    editor.commit();
                }
                dialog.dismiss();
                return;
            default:
                Context rateContext = this.context;
                Dialog rateDialog = this.dialog;
                FirebaseAnalytics.getInstance(rateContext).logEvent("NEW_LIKE_DIA_RATE_YES", null);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=bravonex.tv.webbrowser"));
                    // Restricting the intent to the store app makes startActivity throw when that
                    // app is missing; the catch lets the flag and dismissal still run.
                    intent.setPackage("com.android.vending");
                    rateContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferences.Editor rateEditor = this.editor;
                if (rateEditor != null) {
                    rateEditor.putBoolean("dontshowagain", true);
                    rateEditor.commit();
                }
                rateDialog.dismiss();
        }
    }
}
