package app.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bravonex.tv.webbrowser.tvapp.R;
import config.AppConfigProvider;
import prefs.PrefsHelper;

/**
 * The app's URL config (start, search, top and favorite pages and the emergency kill switch URL),
 * held once by AppConfigProvider. Its class is also the monitor under which ConfigHolder.instance
 * is created. Fetched URLs are kept in the preferences, so a later start has them before the
 * next fetch.
 */
public final class ConfigLock {
    static final String KEY_START = "URL_START";
    static final String KEY_SEARCH = "URL_SEARCH";
    static final String KEY_TOP = "URL_TOP";
    static final String KEY_FAVORITE = "URL_FAVORITE";
    static final String KEY_KILLSWITCH = "EMERGENCY_URL_KILLSWITCH";

    public String startUrl = "";
    public String searchUrl = "";
    public String topUrl = "";
    public String favoriteUrl = "";
    public String killSwitchUrl = "";
    private Context context;

    /**
     * Sets the URLs at start. An empty argument keeps the value stored by an earlier fetch (or
     * empty when there was none).
     */
    public void initialize(String start, String search, String top, String favorite, String killSwitch, Context context) {
        this.context = context.getApplicationContext();
        this.startUrl = orStored(start, KEY_START);
        this.searchUrl = orStored(search, KEY_SEARCH);
        this.topUrl = orStored(top, KEY_TOP);
        this.favoriteUrl = orStored(favorite, KEY_FAVORITE);
        this.killSwitchUrl = orStored(killSwitch, KEY_KILLSWITCH);
    }

    /** Takes the fetched URLs and stores them; the kill switch is stored even when empty. */
    public void initUrls(String start, String search, String top, String favorite, String killSwitch, Context context) {
        this.context = context.getApplicationContext();
        this.startUrl = start == null ? "" : start;
        this.searchUrl = search == null ? "" : search;
        this.topUrl = top == null ? "" : top;
        this.favoriteUrl = favorite == null ? "" : favorite;
        this.killSwitchUrl = killSwitch == null ? "" : killSwitch;
        PrefsHelper.getEditor(this.context).putString(KEY_START, this.startUrl).putString(KEY_SEARCH, this.searchUrl)
            .putString(KEY_TOP, this.topUrl).putString(KEY_FAVORITE, this.favoriteUrl)
            .putString(KEY_KILLSWITCH, this.killSwitchUrl).commit();
    }

    private String orStored(String value, String key) {
        if (value != null && value.length() > 0) {
            return value;
        }
        return PrefsHelper.getPrefs(this.context).getString(key, "");
    }

    /**
     * The page the browser opens without a given URL: the emergency URL while one is set, else the
     * start page picked in the chooser (second option: the search start page), else the app's
     * start URL.
     */
    public String getPrimaryUrl() {
        if (killSwitchUrl.length() > 0) {
            return killSwitchUrl;
        }
        if (context != null && PrefsHelper.getSecondOptionValue(context).equals(PrefsHelper.getBrowserChoice(context))) {
            String searchStartPage = PrefsHelper.getSearchStartPage(context);
            if (searchStartPage.length() > 0) {
                return searchStartPage;
            }
        }
        return startUrl;
    }

    public String primaryUrl() {
        return getPrimaryUrl();
    }

    /** The app's search page (the emergency URL while one is set). */
    public String getSecondaryUrl() {
        return killSwitchUrl.length() > 0 ? killSwitchUrl : searchUrl;
    }

    public String secondaryUrl() {
        return getSecondaryUrl();
    }

    /**
     * The URL WebActivity opens: the one its starter put in the intent (under load_url,
     * webactivity_urls, or pref_key_url for a zoom restart), else the primary URL.
     */
    public static String resolveUrl(Activity activity, Intent intent) {
        int[] keys = {R.string.load_url, R.string.webactivity_urls, R.string.pref_key_url};
        if (intent != null) {
            for (int key : keys) {
                String url = intent.getStringExtra(activity.getString(key));
                if (url != null && url.length() > 0) {
                    return url;
                }
            }
        }
        ConfigLock config = AppConfigProvider.getConfigLock();
        if (config.context == null) {
            config.initialize("", "", "", "", "", activity);
        }
        return config.getPrimaryUrl();
    }
}
