package util;

import android.os.Build;

/** Stand-in for the media library's device facts: the SDK level the app runs on. */
public final class DeviceInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private DeviceInfo() {
    }
}
