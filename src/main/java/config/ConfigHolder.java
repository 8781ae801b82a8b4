package config;

import android.content.Context;

import java.util.Calendar;

import prefs.PrefsHelper;

/**
 * Merged holder told apart by kind: kind 15 is the shared instance (created once under the
 * ConfigLock class monitor) of the daily free fullscreen allowance; kind 2 is the settings holder
 * handed to the video ads loaders.
 */
public final class ConfigHolder {
    /** The kind 15 instance, created on first use by the callers. */
    public static ConfigHolder instance;

    /** Day of the last reset of the free fullscreen uses, as year * 1000 + day of year. */
    public static final String KEY_USES_DAY = "FULLSCREEN_MODULE_USES_DAY";
    /** Free fullscreen uses left today. */
    public static final String KEY_USES = "FULLSCREEN_MODULE_USES";

    public final int kind;

    public ConfigHolder(int kind) {
        this.kind = kind;
    }

    /**
     * On the first call of a day the free fullscreen uses are reset to the daily limit
     * (DAILY_FREE_FULLSCREENS from the remote config); later calls that day leave the count as it is.
     */
    public static void setDailyLimit(Context context, long dailyLimit) {
        Calendar now = Calendar.getInstance();
        long today = now.get(Calendar.YEAR) * 1000L + now.get(Calendar.DAY_OF_YEAR);
        if (PrefsHelper.getPrefs(context).getLong(KEY_USES_DAY, 0L) != today) {
            PrefsHelper.getEditor(context).putLong(KEY_USES, dailyLimit).putLong(KEY_USES_DAY, today).commit();
        }
    }

    /** The daily reset under its other name. */
    public static void setDailyFreeFullscreens(Context context, long dailyLimit) {
        setDailyLimit(context, dailyLimit);
    }
}
