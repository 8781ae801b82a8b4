package dialog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's shared internal database (kind 2, as DatabaseProvider builds it). Tables are created by
 * the code that uses them, so creating the database adds none. flag is kept as given.
 */
public final class DialogDismissListener extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "app_internal.db";

    public final int kind;
    public final boolean flag;

    public DialogDismissListener(Context context, int kind, boolean flag) {
        super(context, DATABASE_NAME, null, 1);
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
