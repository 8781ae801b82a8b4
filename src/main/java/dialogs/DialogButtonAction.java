package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Button action of a dialog whose buttons get their listeners when it shows. Kind 1 is the rate
 * dialog's "later": it only closes the dialog, so the prompt comes again on a later launch.
 */
public final class DialogButtonAction implements View.OnClickListener {
    public final int kind;
    public final Context context;
    public final AlertDialog dialog;

    public DialogButtonAction(int kind, Context context, AlertDialog dialog) {
        this.kind = kind;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
