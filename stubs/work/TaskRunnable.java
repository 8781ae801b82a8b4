package work;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

import appset.AppSetIdClient;

/**
 * Stand-in for Play services jobs, told apart by kind. Kind 16: gives the app set ID kept on the
 * device (made once, stored under "app_set_id" in "app_set_id_storage"), records when it was last
 * used, and completes the source with it. Other kinds run the Runnable given as first.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (kind == 16) {
            Context context = ((AppSetIdClient) first).context;
            SharedPreferences prefs = context.getSharedPreferences("app_set_id_storage", 0);
            String id = prefs.getString("app_set_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("app_set_id", id).apply();
            }
            prefs.edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).apply();
            ((TaskCompletionSource<Object>) second).setResult(id);
        } else {
            ((Runnable) first).run();
        }
    }
}
