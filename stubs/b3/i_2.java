package b3;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for the measurement upload's store: an in-memory SQLite database. */
public final class i_2 extends Component {
    private SQLiteDatabase database;

    public i_2(x1 owner) {
        super(owner);
    }

    /** Opens the database and creates its table. */
    public void w0() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
            database.execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (trigger_uri TEXT, timestamp_millis INTEGER)");
        }
    }

    /** Whether the database is open. */
    public boolean b0() {
        return database != null && database.isOpen();
    }

    public SQLiteDatabase A() {
        return database;
    }
}
