/*
 * Switches a WebActivity between windowed and fullscreen browsing, and doubles as the activity's
 * billing setup listener. Entering fullscreen hides the toolbar and mouse bar and pauses any
 * visible ad, recording that in the activity's pendingFlag. It then sets the fullscreen and
 * keep-screen-on window flags. For users who are not premium, subscribed or purchased, it spends
 * one stored FULLSCREEN_MODULE_USES credit, or shows a premium dialog and returns early when none
 * remain. Leaving fullscreen restores the bars and window flags and resumes the paused ad. For
 * non-paying users it also schedules an ActivityRunnable after 5 s. Once billing connects
 * successfully, in-app and subscription purchases are queried.
 */
package app.callbacks;

import bravonex.tv.webbrowser.tvapp.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import config.ConfigHolder;
import androidx.media3.exoplayer.ExoPlayer;
import prefs.PrefsHelper;
import app.rating.ConfigLock;
import common.StringUtils;

import bravonex.tv.webbrowser.tvapp.activities.WebActivity;

public final class FullscreenModeListener implements BillingClientStateListener {
    /**
     * Shared with the activity: this class reads and writes its toolbarLayout, mouseBarLayout,
     * playerView, player, pendingFlag and billingClient fields directly.
     */
    public final WebActivity activity;

    public FullscreenModeListener(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * This method changes views, window flags and shows dialogs and toasts, so it has to run on
     * the main thread.
     */
    public void setFullscreen(boolean isFullscreen) {
        if (isFullscreen) {
            // --- FULLSCREEN ACTIVE ---
            View topBar = this.activity.toolbarLayout;
            topBar.setVisibility(View.GONE);
            View mouseBar = this.activity.mouseBarLayout;
            mouseBar.setVisibility(View.GONE);

            View playView = this.activity.playerView;
            // The ad is paused only if it is currently visible. pendingFlag records this so the
            // exit path knows to show and resume it again.
            if (playView != null && playView.getVisibility() == View.VISIBLE) {
                // Hide and pause the running ad until fullscreen is left
                PlayerView adView = this.activity.playerView;
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                WebActivity hostActivity = this.activity;
                hostActivity.pendingFlag = true;
                ExoPlayer player = hostActivity.player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                PlayerView pausedView = this.activity.playerView;
                if (pausedView != null) {
                    pausedView.onPause();
                }
            }

            WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
            // Both flags are ORed into the existing ones. The exit path clears exactly these two.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.activity.getWindow().setAttributes(attributes);
            // LOW_PROFILE only dims the system bars; it does not hide them.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

            WebActivity webActivity = this.activity;
            // Paying users skip the whole credit check and go straight to the hint toast.
            if (!PrefsHelper.isPremium(webActivity) && !PrefsHelper.isSubscribed(webActivity) && !PrefsHelper.isPurchased(webActivity)) {
                // Double-checked creation under the ConfigLock class lock, so at most one
                // ConfigHolder is created even if several threads arrive together.
                if (ConfigHolder.instance == null) {
                    synchronized (ConfigLock.class) {
                        if (ConfigHolder.instance == null) {
                            ConfigHolder.instance = new ConfigHolder(15);
                        }
                    }
                }

                SharedPreferences prefs = PrefsHelper.getPrefs(webActivity);
                // A missing key reads as 0, so a user with no stored credits goes straight to the
                // premium dialog.
                long remainingUses = prefs.getLong("FULLSCREEN_MODULE_USES", 0L);

                // Both zero and negative counts count as exhausted.
                if (remainingUses <= 0L) {
                    // No free fullscreen uses left: offer premium instead
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(webActivity);
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.setTitle(webActivity.getString(R.string.dialog_premium_title));
                    String messageStart = webActivity.getString(R.string.dialog_premium_text_1);
                    String pointOne = webActivity.getString(R.string.dialog_premium_text_2);
                    String pointTwo = webActivity.getString(R.string.dialog_premium_text_3);
                    String pointTwoDetail = webActivity.getString(R.string.dialog_premium_text_3_details);
                    String pointThree = webActivity.getString(R.string.dialog_premium_text_4);
                    String offerText = webActivity.getString(R.string.dialog_premium_subtitle);
                    String price = PrefsHelper.getPriceText(webActivity);
                    String messageEnd = webActivity.getString(R.string.details_short_title);
                    StringBuilder builder = new StringBuilder();
                    builder.append(messageStart).append("\n\n");
                    builder.append("\u2606 ").append(pointOne).append("\n\n");
                    builder.append("\u2606 ").append(pointTwo);
                    // The message reads: intro, then three star-marked points (the second with its
                    // detail in parentheses), then the offer line followed by the price, then the
                    // closing line, with blank lines between blocks.
                    StringUtils.appendAll(builder, " (", pointTwoDetail, ")\n\n\u2606 ", pointThree);
                    StringUtils.appendAll(builder, "\n\n", offerText, " ", price);
                    builder.append("\n\n");
                    builder.append(messageEnd);
                    String message = builder.toString();
                    dialog.setMessage(message);
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, webActivity.getString(R.string.dialog_premium_no),
                        new DialogHideClickListener(dialog, 2));

                    // Variant 5 is used when there is no price text yet, and 4 when a price
                    // exists. The positive button is labelled OK in both cases.
                    String currentPrice = PrefsHelper.getPriceText(webActivity);
                    if (currentPrice.length() == 0) {
                        String okText = webActivity.getString(android.R.string.ok);
                        PremiumPurchaseClickListener listener = new PremiumPurchaseClickListener(webActivity, 5);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, listener);
                    } else {
                        String okText = webActivity.getString(android.R.string.ok);
                        PremiumPurchaseClickListener listener = new PremiumPurchaseClickListener(webActivity, 4);
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, listener);
                    }

                    // This path returns before ActivityRunnable 2 and the hint toast. The bars
                    // stay hidden and the fullscreen window flags stay set.
                    dialog.show();
                    WebActivity current = this.activity;
                    current.runOnUiThread(new ActivityRunnable(current, 1));
                    return;
                } else {
                    // Consume one free fullscreen use
                    if (ConfigHolder.instance == null) {
                        synchronized (ConfigLock.class) {
                            if (ConfigHolder.instance == null) {
                                ConfigHolder.instance = new ConfigHolder(15);
                            }
                        }
                    }

                    SharedPreferences usesPrefs = PrefsHelper.getPrefs(webActivity);
                    // The count is read again here and decremented by one, so a stored 3 becomes
                    // 2.
                    long storedUses = usesPrefs.getLong("FULLSCREEN_MODULE_USES", 0L);

                    long decrementedUses = storedUses - 1L;
                    SharedPreferences.Editor editor = PrefsHelper.getEditor(webActivity);
                    SharedPreferences.Editor updatedEditor = editor.putLong("FULLSCREEN_MODULE_USES", decrementedUses);
                    // commit writes synchronously, so updateFullscreenState already sees the
                    // decremented count.
                    updatedEditor.commit();
                    webActivity.updateFullscreenState();
                }
            }

            WebActivity current = this.activity;
            // This is reached by paying users and after a credit was consumed, but not when the
            // premium dialog was shown.
            current.runOnUiThread(new ActivityRunnable(current, 2));

            Context context = this.activity;
            String message = context.getString(R.string.fullscreen_hint);
            int duration = Toast.LENGTH_LONG;
            Toast.makeText(context, message, duration).show();

        } else {
            // --- FULLSCREEN INACTIVE ---
            View topBar = this.activity.toolbarLayout;
            // The mouse bar is restored further down, and only if the user's setting allows it.
            topBar.setVisibility(View.VISIBLE);

            WebActivity webActivity = this.activity;
            // pendingFlag is cleared only when playerView exists. If the view is null, the flag
            // stays true for the next exit.
            if (webActivity.pendingFlag) {
                // Resume the ad that was paused on entering fullscreen
                View adView = webActivity.playerView;
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    ExoPlayer player = this.activity.player;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                    PlayerView resumedView = this.activity.playerView;
                    if (resumedView != null) {
                        // Only a GLSurfaceView surface receives onResume; any other surface type
                        // is left as it is.
                        View surface = resumedView.surfaceView;
                        if (surface instanceof GLSurfaceView) {
                            ((GLSurfaceView) surface).onResume();
                        }
                    }
                    this.activity.pendingFlag = false;
                }
            }

            SharedPreferences prefs = PrefsHelper.getPrefs(this.activity);
            // The key defaults to true, so the mouse bar comes back unless the user turned it off.
            boolean showMouseSpeed = prefs.getBoolean("SHOW_MOUSE_SPEED", true);
            if (showMouseSpeed) {
                View mouseBar = this.activity.mouseBarLayout;
                mouseBar.setVisibility(View.VISIBLE);
            }

            WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
            // Masking with ~A & ~B clears both flags and leaves every other window flag unchanged.
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN & ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            this.activity.getWindow().setAttributes(attributes);
            this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            // Non-paying users get ActivityRunnable variant 3 on the main looper 5000 ms after
            // leaving fullscreen.
            if (!PrefsHelper.isPremium(this.activity) && !PrefsHelper.isSubscribed(this.activity) && !PrefsHelper.isPurchased(this.activity)) {
                Handler handler = new Handler(Looper.getMainLooper());
                WebActivity activityReference = this.activity;
                handler.postDelayed(new ActivityRunnable(activityReference, 3), 5000L);
            }
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the billing library's OK. For any other result, neither purchase
        // query is made.
        if (billingResult.responseCode == 0) {
            WebActivity activityRef = this.activity;

            BillingClient inAppClient = activityRef.billingClient;
            // In-app and subscription purchases are queried separately, each with its own
            // BillingCallback variant (9 and 10). Both use the activity's billingClient.
            inAppClient.queryPurchasesAsync("inapp", new BillingCallback(activityRef, 9));

            BillingClient subsClient = activityRef.billingClient;
            subsClient.queryPurchasesAsync("subs", new BillingCallback(activityRef, 10));
        }
    }
}
