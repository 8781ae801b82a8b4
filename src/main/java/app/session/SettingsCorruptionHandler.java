/*
 * Handles a corrupted settings DataStore by logging a warning that names the current process, then
 * returning a new MutablePreferences as the replacement value. INSTANCE is shared because the
 * handler holds no state.
 */
package app.session;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function1;
import androidx.datastore.preferences.core.MutablePreferences;
import process.ProcessNames;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;
import androidx.datastore.core.CorruptionException;

public final class SettingsCorruptionHandler extends Lambda implements Function1 {
    public static final SettingsCorruptionHandler INSTANCE = new SettingsCorruptionHandler(1);

    public SettingsCorruptionHandler(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object ex) {
        CorruptionException exception = (CorruptionException) ex;
        Preconditions.checkNotNullParameter(exception, "ex");
        StringBuilder sb = new StringBuilder("CorruptionException in settings DataStore in ");
        // API 33+ and API 28+ expose the process name; older devices use the fallback lookup
        int sdk = Build.VERSION.SDK_INT;
        String appName;
        if (sdk >= 33) {
            appName = android.os.Process.myProcessName();
        } else if (sdk < 28 || (appName = Application.getProcessName()) == null) {
            appName = ProcessNames.current();
            if (appName == null) {
                appName = "";
            }
        }
        sb.append(appName);
        sb.append('.');
        Log.w("SessionsSettings", sb.toString(), exception);
        return new MutablePreferences(true);
    }
}
