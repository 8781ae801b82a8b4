package androidx.activity.result;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.rating.RatingDialogShowListener;
import bravonex.tv.webbrowser.tvapp.R;
import kotlin.ResultKt;

/**
 * The app's launch counter and rate prompt, merged under this short name with two small helpers:
 * the download row's id counter {@link #g_2} and the coroutine result check {@link #v}.
 */
public final class c_2 {
    /** Id counter of the download row items. */
    public static long g_2;

    /** Launches counted before the rate prompt shows. */
    public static final long LAUNCHES_UNTIL_PROMPT = 5;

    private c_2() {
    }

    /**
     * Counts a launch in the "apprater" preferences and, from the fifth on, shows the rate dialog.
     * Once "dontshowagain" is stored (never, or rate now), nothing is counted or shown any more.
     */
    public static void b(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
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
            .setPositiveButton(context.getString(R.string.rate_dialog_now), (DialogInterface.OnClickListener) null)
            .setNegativeButton(context.getString(R.string.rate_dialog_never), (DialogInterface.OnClickListener) null)
            .setNeutralButton(context.getString(R.string.rate_dialog_later), (DialogInterface.OnClickListener) null)
            .create();
        dialog.setOnShowListener(new RatingDialogShowListener(dialog, context, editor));
        dialog.show();
    }

    /** Throws the failure a coroutine step was resumed with, if any. */
    public static void v(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
