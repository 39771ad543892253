package work.db.schema;

import android.content.Context;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Last schema step of my_docs.db, 5 to 6 (the database is at version 6). Its own statements did
 * not survive; like the earlier steps it brings the database to the current tables.
 */
public final class ContextMigration extends Migration {

    public final Context context;

    public final int kind;

    public ContextMigration(Context context, int kind) {
        super(5, 6);
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        SchemaMigration.upgrade(db);
    }
}
