/*
 * Starts a file download once Dexter reports the result of a multi-permission request, then shows
 * its progress. The system DownloadManager queues the request, and a horizontal ProgressDialog
 * opens on the calling thread. A DownloadProgressPoller on a new thread then receives the download
 * id, the manager, the host, the dialog and the guessed file name. The host is cast to WebActivity
 * when kind is 0 and to WebActivityCustom for any other value, so kind must match the host's real
 * class.
 */
package app.callbacks

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.webkit.CookieManager
import android.webkit.URLUtil

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import bravonex.tv.webbrowser.tvapp.R
import bravonex.tv.webbrowser.tvapp.activities.WebActivity
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom

import androidx.fragment.app.FragmentActivity

/**
 * Holds everything needed to rebuild the download request after the permission dialog returns. The
 * url, contentDisposition, mimeType and userAgent come from the page that triggered the download.
 */
class DownloadPermissionListener(
    val url: String,
    val contentDisposition: String,
    val mimeType: String,
    val userAgent: String,
    val host: FragmentActivity,
    /*
    0 = WebActivity
    otherwise = WebActivityCustom
     */
    val kind: Int
) : MultiplePermissionsListener {
    override fun onPermissionRationaleShouldBeShown(
        permissions: List<PermissionRequest>,
        token: PermissionToken
    ) {
    }

    /**
     * The report is not read here. Each call goes straight to downloadDialog with the stored
     * request data.
     */
    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        when (kind) {
            0 -> {
                // This cast runs outside the try block. If the host is not a WebActivity, the
                // ClassCastException escapes this callback instead of being logged.
                val context: Context = host as WebActivity
                // Any exception from building or enqueuing the request is only logged. In that
                // case no progress dialog or poller is started.
                try {
                    downloadDialog(url, context, contentDisposition, mimeType)
                } catch (e: Exception) {
                    Log.d("13", "dsf")
                }
            }
            else -> {
                val context: Context = host as WebActivityCustom
                try {
                    downloadDialog(url, context, contentDisposition, mimeType)
                } catch (e: Exception) {
                    Log.d("13", "dsf")
                }
            }
        }
    }

    private fun downloadDialog(
        url: String, context: Context, contentDisposition: String,
        mimetype: String,
    ) {
        // guessFileName prefers a name from Content-Disposition, then the URL path, and fills in a
        // missing extension from the MIME type. For example, ".../files/report" with
        // "application/pdf" gives "report.pdf".
        val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)
        val uri = Uri.parse(url)
        val downloadManager: DownloadManager
        val request = DownloadManager.Request(uri)
        request.setMimeType(mimetype)
        //------------------------COOKIE!!------------------------
        val cookies: String? = CookieManager.getInstance().getCookie(url)
        // Forwarding the WebView's cookies lets DownloadManager fetch files that sit behind the
        // page's session. getCookie can return null when the URL has no cookies.
        request.addRequestHeader("cookie", cookies)
        //------------------------COOKIE!!------------------------
        request.addRequestHeader("User-Agent", userAgent)
        request.setDescription("Downloading file...")
        // The title and the destination repeat the same guessFileName call with the same inputs.
        // This keeps the notification title, the saved file and the poller's filename identical.
        request.setTitle(
            URLUtil.guessFileName(
                url,
                contentDisposition,
                mimetype
            )
        )
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // Saves to the shared public Downloads directory under the guessed name.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
                url, contentDisposition, mimetype
            )
        )
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The id returned by enqueue is the only handle the poller has to query this download's
        // progress.
        val downloadId = downloadManager.enqueue(request)

        // The dialog is created and shown on this thread before the poller thread starts. The
        // poller therefore receives a dialog that is already visible.
        lateinit var progressDialog: ProgressDialog
        progressDialog = ProgressDialog(context)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setMessage(context.getString(R.string.download_progress))
        progressDialog.show()

        // start background thread
        when (kind) {
            0 -> {
                // The poller gets the host cast to WebActivity plus the flag 0. The else branch
                // passes WebActivityCustom with 1.
                val thread: Thread = Thread(
                    DownloadProgressPoller(
                        downloadId,
                        downloadManager,
                        host as WebActivity,
                        progressDialog,
                        filename,
                        0
                    )
                )
                thread.start()
            }
            else -> {
                val thread: Thread = Thread(
                    DownloadProgressPoller(
                        downloadId,
                        downloadManager,
                        host as WebActivityCustom,
                        progressDialog,
                        filename,
                        1
                    )
                )
                thread.start()
            }
        }

    }

}
