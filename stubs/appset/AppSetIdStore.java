package appset;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the app set ID store: context is the context; getPreferences(context) the
 * preferences the ID is kept in.
 */
public class AppSetIdStore {
    public final Object context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }
}
