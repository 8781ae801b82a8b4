package app.common;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Closes a download's progress dialog when the download has failed or is gone. DownloadProgressPoller
 * posts it to the UI thread: kind 17 for a WebActivity, 18 for a WebActivityCustom; both do the same.
 */
public final class ProgressDismisser implements Runnable {
    public final int kind;
    public final ProgressDialog progressDialog;
    public final Activity activity;

    public ProgressDismisser(int kind, ProgressDialog progressDialog, Activity activity) {
        this.kind = kind;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        progressDialog.dismiss();
    }
}
