/*
 * Finishes a completed download in two steps on the main thread. Variant 0 is posted first and
 * reschedules a variant 1 copy 3000 ms later. Variant 1 opens the downloaded file through
 * PrefsHelper and hides the progress dialog.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import prefs.PrefsHelper;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

public final class DownloadCompletionTask implements Runnable {

    /**
     * 0 = schedule the delayed finish; any other value = open the file and hide the dialog now.
     */
    public final int variant;
    public final WebActivity activity;
    public final String filePath;
    public final ProgressDialog progressDialog;

    public DownloadCompletionTask(WebActivity activity, String filePath, ProgressDialog progressDialog, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.filePath = filePath;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                // Hand the finished download over after a short delay
                WebActivity webActivity = this.activity;
                // The new task carries the same activity, path and dialog, so the dialog stays on
                // screen during the 3 s wait.
                new Handler(Looper.getMainLooper()).postDelayed(new DownloadCompletionTask(webActivity, this.filePath, this.progressDialog, 1), 3000L);
                break;
            }
            default: {
                WebActivity webActivity = this.activity;
                ProgressDialog dialog = this.progressDialog;
                // The file is opened before the dialog is hidden.
                PrefsHelper.openDownloadedFile(webActivity, this.filePath);
                dialog.hide();
                break;
            }
        }
    }
}
