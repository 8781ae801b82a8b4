package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Remote Config: its values are those of the defaults file shipped with the
 * app (res/xml/remote_config_defaults.xml, in the defaults-map form); the fetch reads that file and
 * completes at once, nothing goes over the network. A missing key reads as "", 0 or false.
 */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /** Executor for the config work (settings): runs each job at once on the caller's thread. */
    public final Executor executor = Runnable::run;

    private final Map<String, String> values = new HashMap<>();
    private boolean loaded;
    /** Minimum fetch interval in seconds, as last set through the settings. */
    public long minimumFetchIntervalSeconds = 43200L;
    /** Fetch timeout in seconds, as last set through the settings. */
    public long fetchTimeoutSeconds = 60L;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches and activates: reads the shipped defaults; the task holds whether values changed. */
    public Task<Boolean> fetchAndActivate() {
        boolean changed;
        synchronized (this) {
            changed = !loaded;
            load();
        }
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase();
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }

    private synchronized String value(String key) {
        load();
        return values.get(key);
    }

    private void load() {
        if (loaded) {
            return;
        }
        Context context = currentApplication();
        if (context == null) {
            return;
        }
        loaded = true;
        int id = context.getResources().getIdentifier("remote_config_defaults", "xml", context.getPackageName());
        if (id == 0) {
            Log.w("FirebaseRemoteConfig", "no remote_config_defaults.xml shipped");
            return;
        }
        try (XmlResourceParser parser = context.getResources().getXml(id)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key.trim(), value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "could not read remote_config_defaults.xml", e);
        }
    }

    /** The application of this process (Firebase holds it through its app object). */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
