/*
 * Handles every click on the WebActivity's browser controls, the like dialogs and the premium
 * offer, with the action number given at construction choosing the branch. Most branches read or
 * write preferences through PrefsHelper and then act on the activity's webView, cursorLayer,
 * dialogs or labels. Several of them also log a Firebase Analytics event. Zoom changes restart
 * WebActivity on the current URL, and the desktop toggle recreates it after writing its
 * preference. Actions 13 to 16 are the like-dialog buttons that DialogShowListener wires up.
 */
package app.callbacks;

import app.rating.AppRater;
import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import bravonex.tv.webbrowser.tvapp.R;
import bravonex.tv.webbrowser.tvapp.activities.WebActivity;
import bravonex.tv.webbrowser.tvapp.utils.AP;
import prefs.PrefsHelper;

/**
 * Click handler for the WebActivity controls; {@code action} selects which control was pressed.
 */
public final class WebActionClickListener implements View.OnClickListener {
    public final WebActivity activity;
    /**
     * Values 0 to 18 each name a control; any other value falls to the default branch, which
     * toggles desktop mode.
     */
    public final int action;

    public WebActionClickListener(WebActivity webActivity, int action) {
        this.action = action;
        this.activity = webActivity;
    }

    @Override
    public final void onClick(View view) {
        WebActivity webActivity = this.activity;
        switch(this.action) {
            case 0:
                // LINK_FOLLOW reads as true when unset, so the first press turns link following
                // off and shows the lCheck icon, and a second press turns it back on with
                // lUnCheck. The commit writes synchronously before the icon changes.
                if (PrefsHelper.getPrefs(webActivity).getBoolean("LINK_FOLLOW", true)) {
                    PrefsHelper.getEditor(webActivity).putBoolean("LINK_FOLLOW", false).commit();
                    ImageView linkModeButton = webActivity.linkModeButton;
                    Intrinsics.checkNotNull(linkModeButton);
                    linkModeButton.setImageResource(R.drawable.icon_lCheck);
                    FirebaseAnalytics.getInstance(webActivity).logEvent("LINK_MODE_OFF", null);
                    return;
                }
                PrefsHelper.getEditor(webActivity).putBoolean("LINK_FOLLOW", true).commit();
                ImageView linkModeButton = webActivity.linkModeButton;
                Intrinsics.checkNotNull(linkModeButton);
                linkModeButton.setImageResource(R.drawable.icon_lUnCheck);
                FirebaseAnalytics.getInstance(webActivity).logEvent("LINK_MODE_ON", null);
                return;
            // Back and forward act on the WebView's own history, and the activity is not finished
            // when there is nothing to go back to.
            case 1:
                WebView webView = webActivity.webView;
                Intrinsics.checkNotNull(webView);
                webView.goBack();
                return;
            case 2:
                WebView webView2 = webActivity.webView;
                Intrinsics.checkNotNull(webView2);
                webView2.goForward();
                return;
            // Desktop mode changes the SCALE key and mobile mode the SCALE_MOBILE key, each in
            // steps of 20, and a press is refused once the stored value is 300 or more. Worked
            // example: 280 becomes 300 and the next press returns early, while a stored 290 would
            // pass the check and become 310.
            case 3:
                // Zoom in: store the new scale and restart the activity on the current page
                if (PrefsHelper.isDesktopMode(webActivity).booleanValue()) {
                    if (PrefsHelper.getDesktopScale(webActivity).intValue() >= 300) {
                        return;
                    }
                    int newScale = PrefsHelper.getDesktopScale(webActivity).intValue() + 20;
                    PrefsHelper.getEditor(webActivity).putInt("SCALE", newScale).commit();
                    // The restart passes zoom=true and the current URL under the key named by
                    // pref_key_url, then finishes this instance so it does not stay behind the new
                    // one.
                    Intent intent = new Intent(webActivity, WebActivity.class);
                    intent.putExtra("zoom", true);
                    String urlKey = webActivity.getString(R.string.pref_key_url);
                    WebView currentWebView = webActivity.webView;
                    Intrinsics.checkNotNull(currentWebView);
                    intent.putExtra(urlKey, currentWebView.getUrl());
                    webActivity.startActivity(intent);
                    webActivity.finish();
                    return;
                } else if (PrefsHelper.getMobileScale(webActivity).intValue() >= 300) {
                    return;
                } else {
                    int newScale = PrefsHelper.getMobileScale(webActivity).intValue() + 20;
                    PrefsHelper.getEditor(webActivity).putInt("SCALE_MOBILE", newScale).commit();
                    Intent intent = new Intent(webActivity, WebActivity.class);
                    intent.putExtra("zoom", true);
                    String urlKey = webActivity.getString(R.string.pref_key_url);
                    WebView currentWebView = webActivity.webView;
                    Intrinsics.checkNotNull(currentWebView);
                    intent.putExtra(urlKey, currentWebView.getUrl());
                    webActivity.startActivity(intent);
                    webActivity.finish();
                    return;
                }
            // Mirror of zoom in: each press subtracts 20 and is refused at 100 or below, so 120
            // becomes 100 and the next press does nothing.
            case 4:
                // Zoom out: store the new scale and restart the activity on the current page
                if (PrefsHelper.isDesktopMode(webActivity).booleanValue()) {
                    if (PrefsHelper.getDesktopScale(webActivity).intValue() <= 100) {
                        return;
                    }
                    int newScale = PrefsHelper.getDesktopScale(webActivity).intValue() - 20;
                    PrefsHelper.getEditor(webActivity).putInt("SCALE", newScale).commit();
                    Intent intent = new Intent(webActivity, WebActivity.class);
                    intent.putExtra("zoom", true);
                    String urlKey = webActivity.getString(R.string.pref_key_url);
                    WebView currentWebView = webActivity.webView;
                    Intrinsics.checkNotNull(currentWebView);
                    intent.putExtra(urlKey, currentWebView.getUrl());
                    webActivity.startActivity(intent);
                    webActivity.finish();
                    return;
                } else if (PrefsHelper.getMobileScale(webActivity).intValue() <= 100) {
                    return;
                } else {
                    int newScale = PrefsHelper.getMobileScale(webActivity).intValue() - 20;
                    PrefsHelper.getEditor(webActivity).putInt("SCALE_MOBILE", newScale).commit();
                    Intent intent = new Intent(webActivity, WebActivity.class);
                    intent.putExtra("zoom", true);
                    String urlKey = webActivity.getString(R.string.pref_key_url);
                    WebView currentWebView = webActivity.webView;
                    Intrinsics.checkNotNull(currentWebView);
                    intent.putExtra(urlKey, currentWebView.getUrl());
                    webActivity.startActivity(intent);
                    webActivity.finish();
                    return;
                }
            case 5:
                webActivity.finish();
                return;
            case 6:
                // Hides the mouse bar and stores SHOW_MOUSE_SPEED as false, the same result action
                // 11 gives when the bar was showing.
                FirebaseAnalytics.getInstance(webActivity).logEvent("MOUSE_HIDE_MENU", null);
                PrefsHelper.getEditor(webActivity).putBoolean("SHOW_MOUSE_SPEED", false).commit();
                webActivity.hideMouseBar();
                return;
            case 7:
                // Mouse speed and size each stay within 0 to 4: actions 7 and 8 step down only
                // above 0, and actions 9 and 10 step up only below 4. For example, size 4 with
                // action 9 logs and changes nothing, while size 3 becomes 4. The new value is
                // committed before the label and cursorLayer updates are called.
                if (PrefsHelper.getMouseSpeed(webActivity).intValue() > 0) {
                    FirebaseAnalytics.getInstance(webActivity).logEvent("MOUSE_SPEED_DOWN", null);
                    PrefsHelper.getEditor(webActivity).putInt("MODE_MOUSE_SPEED", PrefsHelper.getMouseSpeed(webActivity).intValue() - 1).commit();
                    webActivity.updateMouseSpeedLabel();
                    AP ap = webActivity.cursorLayer;
                    Intrinsics.checkNotNull(ap);
                    ap.updateSpeed();
                    return;
                }
                return;
            case 8:
                if (PrefsHelper.getMouseSize(webActivity).intValue() > 0) {
                    FirebaseAnalytics.getInstance(webActivity).logEvent("MOUSE_SIZE_DOWN", null);
                    PrefsHelper.getEditor(webActivity).putInt("MODE_MOUSE_SIZE", PrefsHelper.getMouseSize(webActivity).intValue() - 1).commit();
                    webActivity.updateMouseSizeLabel();
                    AP ap = webActivity.cursorLayer;
                    Intrinsics.checkNotNull(ap);
                    ap.updateSize();
                    return;
                }
                return;
            case 9:
                if (PrefsHelper.getMouseSize(webActivity).intValue() < 4) {
                    FirebaseAnalytics.getInstance(webActivity).logEvent("MOUSE_SIZE_UP", null);
                    PrefsHelper.getEditor(webActivity).putInt("MODE_MOUSE_SIZE", PrefsHelper.getMouseSize(webActivity).intValue() + 1).commit();
                    webActivity.updateMouseSizeLabel();
                    AP ap = webActivity.cursorLayer;
                    Intrinsics.checkNotNull(ap);
                    ap.updateSize();
                    return;
                }
                return;
            case 10:
                if (PrefsHelper.getMouseSpeed(webActivity).intValue() < 4) {
                    FirebaseAnalytics.getInstance(webActivity).logEvent("MOUSE_SPEED_UP", null);
                    PrefsHelper.getEditor(webActivity).putInt("MODE_MOUSE_SPEED", PrefsHelper.getMouseSpeed(webActivity).intValue() + 1).commit();
                    webActivity.updateMouseSpeedLabel();
                    AP ap = webActivity.cursorLayer;
                    Intrinsics.checkNotNull(ap);
                    ap.updateSpeed();
                    return;
                }
                return;
            case 11:
                // SHOW_MOUSE_SPEED reads as true when unset, so the first press hides the bar; the
                // view change comes before the preference write.
                if (PrefsHelper.getPrefs(webActivity).getBoolean("SHOW_MOUSE_SPEED", true)) {
                    webActivity.hideMouseBar();
                    PrefsHelper.getEditor(webActivity).putBoolean("SHOW_MOUSE_SPEED", false).commit();
                    return;
                }
                webActivity.showMouseBar();
                PrefsHelper.getEditor(webActivity).putBoolean("SHOW_MOUSE_SPEED", true).commit();
                return;
            case 12:
                // A new dialog is built on every press, and the negative button only hides it. The
                // support email is placed in the message even when it is empty.
                AlertDialog premiumDialog = new AlertDialog.Builder(webActivity).create();
                premiumDialog.setTitle(webActivity.getString(R.string.dialog_premium_title));
                StringBuilder sb = new StringBuilder();
                sb.append(webActivity.getString(R.string.dialog_premium_text_1) + "\n\n☆ " + webActivity.getString(R.string.dialog_premium_text_2) + "\n\n☆ " + webActivity.getString(R.string.dialog_premium_text_3) + " (" + webActivity.getString(R.string.dialog_premium_text_3_details) + ")\n\n☆ " + webActivity.getString(R.string.dialog_premium_text_4) + "\n\n" + webActivity.getString(R.string.dialog_premium_subtitle) + " " + PrefsHelper.getSupportEmail(webActivity) + "\n\n");
                sb.append(webActivity.getString(R.string.details_short_title));
                premiumDialog.setMessage(sb.toString());
                premiumDialog.setButton(DialogInterface.BUTTON_NEGATIVE, webActivity.getString(R.string.dialog_premium_no), new DialogHideClickListener(premiumDialog, 0));
                String supportEmail = PrefsHelper.getSupportEmail(webActivity);
                Intrinsics.checkNotNull(supportEmail);
                if (supportEmail.length() == 0) {
                    // An empty support email picks PremiumPurchaseClickListener kind 1 for OK, and
                    // any other email picks kind 0.
                    premiumDialog.setButton(DialogInterface.BUTTON_POSITIVE, webActivity.getString(android.R.string.ok), new PremiumPurchaseClickListener(webActivity, 1));
                } else {
                    premiumDialog.setButton(DialogInterface.BUTTON_POSITIVE, webActivity.getString(android.R.string.ok), new PremiumPurchaseClickListener(webActivity, 0));
                }
                premiumDialog.show();
                return;
            case 13:
                // LIKE is set true by every like-dialog answer (actions 13, 14 and 15), but only
                // 13 and 14 write LIKE_YES, so a cancel keeps any earlier LIKE_YES.
                PrefsHelper.getEditor(webActivity).putBoolean("LIKE", true).commit();
                PrefsHelper.getEditor(webActivity).putBoolean("LIKE_YES", false).commit();
                Dialog dialog = webActivity.likeDialog;
                Intrinsics.checkNotNull(dialog);
                // The like dialog is dismissed before the follow-up dialog is created and shown.
                dialog.dismiss();
                FirebaseAnalytics.getInstance(webActivity).logEvent("NEW_LIKE_DIA_NO", null);
                // The follow-up message joins two strings with a space and is cancelable, and its
                // positive button text comes from new_like_btn_no.
                AlertDialog secondaryDialog = new AlertDialog.Builder(webActivity).setMessage(webActivity.getString(R.string.new_like_description) + " " + webActivity.getString(R.string.new_like_description_2)).setTitle(webActivity.getString(R.string.new_like_title)).setCancelable(true).setPositiveButton(webActivity.getString(R.string.new_like_btn_no), null).create();
                // The follow-up is kept in secondaryDialog so action 16 can dismiss it. Its
                // positive button starts with a null listener, and DialogShowListener kind 1 runs
                // when it shows.
                webActivity.secondaryDialog = secondaryDialog;
                Intrinsics.checkNotNull(secondaryDialog);
                secondaryDialog.setOnShowListener(new DialogShowListener(webActivity, 1));
                Dialog dialog2 = webActivity.secondaryDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.show();
                return;
            case 14:
                PrefsHelper.getEditor(webActivity).putBoolean("LIKE", true).commit();
                PrefsHelper.getEditor(webActivity).putBoolean("LIKE_YES", true).commit();
                Dialog dialog3 = webActivity.likeDialog;
                Intrinsics.checkNotNull(dialog3);
                dialog3.dismiss();
                FirebaseAnalytics.getInstance(webActivity).logEvent("NEW_LIKE_DIA_YES", null);
                // AppRater.countLaunch is called only on a yes answer.
                AppRater.countLaunch(webActivity);
                return;
            case 15:
                PrefsHelper.getEditor(webActivity).putBoolean("LIKE", true).commit();
                Dialog dialog4 = webActivity.likeDialog;
                Intrinsics.checkNotNull(dialog4);
                dialog4.dismiss();
                FirebaseAnalytics.getInstance(webActivity).logEvent("NEW_LIKE_DIA_CANCEL", null);
                return;
            case 16:
                // secondaryDialog must be non-null here; in this code it is set by action 13.
                Dialog dialog5 = webActivity.secondaryDialog;
                Intrinsics.checkNotNull(dialog5);
                dialog5.dismiss();
                return;
            case 17:
                WebView webView7 = webActivity.webView;
                Intrinsics.checkNotNull(webView7);
                // WebView.getUrl is null before a page has loaded, and the check then throws
                // before anything is copied.
                String url = webView7.getUrl();
                Intrinsics.checkNotNull(url);
                PrefsHelper.copyToClipboard(webActivity, url);
                Toast.makeText(webActivity, webActivity.getString(R.string.url_copied), Toast.LENGTH_LONG).show();
                return;
            case 18:
                WebView webView8 = webActivity.webView;
                Intrinsics.checkNotNull(webView8);
                webView8.reload();
                return;
            default:
                // Writes MODE_2021 as the opposite of what isDesktopMode returns. Then recreate
                // rebuilds the activity in place, unlike zoom, which starts a new instance.
                if (PrefsHelper.isDesktopMode(webActivity).booleanValue()) {
                    PrefsHelper.getEditor(webActivity).putBoolean("MODE_2021", false).commit();
                } else {
                    PrefsHelper.getEditor(webActivity).putBoolean("MODE_2021", true).commit();
                }
                webActivity.recreate();
                return;
        }
    }
}
