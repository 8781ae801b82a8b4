/*
 * Lazily builds one DialogDismissListener for the process and returns that same object on every
 * later call; creation is guarded by a lock on INSTANCE, so concurrent first calls cannot build
 * two.
 */
package database;

import dialog.DialogDismissListener;

import android.content.Context;

public final class DatabaseProvider {
    public static final DatabaseProvider INSTANCE = new DatabaseProvider();
    public DialogDismissListener database = null;

    public static DialogDismissListener getDatabase(Context context) {
        DatabaseProvider databaseProvider = INSTANCE;
        synchronized (databaseProvider) {
            if (databaseProvider.database == null) {
                // Only the first call builds the object, so the context argument of any later call
                // is ignored.
                databaseProvider.database = new DialogDismissListener(context.getApplicationContext() != null ? context.getApplicationContext() : context, 2, false);
            }
            return databaseProvider.database;
        }
    }
}
