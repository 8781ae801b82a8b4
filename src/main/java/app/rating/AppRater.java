package app.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import bravonex.tv.webbrowser.tvapp.R;

/**
 * The app's launch counter and rate prompt, with the download row's id counter {@link #downloadItemId}.
 */
public final class AppRater {
    /** Id counter of the download row items. */
    public static long downloadItemId;

    /** Launches counted before the rate prompt shows. */
    public static final long LAUNCHES_UNTIL_PROMPT = 5;

    private AppRater() {
    }

    /**
     * Counts a launch in the "apprater" preferences and, from the fifth on, shows the rate dialog.
     * Once "dontshowagain" is stored (never, or rate now), nothing is counted or shown any more.
     */
    public static void countLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("launch_count", 0L) + 1;
        editor.putLong("launch_count", launchCount);
        editor.commit();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context, editor);
        }
    }

    /**
     * The rate dialog: rate now (positive) opens the store listing, never (negative) stops the
     * prompt, later (neutral) only closes it. The buttons get their listeners when it shows.
     */
    public static void showRateDialog(Context context, SharedPreferences.Editor editor) {
        AlertDialog dialog = new AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.rate_us))
            .setMessage(context.getString(R.string.rate_dialog_message))
            .setPositiveButton(context.getString(R.string.rate_dialog_now), null)
            .setNegativeButton(context.getString(R.string.rate_dialog_never), null)
            .setNeutralButton(context.getString(R.string.rate_dialog_later), null)
            .create();
        dialog.setOnShowListener(new RatingDialogShowListener(dialog, context, editor));
        dialog.show();
    }
}
