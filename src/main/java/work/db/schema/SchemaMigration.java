package work.db.schema;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Schema steps 1 to 5 of my_docs.db. The statements of the old versions did not survive, so every
 * step brings the database to the current tables: missing tables and indexes are created and
 * missing columns are added (NOT NULL ones with 0), keeping the rows already stored.
 */
public final class SchemaMigration extends Migration {

    /** The current CREATE statements, as in SchemaCallback.createAllTables. */
    static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS `documents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `thumbnail` TEXT, `marked` INTEGER NOT NULL, `creation_date` INTEGER, `category_id` INTEGER NOT NULL, `last_update_date` INTEGER, `color` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync` INTEGER NOT NULL, `order` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `icon` INTEGER NOT NULL, `color` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL, `grouping_by` TEXT, `grouping_order` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `parent_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `metas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` TEXT, `document_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `order` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `document_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `thumbnail` TEXT, `md5` TEXT, `order` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER NOT NULL, `content` TEXT, `done` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `document_id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `actions` (`id` INTEGER NOT NULL, `type` TEXT, `entity` TEXT, `entity_id` INTEGER NOT NULL, `add_date` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `colors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` INTEGER NOT NULL, `type` INTEGER NOT NULL, `order` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER)"
    };

    /**
     * Matches one column definition: for "`type` INTEGER NOT NULL", group 1 is type, group 2
     * INTEGER and group 3 " NOT NULL". In "PRIMARY KEY(`id`)" the backticked name is followed by
     * ")", not a type, so it does not match.
     */
    private static final Pattern COLUMN = Pattern.compile("`(\\w+)` (INTEGER|TEXT)([^,)]*)");

    /**
     * migrate does not read kind; every instance runs the same upgrade.
     */
    public final int kind;

    public SchemaMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        upgrade(db);
    }

    static void upgrade(SupportSQLiteDatabase db) {
        for (String create : TABLES) {
            db.execSQL(create);
            // Takes the text between the first two backticks, which in every TABLES statement is
            // the table name, such as documents.
            String table = create.substring(create.indexOf('`') + 1, create.indexOf('`', create.indexOf('`') + 1));
            Set<String> present = new HashSet<>();
            // Returns one row per existing column. The CREATE above ensures the table exists, so
            // each of its columns is listed.
            Cursor cursor = db.query("PRAGMA table_info(`" + table + "`)");
            try {
                while (cursor.moveToNext())
                    present.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            } finally {
                // Closing in finally releases the cursor even when a read throws.
                cursor.close();
            }
            // Matching starts at the first "(", so only the column list is searched and the table
            // name never counts as a column.
            Matcher matcher = COLUMN.matcher(create.substring(create.indexOf('(')));
            while (matcher.find()) {
                if (!present.contains(matcher.group(1))) {
                    // SQLite rejects ADD COLUMN for a NOT NULL column without a non-null default.
                    // So NOT NULL columns get DEFAULT 0, which also fills the existing rows, while
                    // nullable ones are added bare and read null in old rows.
                    boolean notNull = matcher.group(3).contains("NOT NULL");
                    db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + matcher.group(1) + "` " + matcher.group(2)
                            + (notNull ? " NOT NULL DEFAULT 0" : ""));
                }
            }
        }
        // The indexes come after all the ALTERs, so a column such as parent_id or category_id
        // exists before an index on it is built.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_documents_category_id` ON `documents` (`category_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_parent_id` ON `categories` (`parent_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_fields_category_id` ON `fields` (`category_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_metas_document_id` ON `metas` (`document_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_document_id` ON `files` (`document_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_document_id` ON `tasks` (`document_id`)");
    }
}
