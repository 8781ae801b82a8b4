/*
 * Polls DownloadManager for one download id and reports progress to a ProgressDialog on the host's
 * UI thread. Each pass queries the row, posts a ProgressUpdater with the current percentage, then
 * checks the status. A missing row or STATUS_FAILED posts a ProgressDismisser and stops.
 * STATUS_SUCCESSFUL leaves the loop and posts the completion step. The variant picks WebActivity
 * with DownloadCompletionTask, or WebActivityCustom with DelayedDismissRunnable.
 */
package app.callbacks;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import app.common.ProgressDismisser;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;

public final class DownloadProgressPoller implements Runnable {

    /**
     * 0 requires host to be a WebActivity; any other value requires a WebActivityCustom, otherwise
     * the cast throws.
     */
    public final int variant;
    public final long downloadId;
    public final DownloadManager downloadManager;
    public final FragmentActivity host;
    public final ProgressDialog progressDialog;
    public final String filePath;

    public DownloadProgressPoller(long downloadId, DownloadManager downloadManager, FragmentActivity host, ProgressDialog progressDialog, String filePath, int variant) {
        this.variant = variant;
        this.downloadId = downloadId;
        this.downloadManager = downloadManager;
        this.host = host;
        this.progressDialog = progressDialog;
        this.filePath = filePath;
    }

    /**
     * run blocks its calling thread until the download reaches a failed or successful state. A new
     * query starts immediately after each pass, with no wait in between.
     */
    @Override
    public final void run() {
        // Polls the download until it fails or completes, updating the progress dialog
        switch (this.variant) {
            case 0: {
                long downloadId = this.downloadId;
                DownloadManager downloadManager = this.downloadManager;
                WebActivity webActivity = (WebActivity) this.host;
                ProgressDialog progressDialog = this.progressDialog;
                String filePath = this.filePath;
                while (true) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // No row means the download was cancelled or removed: handled as a failure.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        webActivity.runOnUiThread(new ProgressDismisser(17, progressDialog, webActivity));
                        return;
                    }
                    // These are DownloadManager's column names for bytes received, total size and
                    // status.
                    long bytesDownloaded = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                    long bytesTotal = cursor.getLong(cursor.getColumnIndex("total_size"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    // The percentage is computed in double before the int cast. For example, 512
                    // of 2048 bytes gives 0.25 * 100 = 25. A total of 0 gives NaN (cast to 0) or
                    // Infinity (cast to Integer.MAX_VALUE). A negative total yields a negative
                    // value.
                    webActivity.runOnUiThread(new ProgressUpdater(progressDialog, (int) ((double) bytesDownloaded / bytesTotal * 100.0F), 0));
                    // The cursor is closed on every exit path, including failure, success and the
                    // ordinary loop pass, so no query result stays open.
                    if (status == DownloadManager.STATUS_FAILED) {
                        cursor.close();
                        webActivity.runOnUiThread(new ProgressDismisser(17, progressDialog, webActivity));
                        return;
                    }
                    // Success breaks out of the loop rather than returning, so the completion
                    // runnable below is reached only on this path.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        cursor.close();
                        break;
                    }
                    // A running, pending or paused status falls through to here and the loop
                    // queries again.
                    cursor.close();
                }
                // Variant 0 of DownloadCompletionTask waits 3 s before opening the file and hiding
                // the dialog.
                webActivity.runOnUiThread(new DownloadCompletionTask(webActivity, filePath, progressDialog, 0));
                return;
            }
            default: {
                long downloadId = this.downloadId;
                DownloadManager downloadManager = this.downloadManager;
                WebActivityCustom webActivityCustom = (WebActivityCustom) this.host;
                ProgressDialog progressDialog = this.progressDialog;
                String filePath = this.filePath;
                while (true) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // As in the first branch, a vanished row is treated like a failure.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        webActivityCustom.runOnUiThread(new ProgressDismisser(18, progressDialog, webActivityCustom));
                        return;
                    }
                    long bytesDownloaded = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                    long bytesTotal = cursor.getLong(cursor.getColumnIndex("total_size"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    // Same loop as the WebActivity branch, but with ProgressUpdater variant 1,
                    // dismisser code 18 and a DelayedDismissRunnable for completion.
                    webActivityCustom.runOnUiThread(new ProgressUpdater(progressDialog, (int) ((double) bytesDownloaded / bytesTotal * 100.0F), 1));
                    if (status == DownloadManager.STATUS_FAILED) {
                        cursor.close();
                        webActivityCustom.runOnUiThread(new ProgressDismisser(18, progressDialog, webActivityCustom));
                        return;
                    }
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        cursor.close();
                        break;
                    }
                    cursor.close();
                }
                // Completion for the custom activity is handed to DelayedDismissRunnable variant 0
                // instead of DownloadCompletionTask.
                webActivityCustom.runOnUiThread(new DelayedDismissRunnable(webActivityCustom, filePath, progressDialog, 0));
                return;
            }
        }
    }
}
