package measurement;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for the measurement upload's store: an in-memory SQLite database. */
public final class UploadStore extends UploadComponent {
    private SQLiteDatabase database;

    public UploadStore(MeasurementUploader owner) {
        super(owner);
    }

    /** Opens the database and creates its table. */
    public void open() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
            database.execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (trigger_uri TEXT, timestamp_millis INTEGER)");
        }
    }

    /** Whether the database is open. */
    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public SQLiteDatabase database() {
        return database;
    }
}
