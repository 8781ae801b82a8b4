/*
 * Delays a page load behind a progress dialog in two stages. Mode 0 reposts a copy of itself with
 * mode 1 on the main looper after 3000 ms. That copy loads the stored URL through PrefsHelper and
 * then hides the dialog.
 */
package app.callbacks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import prefs.PrefsHelper;

public final class DelayedDismissRunnable implements Runnable {
    public final int mode;
    public final WebActivityCustom activity;
    public final String url;
    public final ProgressDialog progressDialog;

    public DelayedDismissRunnable(WebActivityCustom webActivityCustom, String url, ProgressDialog progressDialog, int mode) {
        this.mode = mode;
        this.activity = webActivityCustom;
        this.url = url;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        WebActivityCustom activity = this.activity;
        switch (this.mode) {
            case 0:
                ProgressDialog progressDialog = this.progressDialog;
                // The same activity, URL and dialog are passed on, so only the mode differs
                // between the two runs.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedDismissRunnable(activity, this.url, progressDialog, 1), 3000L);
                return;
            default:
                Dialog dialog = this.progressDialog;
                PrefsHelper.loadUrl(activity, this.url);
                dialog.hide();
                return;
        }
    }
}
