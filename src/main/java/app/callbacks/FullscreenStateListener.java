/*
 * Turns the window's fullscreen state on and off for a web activity and gates page fullscreen
 * behind premium status or a stock of free uses kept in preferences. As a billing setup listener,
 * it also refreshes stored purchase flags once billing connects. VideoFullscreenChromeClient calls
 * setFullscreen with true when a custom view is shown and with false when it is hidden. Gating
 * works through DelayedScriptRunner: mode 1 injects a script that keeps pushing the page out of
 * fullscreen, and mode 2 removes it. Purchase results arrive later through PurchaseHandler
 * callbacks.
 */
package app.callbacks;

import bravonex.tv.webbrowser.tvapp.R;
import app.rating.AppRater;
import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.rating.ConfigLock;
import config.ConfigHolder;
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom;
import prefs.PrefsHelper;

public final class FullscreenStateListener implements BillingClientStateListener {
    public final WebActivityCustom activity;

    public FullscreenStateListener(WebActivityCustom webActivityCustom) {
        this.activity = webActivityCustom;
    }

    /**
     * The window flags and low-profile UI are applied before the entitlement check, so they are
     * set even when the premium dialog then blocks page fullscreen.
     */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.activity.getWindow().setAttributes(attributes);
            this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            WebActivityCustom webActivityCustom = this.activity;
            // Premium, subscribed or trial users skip the use count entirely and only have the
            // blocking script removed.
            if (PrefsHelper.isPremiumUser(webActivityCustom) || PrefsHelper.isSubscribed(webActivityCustom) || PrefsHelper.isTrialActive(webActivityCustom)) {
                webActivityCustom.runOnUiThread(new DelayedScriptRunner(webActivityCustom, 2));
            } else {
                // Creates the shared ConfigHolder on first use with double-checked locking on
                // ConfigLock; checkNotNull then throws if it is still null.
                if (ConfigHolder.instance == null) {
                    synchronized (ConfigLock.class) {
                        if (ConfigHolder.instance == null) {
                            ConfigHolder.instance = new ConfigHolder(15);
                        }
                    }
                }
                ConfigHolder configHolder = ConfigHolder.instance;
                Intrinsics.checkNotNull(configHolder);
                long j = PrefsHelper.getPrefs(this.activity).getLong("FULLSCREEN_MODULE_USES", 0L);
                // No free fullscreen uses left: offer the purchase and keep fullscreen blocked
                if (j <= 0) {
                    // The dialog body is built from localized strings as a starred list, followed
                    // by the subscription product id and a closing line.
                    AlertDialog premiumDialog = new AlertDialog.Builder(this.activity).create();
                    premiumDialog.setTitle(this.activity.getString(R.string.dialog_premium_title));
                    String messageStart = this.activity.getString(R.string.dialog_premium_text_1);
                    String pointOne = this.activity.getString(R.string.dialog_premium_text_2);
                    String pointTwo = this.activity.getString(R.string.dialog_premium_text_3);
                    String pointTwoDetail = this.activity.getString(R.string.dialog_premium_text_3_details);
                    String pointThree = this.activity.getString(R.string.dialog_premium_text_4);
                    String offerText = this.activity.getString(R.string.dialog_premium_subtitle);
                    String subscriptionSku = PrefsHelper.getSubscriptionSku(this.activity);
                    String messageEnd = this.activity.getString(R.string.details_short_title);
                    StringBuilder sb = new StringBuilder();
                    sb.append(messageStart);
                    sb.append("\n\n☆ ");
                    sb.append(pointOne);
                    sb.append("\n\n☆ ");
                    sb.append(pointTwo);
                    sb.append(" (").append(pointTwoDetail).append(")\n\n☆ ").append(pointThree);
                    sb.append("\n\n").append(offerText).append(" ").append(subscriptionSku);
                    sb.append("\n\n");
                    sb.append(messageEnd);
                    premiumDialog.setMessage(sb.toString());
                    premiumDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.dialog_premium_no), new DialogHideClickListener(premiumDialog, 4));
                    String currentSku = PrefsHelper.getSubscriptionSku(this.activity);
                    Intrinsics.checkNotNull(currentSku);
                    // An empty subscription id picks kind 3 and any other value picks kind 2; the
                    // checkNotNull above throws if the id is null.
                    int buttonKind = currentSku.length() == 0 ? 3 : 2;
                    String okText = this.activity.getString(android.R.string.ok);
                    premiumDialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new PremiumDialogClickListener(webActivityCustom, buttonKind));
                    premiumDialog.show();
                    // The blocking script is injected after the dialog is shown, and the method
                    // returns early, so the fullscreen hint toast is not shown in this case.
                    this.activity.runOnUiThread(new DelayedScriptRunner(this.activity, 1));
                    return;
                } else {
                    if (ConfigHolder.instance == null) {
                        synchronized (ConfigLock.class) {
                            if (ConfigHolder.instance == null) {
                                ConfigHolder.instance = new ConfigHolder(15);
                            }
                        }
                    }
                    ConfigHolder configHolder2 = ConfigHolder.instance;
                    Intrinsics.checkNotNull(configHolder2);
                    long j2 = PrefsHelper.getPrefs(this.activity).getLong("FULLSCREEN_MODULE_USES", 0L);
                    // Consumes one free use: a stored 3 becomes 2, and a stored 1 becomes 0, so
                    // the next request shows the dialog. commit writes synchronously, so the new
                    // count is stored before the script is removed.
                    long j3 = j2 - 1;
                    PrefsHelper.getPrefsEditor(this.activity).putLong("FULLSCREEN_MODULE_USES", j3).commit();
                    webActivityCustom.runOnUiThread(new DelayedScriptRunner(webActivityCustom, 2));
                }
            }
            // Reached by entitled users and by users who just spent a free use.
            Toast.makeText(this.activity, this.activity.getString(R.string.fullscreen_hint), Toast.LENGTH_LONG).show();
            return;
        }
        // Leaving fullscreen clears the same two flags and restores visible system UI.
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.activity.getWindow().setAttributes(attributes);
        this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        WebActivityCustom webActivityCustom5 = this.activity;
        if (PrefsHelper.isPremiumUser(webActivityCustom5) || PrefsHelper.isSubscribed(webActivityCustom5) || PrefsHelper.isTrialActive(webActivityCustom5)) {
            // Entitled users have the exit counted by AppRater. Others instead see the
            // remaining-uses toast five seconds later through DelayedScriptRunner mode 3.
            AppRater.countLaunch(this.activity);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedScriptRunner(this.activity, 3), 5000L);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is BillingClient's OK; any other result leaves stored purchase flags
        // untouched.
        if (billingResult.responseCode == 0) {
            WebActivityCustom webActivityCustom = this.activity;
            BillingClient billingClient = webActivityCustom.billingClient;
            Intrinsics.checkNotNull(billingClient);
            // In-app products go to PurchaseHandler mode 9 and subscriptions go to mode 10. Both
            // queries are asynchronous, so their callbacks may arrive in either order.
            billingClient.queryPurchasesAsync("inapp", new PurchaseHandler(webActivityCustom, 9));
            BillingClient billingClient2 = webActivityCustom.billingClient;
            Intrinsics.checkNotNull(billingClient2);
            billingClient2.queryPurchasesAsync("subs", new PurchaseHandler(webActivityCustom, 10));
        }
    }
}
