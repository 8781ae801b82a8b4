/*
 * Handles downloads started inside a WebView. A user holding any of three stored entitlements is
 * asked for storage permissions, and any other user sees a premium offer dialog instead. Kind 0
 * serves WebActivity and any other kind serves WebActivityCustom. The two branches are the same
 * apart from the host type and the kinds they pass to the follow-up listeners. After the
 * permission check, DownloadPermissionListener receives the download details, so the download is
 * not started here.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.DownloadListener;

import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.Dexter;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import prefs.PrefsHelper;

/**
 * Starts a download after asking for storage permissions when the user has premium access,
 * otherwise shows the premium dialog.
 */
public final class DownloadStartListener implements DownloadListener {
    /**
     * The host is cast from this kind, so kind 0 with a host that is not a WebActivity throws
     * ClassCastException.
     */
    public final int kind;
    public final FragmentActivity host;

    public DownloadStartListener(FragmentActivity activityHost, int kind) {
        this.kind = kind;
        this.host = activityHost;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        FragmentActivity activityHost = this.host;
        switch (this.kind) {
            case 0:
                WebActivity webActivity = (WebActivity) activityHost;
                // Any one of subscribed, in-app purchased or ad-free is enough; they are checked
                // in that order and the rest are skipped once one is true.
                if (PrefsHelper.isSubscribed(webActivity) || PrefsHelper.isInAppPurchased(webActivity) || PrefsHelper.isAdFree(webActivity)) {
                    // Dexter asks for both storage permissions, and the listener gets the
                    // arguments reordered as url, contentDisposition, mimeType, userAgent;
                    // contentLength is not passed.
                    Dexter.withContext(webActivity)
                            .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .withListener(new DownloadPermissionListener(url, contentDisposition, mimeType, userAgent, webActivity, 0)).check();
                    return;
                } else if (!webActivity.isFinishing()) {
                    AlertDialog premiumDialog = new AlertDialog.Builder(webActivity).create();
                    premiumDialog.setTitle(webActivity.getString(R.string.dialog_premium_title));
                    StringBuilder sb = new StringBuilder();
                    // The message is text_1, then three lines each prefixed with a star, then the
                    // subtitle followed by the support email, and finally the short details title,
                    // with blank lines between them.
                    sb.append(webActivity.getString(R.string.dialog_premium_text_1) + "\n\n☆ " + webActivity.getString(R.string.dialog_premium_text_2) + "\n\n☆ " + webActivity.getString(R.string.dialog_premium_text_3) + " (" + webActivity.getString(R.string.dialog_premium_text_3_details) + ")\n\n☆ " + webActivity.getString(R.string.dialog_premium_text_4) + "\n\n" + webActivity.getString(R.string.dialog_premium_subtitle) + " " + PrefsHelper.getSupportEmail(webActivity) + "\n\n");
                    sb.append(webActivity.getString(R.string.details_short_title));
                    premiumDialog.setMessage(sb.toString());
                    premiumDialog.setButton(DialogInterface.BUTTON_NEGATIVE, webActivity.getString(R.string.dialog_premium_no), new DialogHideClickListener(premiumDialog, 1));
                    String supportEmail = PrefsHelper.getSupportEmail(webActivity);
                    // A null support email throws here, before the dialog is shown, after the
                    // message above has already been built with it.
                    Intrinsics.checkNotNull(supportEmail);
                    // An empty email picks PremiumPurchaseClickListener kind 3 for the OK button;
                    // any other email picks kind 2.
                    if (supportEmail.length() == 0) {
                        premiumDialog.setButton(DialogInterface.BUTTON_POSITIVE, webActivity.getString(android.R.string.ok), new PremiumPurchaseClickListener(webActivity, 3));
                    } else {
                        premiumDialog.setButton(DialogInterface.BUTTON_POSITIVE, webActivity.getString(android.R.string.ok), new PremiumPurchaseClickListener(webActivity, 2));
                    }
                    premiumDialog.show();
                    return;
                } else {
                    return;
                }
            default:
                // Same flow for WebActivityCustom, passing DownloadPermissionListener kind 1 and
                // DialogHideClickListener kind 3. The OK button gets PremiumDialogClickListener
                // kind 1 for an empty email and kind 0 otherwise.
                WebActivityCustom webActivityCustom = (WebActivityCustom) activityHost;
                if (PrefsHelper.isSubscribed(webActivityCustom) || PrefsHelper.isInAppPurchased(webActivityCustom) || PrefsHelper.isAdFree(webActivityCustom)) {
                    Dexter.withContext(webActivityCustom)
                            .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .withListener(new DownloadPermissionListener(url, contentDisposition, mimeType, userAgent, webActivityCustom, 1)).check();
                    return;
                } else if (!webActivityCustom.isFinishing()) {
                    AlertDialog premiumDialog = new AlertDialog.Builder(webActivityCustom).create();
                    premiumDialog.setTitle(webActivityCustom.getString(R.string.dialog_premium_title));
                    StringBuilder sb = new StringBuilder();
                    sb.append(webActivityCustom.getString(R.string.dialog_premium_text_1) + "\n\n☆ " + webActivityCustom.getString(R.string.dialog_premium_text_2) + "\n\n☆ " + webActivityCustom.getString(R.string.dialog_premium_text_3) + " (" + webActivityCustom.getString(R.string.dialog_premium_text_3_details) + ")\n\n☆ " + webActivityCustom.getString(R.string.dialog_premium_text_4) + "\n\n" + webActivityCustom.getString(R.string.dialog_premium_subtitle) + " " + PrefsHelper.getSupportEmail(webActivityCustom) + "\n\n");
                    sb.append(webActivityCustom.getString(R.string.details_short_title));
                    premiumDialog.setMessage(sb.toString());
                    premiumDialog.setButton(DialogInterface.BUTTON_NEGATIVE, webActivityCustom.getString(R.string.dialog_premium_no), new DialogHideClickListener(premiumDialog, 3));
                    String supportEmail = PrefsHelper.getSupportEmail(webActivityCustom);
                    Intrinsics.checkNotNull(supportEmail);
                    if (supportEmail.length() == 0) {
                        premiumDialog.setButton(DialogInterface.BUTTON_POSITIVE, webActivityCustom.getString(android.R.string.ok), new PremiumDialogClickListener(webActivityCustom, 1));
                    } else {
                        premiumDialog.setButton(DialogInterface.BUTTON_POSITIVE, webActivityCustom.getString(android.R.string.ok), new PremiumDialogClickListener(webActivityCustom, 0));
                    }
                    premiumDialog.show();
                    return;
                } else {
                    return;
                }
        }
    }
}
