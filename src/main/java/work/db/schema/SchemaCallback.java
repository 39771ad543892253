/*
 * Defines the Room open delegate for the document database, the object Room's open helper calls
 * when it creates, migrates or opens the SQLite file. createAllTables issues the DDL for eight
 * tables, their single-column indexes and the room_master_table row. onValidateSchema rebuilds
 * that same layout as TableInfo objects and compares it with what the file really contains.
 * dropAllTables is the destructive counterpart, and onCreate, onOpen and dropAllTables pass each
 * event on to the callbacks registered on the database held in config. The DDL strings and the
 * validation maps describe one schema twice, so any change to a column, its nullability or an
 * index has to be made in both places, or opening fails validation.
 */
package work.db.schema;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import work.opale.mydocs.data.AppDatabase_Impl;

/**
 * Room open delegate of the document database: creates, drops and validates its tables and
 * tells the database and its callbacks when it is created or opened.
 */
public final class SchemaCallback extends RoomOpenHelper.Delegate {
    /**
     * Read only by the two switch statements below, and each of those has nothing but a default
     * branch, so its value does not change which tables are built or checked.
     */
    public final int variant;
    /**
     * The database whose callback list is told about create, open and destructive migration, and
     * which receives the opened connection in onOpen.
     */
    public final AppDatabase_Impl config;

    /**
     * The version goes to the Room delegate base as the schema version this layout belongs to; the
     * database and variant are only stored for later calls.
     */
    public SchemaCallback(AppDatabase_Impl database, int version, int variant) {
        super(version);
        this.variant = variant;
        this.config = database;
    }

    /**
     * Drops the eight document tables one at a time; IF EXISTS lets it run on a file where some of
     * them were never created. room_master_table is not dropped here.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `documents`");
        db.execSQL("DROP TABLE IF EXISTS `categories`");
        db.execSQL("DROP TABLE IF EXISTS `fields`");
        db.execSQL("DROP TABLE IF EXISTS `metas`");
        db.execSQL("DROP TABLE IF EXISTS `files`");
        db.execSQL("DROP TABLE IF EXISTS `tasks`");
        db.execSQL("DROP TABLE IF EXISTS `actions`");
        db.execSQL("DROP TABLE IF EXISTS `colors`");
        // Callbacks are notified only after every DROP has run, so each onDestructiveMigration
        // sees the tables already gone; with no callback list the null check skips notification
        // instead of throwing.
        if (config.getCallbacks() != null) {
            for (RoomDatabase.Callback callback : config.getCallbacks()) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    /**
     * Only forwards to registered callbacks; the tables come from createAllTables, which Room's
     * open helper runs before this method, so a callback that writes rows here finds the schema in
     * place.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        if (config.getCallbacks() != null) {
            for (RoomDatabase.Callback callback : config.getCallbacks()) {
                callback.onCreate(db);
            }
        }
    }

    /**
     * Hands the open database to Room; without this the invalidation tracker never starts and no
     * LiveData query delivers again after a write.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Attaching comes before the callback loop, so every callback's onOpen runs against a
        // database that config already holds.
        config.attachDatabase(db);
        if (config.getCallbacks() != null) {
            for (RoomDatabase.Callback callback : config.getCallbacks()) {
                callback.onOpen(db);
            }
        }
    }

    /**
     * Room removes the triggers it uses to keep FTS tables in sync before migration steps run;
     * none of the tables created here is an FTS table, so this finds nothing to drop unless such
     * triggers exist in the file.
     */
    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Nothing runs after migration; the schema defines no FTS tables or views whose triggers or
     * definitions would need restoring.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a file that already holds some of the
     * tables keeps those tables and their rows as they are, and leaves an existing table with a
     * different layout unchanged; onValidateSchema is what detects that mismatch.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        switch(variant){
            // Every variant lands here (WorkManager's own schema, once variant 0, comes from
            // work-runtime itself), so no value of variant is rejected.
            // Identifiers are quoted with backticks throughout because `order` is a reserved word
            // in SQL and would not parse unquoted.
            default: {
                // CREATE TABLE IF NOT EXISTS `documents` ...
                db.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `thumbnail` TEXT, `marked` INTEGER NOT NULL, `creation_date` INTEGER, `category_id` INTEGER NOT NULL, `last_update_date` INTEGER, `color` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync` INTEGER NOT NULL, `order` INTEGER NOT NULL)");
                // Each table that points at another gets a non-unique index on that id column:
                // documents.category_id, categories.parent_id, fields.category_id, and document_id
                // in metas, files and tasks. onValidateSchema expects each one by exact name,
                // column and ASC order.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_documents_category_id` ON `documents` (`category_id`)");

                // CREATE TABLE IF NOT EXISTS `categories`
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `icon` INTEGER NOT NULL, `color` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL, `grouping_by` TEXT, `grouping_order` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `parent_id` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_parent_id` ON `categories` (`parent_id`)");

                // CREATE TABLE IF NOT EXISTS `fields`
                db.execSQL("CREATE TABLE IF NOT EXISTS `fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER)");
                // No FOREIGN KEY clause is declared on category_id, parent_id or document_id.
                // SQLite therefore does not check that the referenced row exists, and deleting a
                // row in the referenced table leaves the rows that point at it untouched.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_fields_category_id` ON `fields` (`category_id`)");

                // CREATE TABLE IF NOT EXISTS `metas`
                db.execSQL("CREATE TABLE IF NOT EXISTS `metas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` TEXT, `document_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `order` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_metas_document_id` ON `metas` (`document_id`)");

                // CREATE TABLE IF NOT EXISTS `files`
                db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `document_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `thumbnail` TEXT, `md5` TEXT, `order` INTEGER NOT NULL)");
                // md5 is plain nullable TEXT with no unique constraint or index, so two file rows
                // may hold the same value.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_document_id` ON `files` (`document_id`)");

                // CREATE TABLE IF NOT EXISTS `tasks`
                db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER NOT NULL, `content` TEXT, `done` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `document_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // tasks, like actions below, keys on id as a table constraint without
                // AUTOINCREMENT, so SQLite may hand a deleted highest id to the next inserted row.
                // The AUTOINCREMENT tables never reuse an id.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_document_id` ON `tasks` (`document_id`)");

                // CREATE TABLE IF NOT EXISTS `actions`
                db.execSQL("CREATE TABLE IF NOT EXISTS `actions` (`id` INTEGER NOT NULL, `type` TEXT, `entity` TEXT, `entity_id` INTEGER NOT NULL, `add_date` INTEGER, PRIMARY KEY(`id`))");

                // CREATE TABLE IF NOT EXISTS `colors`
                db.execSQL("CREATE TABLE IF NOT EXISTS `colors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` INTEGER NOT NULL, `type` INTEGER NOT NULL, `order` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER)");

                // Room master table
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9987afb9f7f6e60612d64c7095d83db')");
                // The master table and its identity row are written in the same call as the
                // document tables, so a freshly created file gets the tables and the stored hash
                // together.
                return;
            }
        }
    }

    /**
     * Builds the expected TableInfo for each table in the same order as createAllTables and
     * compares it with TableInfo.read, which reads the live table's columns, foreign keys and
     * indexes. The first mismatch returns a failed result, and the later tables are not examined.
     * Example: a documents table without sync reads back with 12 columns instead of 13, so equals
     * fails and the result names documents with both layouts.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        switch(variant){
            default: {
                // Verify documents table
                HashMap hashMap = new HashMap(13);
                // Column arguments are name, declared type, not-null flag and primary key
                // position. id is key column 1 and every other column 0. The flag is true exactly
                // where the DDL says NOT NULL, so `name` TEXT maps to false and `type` INTEGER NOT
                // NULL to true.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                hashMap.put("marked", new TableInfo.Column("marked", "INTEGER", true, 0, null, 1));
                hashMap.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", false, 0, null, 1));
                hashMap.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                hashMap.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0, null, 1));
                hashMap.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                hashMap.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
                hashMap.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, 1));
                hashMap.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                // An empty foreign-key set, matching the DDL, which declares none; a foreign key
                // present on the real table makes equals fail.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                // Index arguments are the name, false for non-unique, the indexed column and its
                // ASC order, matching the CREATE INDEX in createAllTables; renaming the index in
                // only one of the two places fails validation.
                hashSet2.add(new TableInfo.Index("index_documents_category_id", false, Arrays.asList(new String[]{"category_id"}), Arrays.asList(new String[]{"ASC"})));
                TableInfo tableInfo = new TableInfo("documents", hashMap, hashSet, hashSet2);
                // Reads the real layout from the open file; a table that is absent reads back with
                // no columns, so it cannot equal the expected one.
                TableInfo read = TableInfo.read(db, "documents");
                if (!tableInfo.equals(read)) {
                    // The message names the table with its entity class and prints the expected
                    // layout, then the found one; it is the text carried by the failed result.
                    return new RoomOpenHelper.ValidationResult(false, "documents(work.opale.mydocs.data.entities.Document).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }

                // Verify categories table
                HashMap hashMap2 = new HashMap(11);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap2.put("icon", new TableInfo.Column("icon", "INTEGER", true, 0, null, 1));
                hashMap2.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                hashMap2.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                hashMap2.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                hashMap2.put("grouping_by", new TableInfo.Column("grouping_by", "TEXT", false, 0, null, 1));
                hashMap2.put("grouping_order", new TableInfo.Column("grouping_order", "INTEGER", true, 0, null, 1));
                hashMap2.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0, null, 1));
                hashMap2.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0, null, 1));
                hashMap2.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(1);
                hashSet4.add(new TableInfo.Index("index_categories_parent_id", false, Arrays.asList(new String[]{"parent_id"}), Arrays.asList(new String[]{"ASC"})));
                TableInfo tableInfo2 = new TableInfo("categories", hashMap2, hashSet3, hashSet4);
                TableInfo read2 = TableInfo.read(db, "categories");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "categories(work.opale.mydocs.data.entities.Category).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }

                // Verify fields table
                HashMap hashMap3 = new HashMap(6);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap3.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                hashMap3.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                hashMap3.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0, null, 1));
                hashMap3.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(1);
                hashSet6.add(new TableInfo.Index("index_fields_category_id", false, Arrays.asList(new String[]{"category_id"}), Arrays.asList(new String[]{"ASC"})));
                TableInfo tableInfo3 = new TableInfo("fields", hashMap3, hashSet5, hashSet6);
                TableInfo read3 = TableInfo.read(db, "fields");
                if (!tableInfo3.equals(read3)) {
                    return new RoomOpenHelper.ValidationResult(false, "fields(work.opale.mydocs.data.entities.Field).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }

                // Verify metas table
                HashMap hashMap4 = new HashMap(7);
                // Each HashMap is sized to its table's column count, seven here; the size is only
                // an allocation hint, and the comparison uses the entries themselves.
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap4.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                hashMap4.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 0, null, 1));
                hashMap4.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0, null, 1));
                hashMap4.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0, null, 1));
                hashMap4.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(1);
                hashSet8.add(new TableInfo.Index("index_metas_document_id", false, Arrays.asList(new String[]{"document_id"}), Arrays.asList(new String[]{"ASC"})));
                TableInfo tableInfo4 = new TableInfo("metas", hashMap4, hashSet7, hashSet8);
                TableInfo read4 = TableInfo.read(db, "metas");
                if (!tableInfo4.equals(read4)) {
                    return new RoomOpenHelper.ValidationResult(false, "metas(work.opale.mydocs.data.entities.Meta).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }

                // Verify files table
                HashMap hashMap5 = new HashMap(8);
                hashMap5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap5.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap5.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 0, null, 1));
                hashMap5.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0, null, 1));
                hashMap5.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0, null, 1));
                hashMap5.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                hashMap5.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
                hashMap5.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(1);
                hashSet10.add(new TableInfo.Index("index_files_document_id", false, Arrays.asList(new String[]{"document_id"}), Arrays.asList(new String[]{"ASC"})));
                TableInfo tableInfo5 = new TableInfo("files", hashMap5, hashSet9, hashSet10);
                TableInfo read5 = TableInfo.read(db, "files");
                if (!tableInfo5.equals(read5)) {
                    return new RoomOpenHelper.ValidationResult(false, "files(work.opale.mydocs.data.entities.DocumentFile).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
                }

                // Verify tasks table
                HashMap hashMap6 = new HashMap(7);
                // tasks.id has no AUTOINCREMENT, yet it is described with the same arguments as
                // the AUTOINCREMENT ids, because the layout read back records only type, not-null
                // flag, default and key position.
                hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap6.put("done", new TableInfo.Column("done", "INTEGER", true, 0, null, 1));
                hashMap6.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                hashMap6.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0, null, 1));
                hashMap6.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0, null, 1));
                hashMap6.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(1);
                hashSet12.add(new TableInfo.Index("index_tasks_document_id", false, Arrays.asList(new String[]{"document_id"}), Arrays.asList(new String[]{"ASC"})));
                TableInfo tableInfo6 = new TableInfo("tasks", hashMap6, hashSet11, hashSet12);
                TableInfo read6 = TableInfo.read(db, "tasks");
                if (!tableInfo6.equals(read6)) {
                    return new RoomOpenHelper.ValidationResult(false, "tasks(work.opale.mydocs.data.entities.Task).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
                }

                // Verify actions table
                HashMap hashMap7 = new HashMap(5);
                hashMap7.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap7.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap7.put("entity", new TableInfo.Column("entity", "TEXT", false, 0, null, 1));
                hashMap7.put("entity_id", new TableInfo.Column("entity_id", "INTEGER", true, 0, null, 1));
                hashMap7.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0, null, 1));
                HashSet hashSet13 = new HashSet(0);
                // actions and colors get no index in createAllTables, so both expected index sets
                // are empty; an extra index created on either table would fail the check.
                HashSet hashSet14 = new HashSet(0);
                TableInfo tableInfo7 = new TableInfo("actions", hashMap7, hashSet13, hashSet14);
                TableInfo read7 = TableInfo.read(db, "actions");
                if (!tableInfo7.equals(read7)) {
                    return new RoomOpenHelper.ValidationResult(false, "actions(work.opale.mydocs.data.entities.Action).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
                }

                // Verify colors table
                HashMap hashMap8 = new HashMap(6);
                hashMap8.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap8.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
                hashMap8.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap8.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                hashMap8.put("add_date", new TableInfo.Column("add_date", "INTEGER", false, 0, null, 1));
                hashMap8.put("last_update_date", new TableInfo.Column("last_update_date", "INTEGER", false, 0, null, 1));
                HashSet hashSet15 = new HashSet(0);
                // colors likewise expects no foreign keys and no indexes, only its six columns.
                HashSet hashSet16 = new HashSet(0);
                TableInfo tableInfo8 = new TableInfo("colors", hashMap8, hashSet15, hashSet16);
                TableInfo read8 = TableInfo.read(db, "colors");
                if (!tableInfo8.equals(read8)) {
                    return new RoomOpenHelper.ValidationResult(false, "colors(work.opale.mydocs.data.entities.ColorEntry).\n Expected:\n" + tableInfo8 + "\n Found:\n" + read8);
                }
                // Reaching here means all eight document tables matched. room_master_table is
                // not part of the check.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }
    }
}
