package V2;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the app set ID store: x is the context; O(context) the preferences the ID is kept in. */
public class e_2 {
    public final Object x;

    public e_2(Context context) {
        this.x = context;
    }

    public static SharedPreferences O(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }
}
