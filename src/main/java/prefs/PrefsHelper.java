package prefs;

import android.app.UiModeManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bravonex.tv.webbrowser.tvapp.R;

/**
 * The app's stored settings: one SharedPreferences file, "MyPref" (private mode). Several members
 * reach one stored value under different names; each such group reads and writes one key, given by
 * the constants below.
 */
public final class PrefsHelper {
    public static final String PREFS_NAME = "MyPref";

    /** Desktop (true) or mobile (false) user agent. */
    public static final String KEY_DESKTOP_MODE = "MODE_2021";
    public static final String KEY_DESKTOP_SCALE = "SCALE";
    public static final String KEY_MOBILE_SCALE = "SCALE_MOBILE";
    public static final String KEY_MOUSE_SPEED = "MODE_MOUSE_SPEED";
    public static final String KEY_MOUSE_SIZE = "MODE_MOUSE_SIZE";
    /** The desktop user agent; the standard (mobile) one is under "useragent_standard". */
    public static final String KEY_USER_AGENT = "useragent";
    public static final String KEY_USER_AGENT_STANDARD = "useragent_standard";
    /** The search start page and the search query URL the typed text is appended to. */
    public static final String KEY_SEARCH_PAGE = "search_page";
    public static final String KEY_SEARCH_QUERY = "search_query";
    /** The premium subscription's price as the store gives it, shown in the premium offers. */
    public static final String KEY_PREMIUM_PRICE = "full_premium_abo_price";
    /** Value and text of the option picked in the browser chooser; empty until one is picked. */
    public static final String KEY_BROWSER_CHOICE = "browser_choice";
    public static final String KEY_BROWSER_CHOICE_TEXT = "browser_choice_text";
    /** Map of page URL to the path of its stored preview image. */
    public static final String KEY_PREVIEW_IMAGES = "preview_imgae";
    public static final String KEY_MESSENGER = "messenger";
    /** JSON list of the finished downloads' file names, shown in the home screen's Downloads row. */
    public static final String KEY_DOWNLOADS = "download";

    /** Entitlements, one flag per product id. */
    public static final String FULLSCREEN_VIDEO_MODULE = "fullscreen_video_module";
    public static final String VIDEO_FULLSCREEN = "video_fullscreen";
    public static final String WEB_DOWNLOAD = "web_download";
    public static final String WEB_INCOGNITO = "web_incognito";
    public static final String FULL_PREMIUM_ABO = "full_premium_abo";

    /** Id counter of the favorites row items. */
    public static long nextFavoriteId;

    private PrefsHelper() {
    }

    // --- The preferences and their editor ---

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs(Context context) {
        return getPrefs(context);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static SharedPreferences.Editor editor(Context context) {
        return getEditor(context);
    }

    public static SharedPreferences.Editor editPrefs(Context context) {
        return getEditor(context);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getEditor(context);
    }

    private static boolean getFlag(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    private static void setFlag(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    private static void setString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    // --- User agent mode, zoom and cursor ---

    /** Desktop mode, the default on a TV. */
    public static Boolean isDesktopMode(Context context) {
        return getPrefs(context).getBoolean(KEY_DESKTOP_MODE, true);
    }

    /** The user agent mode (desktop true) under its older name. */
    public static boolean isUserMode(Context context) {
        return isDesktopMode(context);
    }

    public static Integer getDesktopScale(Context context) {
        return getPrefs(context).getInt(KEY_DESKTOP_SCALE, 100);
    }

    public static Integer getDesktopInitialScale(Context context) {
        return getDesktopScale(context);
    }

    public static Integer getMobileScale(Context context) {
        return getPrefs(context).getInt(KEY_MOBILE_SCALE, 100);
    }

    public static Integer getMobileInitialScale(Context context) {
        return getMobileScale(context);
    }

    /** Cursor speed step, 0 to 4. */
    public static Integer getMouseSpeed(Context context) {
        return getPrefs(context).getInt(KEY_MOUSE_SPEED, 2);
    }

    /** Cursor size step, 0 to 4. */
    public static Integer getMouseSize(Context context) {
        return getPrefs(context).getInt(KEY_MOUSE_SIZE, 2);
    }

    // --- User agents ---

    public static String getDesktopUserAgent(Context context) {
        return getPrefs(context).getString(KEY_USER_AGENT, "");
    }

    public static void setUserAgent(Context context, String userAgent) {
        setString(context, KEY_USER_AGENT, userAgent);
    }

    public static void setStartUserAgent(Context context, String userAgent) {
        setUserAgent(context, userAgent);
    }

    public static void setUserAgentStandard(Context context, String userAgent) {
        setString(context, KEY_USER_AGENT_STANDARD, userAgent);
    }

    public static void setStartUserAgentStandard(Context context, String userAgent) {
        setUserAgentStandard(context, userAgent);
    }

    // --- Search ---

    public static void setSearchPage(Context context, String page) {
        setString(context, KEY_SEARCH_PAGE, page);
    }

    /** The search start page; empty until one is set. */
    public static String getSearchStartPage(Context context) {
        return getPrefs(context).getString(KEY_SEARCH_PAGE, "");
    }

    public static String getCurrentUrl(Context context) {
        return getSearchStartPage(context);
    }

    public static String getLastUrl(Context context) {
        return getSearchStartPage(context);
    }

    public static void setSearchQuery(Context context, String query) {
        setString(context, KEY_SEARCH_QUERY, query);
    }

    /** The search query URL that typed text is appended to. */
    public static String getSearchEngineUrl(Context context) {
        return getPrefs(context).getString(KEY_SEARCH_QUERY, "");
    }

    /** The start page from the remote config (STARTPAGE). */
    public static String getDefaultSearchPage(Context context) {
        return getPrefs(context).getString("SEARCH_STARTPAGE", "");
    }

    /** The search query from the remote config (STARTPAGE_Q). */
    public static String getDefaultSearchQuery(Context context) {
        return getPrefs(context).getString("SEARCH_STARTPAGE_Q", "");
    }

    // --- Premium price ---

    /** The premium subscription's price; empty until the store gave it. */
    public static String getPriceText(Context context) {
        return getPrefs(context).getString(KEY_PREMIUM_PRICE, "");
    }

    public static String getSupportEmail(Context context) {
        return getPriceText(context);
    }

    public static String getSubscriptionSku(Context context) {
        return getPriceText(context);
    }

    /** The premium price under the name the cleanup offer reads it by. */
    public static String getCachePath(Context context) {
        return getPriceText(context);
    }

    /** The stored preview image path of the page url, or null when none is stored. */
    public static String getCachePath(Context context, String url) {
        try {
            Map<String, String> previews = new Gson().fromJson(getPrefs(context).getString(KEY_PREVIEW_IMAGES, ""),
                new TypeToken<Map<String, String>>() {
                }.getType());
            return previews == null ? null : previews.get(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // --- Browser chooser ---

    /** The picked option's value; empty while none is picked. */
    public static String getBrowserChoice(Context context) {
        return getPrefs(context).getString(KEY_BROWSER_CHOICE, "");
    }

    public static void setOptionValue(Context context, String value) {
        setString(context, KEY_BROWSER_CHOICE, value);
    }

    public static void setOptionText(Context context, String text) {
        setString(context, KEY_BROWSER_CHOICE_TEXT, text);
    }

    /** First chooser option: this browser's own start page. */
    public static String getFirstOptionValue(Context context) {
        return "0";
    }

    public static String getFirstOptionText(Context context) {
        return context.getString(R.string.bookmark_add_desc) + " " + context.getString(R.string.base_url);
    }

    /** Second chooser option: the default browser. */
    public static String getSecondOptionValue(Context context) {
        return "1";
    }

    public static String getSecondOptionText(Context context) {
        return context.getString(R.string.select_default_browser);
    }

    // --- Entitlements: fullscreen_video_module ---

    public static boolean hasFullscreenVideoModule(Context context) {
        return getFlag(context, FULLSCREEN_VIDEO_MODULE);
    }

    public static void setFullscreenVideoModule(Context context, boolean owned) {
        setFlag(context, FULLSCREEN_VIDEO_MODULE, owned);
    }

    public static boolean isFullscreenModulePurchased(Context context) {
        return hasFullscreenVideoModule(context);
    }

    public static void setFullscreenPurchase(Context context, boolean owned) {
        setFullscreenVideoModule(context, owned);
    }

    public static void setFullscreenModulePurchased(Context context, boolean owned) {
        setFullscreenVideoModule(context, owned);
    }

    public static boolean isSubscribed(Context context) {
        return hasFullscreenVideoModule(context);
    }

    public static void setSubscribed(Context context, boolean owned) {
        setFullscreenVideoModule(context, owned);
    }

    public static void setPurchased1(Context context, boolean owned) {
        setFullscreenVideoModule(context, owned);
    }

    public static boolean isBookmarkCleanupOn(Context context) {
        return hasFullscreenVideoModule(context);
    }

    // --- Entitlements: video_fullscreen ---

    public static boolean hasVideoFullscreen(Context context) {
        return getFlag(context, VIDEO_FULLSCREEN);
    }

    public static void setVideoFullscreen(Context context, boolean owned) {
        setFlag(context, VIDEO_FULLSCREEN, owned);
    }

    public static boolean isVideoFullscreenPurchased(Context context) {
        return hasVideoFullscreen(context);
    }

    public static void setVideoFullscreenPurchased(Context context, boolean owned) {
        setVideoFullscreen(context, owned);
    }

    public static boolean isPremium(Context context) {
        return hasVideoFullscreen(context);
    }

    public static void setPremiumActive(Context context, boolean owned) {
        setVideoFullscreen(context, owned);
    }

    public static boolean isTrialActive(Context context) {
        return hasVideoFullscreen(context);
    }

    public static void setPurchased5(Context context, boolean owned) {
        setVideoFullscreen(context, owned);
    }

    public static boolean isHistoryCleanupOn(Context context) {
        return hasVideoFullscreen(context);
    }

    // --- Entitlements: full_premium_abo (the premium subscription) ---

    public static boolean hasFullPremiumAbo(Context context) {
        return getFlag(context, FULL_PREMIUM_ABO);
    }

    public static void setFullPremiumAbo(Context context, boolean owned) {
        setFlag(context, FULL_PREMIUM_ABO, owned);
    }

    public static boolean hasFullPremium(Context context) {
        return hasFullPremiumAbo(context);
    }

    public static void setFullPremium(Context context, boolean owned) {
        setFullPremiumAbo(context, owned);
    }

    public static boolean isPremiumPurchased(Context context) {
        return hasFullPremiumAbo(context);
    }

    public static void setPremiumPurchased(Context context, boolean owned) {
        setFullPremiumAbo(context, owned);
    }

    public static boolean isInAppPurchased(Context context) {
        return hasFullPremiumAbo(context);
    }

    public static void setInAppPurchased(Context context, boolean owned) {
        setFullPremiumAbo(context, owned);
    }

    public static boolean isPurchased(Context context) {
        return hasFullPremiumAbo(context);
    }

    public static boolean isPremiumUser(Context context) {
        return hasFullPremiumAbo(context);
    }

    public static void setPurchased2(Context context, boolean owned) {
        setFullPremiumAbo(context, owned);
    }

    public static boolean isCacheCleanupOn(Context context) {
        return hasFullPremiumAbo(context);
    }

    // --- Entitlements: web_download ---

    public static boolean hasWebDownload(Context context) {
        return getFlag(context, WEB_DOWNLOAD);
    }

    public static void setWebDownload(Context context, boolean owned) {
        setFlag(context, WEB_DOWNLOAD, owned);
    }

    public static boolean isDownloadPurchased(Context context) {
        return hasWebDownload(context);
    }

    public static void setDownloadPurchased(Context context, boolean owned) {
        setWebDownload(context, owned);
    }

    public static void setFeaturePurchased(Context context, boolean owned) {
        setWebDownload(context, owned);
    }

    public static void setPurchased4(Context context, boolean owned) {
        setWebDownload(context, owned);
    }

    public static boolean isAdFree(Context context) {
        return hasWebDownload(context);
    }

    // --- Entitlements: web_incognito ---

    public static boolean hasWebIncognito(Context context) {
        return getFlag(context, WEB_INCOGNITO);
    }

    public static void setWebIncognito(Context context, boolean owned) {
        setFlag(context, WEB_INCOGNITO, owned);
    }

    public static boolean isIncognitoPurchased(Context context) {
        return hasWebIncognito(context);
    }

    public static void setIncognitoPurchased(Context context, boolean owned) {
        setWebIncognito(context, owned);
    }

    public static void setAdsPurchased(Context context, boolean owned) {
        setWebIncognito(context, owned);
    }

    public static void setPurchased3(Context context, boolean owned) {
        setWebIncognito(context, owned);
    }

    // --- Device and actions ---

    /** True on a TV (television UI mode or the leanback feature). */
    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** Stores the messenger last opened from the home screen. */
    public static void recordMessenger(Context context, String url) {
        setString(context, KEY_MESSENGER, url);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
    }

    /**
     * Opens a downloaded file in an app that views its type; nothing happens if none can. A file not
     * yet in the stored download list joins it at the end first.
     */
    public static void openDownloadedFile(Context context, String filePath) {
        List<String> downloads = new Gson().fromJson(getPrefs(context).getString(KEY_DOWNLOADS, ""),
            new TypeToken<List<String>>() {
            }.getType());
        if (downloads == null) {
            downloads = new ArrayList<>();
        }
        if (!downloads.contains(filePath)) {
            downloads.add(filePath);
            getEditor(context).putString(KEY_DOWNLOADS, new Gson().toJson(downloads)).commit();
        }
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            // A bare file name is one the download manager saved in the public downloads folder
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filePath);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Opens the downloaded file at filePath (the messenger screen's name for it). */
    public static void loadUrl(Context context, String filePath) {
        openDownloadedFile(context, filePath);
    }
}
