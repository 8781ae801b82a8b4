package config;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.rating.ConfigLock;
import data.LinkEntry;
import model.MessengerEntry;
import prefs.PrefsHelper;

/**
 * Holds the app's one config (a ConfigLock with its URLs) and what the home rows take from it: the
 * top pages and the messenger web apps.
 */
public final class AppConfigProvider {
    /** Id counter of the history row items. */
    public static long nextHistoryId;

    private static ConfigLock configLock;

    private AppConfigProvider() {
    }

    public static synchronized ConfigLock getConfigLock() {
        if (configLock == null) {
            configLock = new ConfigLock();
        }
        return configLock;
    }

    public static ConfigLock getConfig() {
        return getConfigLock();
    }

    public static ConfigLock config() {
        return getConfigLock();
    }

    public static ConfigLock instance() {
        return getConfigLock();
    }

    /**
     * The top pages: each URL of the config's top page setting (URL_TOP, one or more separated by
     * commas or white space), titled by its host.
     */
    public static List<LinkEntry> getTopPages() {
        List<LinkEntry> pages = new ArrayList<>();
        for (String url : getConfigLock().topUrl.split("[,\\s]+")) {
            if (url.length() > 0) {
                String host = Uri.parse(url).getHost();
                pages.add(new LinkEntry(host == null ? url : host, url));
            }
        }
        return pages;
    }

    /**
     * The messenger web apps of the messenger row, each loaded with the desktop user agent; their
     * cards have no image of their own.
     */
    public static List<MessengerEntry> getMessengers(Context context) {
        String userAgent = PrefsHelper.getDesktopUserAgent(context);
        List<MessengerEntry> messengers = new ArrayList<>();
        messengers.add(new MessengerEntry("MESSENGER_ONE", "Messenger One", "https://messenger-one.example/", userAgent, ""));
        messengers.add(new MessengerEntry("MESSENGER_TWO", "Messenger Two", "https://messenger-two.example/", userAgent, ""));
        return messengers;
    }
}
