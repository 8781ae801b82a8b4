/*
 * A runnable posted to the UI thread by DownloadProgressPoller to set a ProgressDialog's progress
 * to a percentage computed on the polling side. Both variant branches call setProgress in the same
 * way.
 */
package app.callbacks;

import android.app.ProgressDialog;

public final class ProgressUpdater implements Runnable {

    public final int variant;
    public final ProgressDialog progressDialog;
    /**
     * The percentage is computed by the poller, normally 0 to 100. It is handed to setProgress as
     * it is, including the odd values an unknown or zero total produces.
     */
    public final int progress;

    public ProgressUpdater(ProgressDialog progressDialog, int progress, int variant) {
        this.variant = variant;
        this.progressDialog = progressDialog;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                ProgressDialog dialog = this.progressDialog;
                dialog.setProgress(this.progress);
                break;
            }
            default: {
                ProgressDialog dialog = this.progressDialog;
                dialog.setProgress(this.progress);
                break;
            }
        }
    }
}
