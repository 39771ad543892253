package work.db.schema;

import app.viewmodel2.ValidationResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import roomdb.AppRoomDatabase;
import roomdb.OpenDelegate;
import sqlite.SqlDatabase;

/**
 * Creates and validates the tables of one of two database schemas, chosen by {@code variant}:
 * 0 for the work scheduling tables, any other value for the document tables.
 */
public final class SchemaCallback extends OpenDelegate {
    public final int variant;
    public final AppRoomDatabase config;

    public SchemaCallback(AppRoomDatabase database, int version, int variant) {
        super(version);
        this.variant = variant;
        this.config = database;
    }

    @Override
    public final void onCreate(SqlDatabase db) {
        switch(variant){
            // Dependency is created before WorkSpec even though it references it. SQLite accepts
            // this because foreign keys are checked only when rows change, not when a table is
            // created.
            case 0: {
                // CREATE TABLE IF NOT EXISTS `Dependency` ...
                db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // The composite primary key only speeds up lookups that start with work_spec_id.
                // That is why prerequisite_id gets its own index, for lookups and cascades that go
                // through that column.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");

                // CREATE TABLE IF NOT EXISTS `WorkSpec` ...
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                // Index names and columns here must match the Index entries expected in
                // onValidateSchema, or validation fails on an otherwise correct table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");

                // CREATE TABLE IF NOT EXISTS `WorkTag`
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // This index is also checked by name during validation, so renaming it here alone
                // breaks the schema check.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");

                // CREATE TABLE IF NOT EXISTS `SystemIdInfo`
                db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");

                // CREATE TABLE IF NOT EXISTS `WorkName`
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // This index is also checked by name during validation, so renaming it here alone
                // breaks the schema check.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");

                // CREATE TABLE IF NOT EXISTS `WorkProgress`
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");

                // CREATE TABLE IF NOT EXISTS `Preference`
                db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");

                // Room master table
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so running this
                // again overwrites it instead of failing on the primary key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                // This return is what stops case 0 from falling through into default and also
                // creating the document tables.
                return;
            }
            // Every variant other than 0 lands here, so no value of variant is rejected.
            // Identifiers are quoted with backticks throughout because `order` is a reserved word
            // in SQL and would not parse unquoted.
            default: {
                // CREATE TABLE IF NOT EXISTS `documents` ...
                db.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `thumbnail` TEXT, `marked` INTEGER NOT NULL, `creation_date` INTEGER, `category_id` INTEGER NOT NULL, `last_update_date` INTEGER, `color` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sync` INTEGER NOT NULL, `order` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_documents_category_id` ON `documents` (`category_id`)");

                // CREATE TABLE IF NOT EXISTS `categories`
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `icon` INTEGER NOT NULL, `color` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL, `grouping_by` TEXT, `grouping_order` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `parent_id` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_parent_id` ON `categories` (`parent_id`)");

                // CREATE TABLE IF NOT EXISTS `fields`
                db.execSQL("CREATE TABLE IF NOT EXISTS `fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_fields_category_id` ON `fields` (`category_id`)");

                // CREATE TABLE IF NOT EXISTS `metas`
                db.execSQL("CREATE TABLE IF NOT EXISTS `metas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` TEXT, `document_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `order` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_metas_document_id` ON `metas` (`document_id`)");

                // CREATE TABLE IF NOT EXISTS `files`
                db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `document_id` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `thumbnail` TEXT, `md5` TEXT, `order` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_files_document_id` ON `files` (`document_id`)");

                // CREATE TABLE IF NOT EXISTS `tasks`
                db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER NOT NULL, `content` TEXT, `done` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER, `document_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Unlike the other document tables, tasks and actions declare `id` through PRIMARY
                // KEY(`id`) without AUTOINCREMENT, so SQLite may hand out again the id of a
                // deleted row.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_tasks_document_id` ON `tasks` (`document_id`)");

                // CREATE TABLE IF NOT EXISTS `actions`
                db.execSQL("CREATE TABLE IF NOT EXISTS `actions` (`id` INTEGER NOT NULL, `type` TEXT, `entity` TEXT, `entity_id` INTEGER NOT NULL, `add_date` INTEGER, PRIMARY KEY(`id`))");

                // CREATE TABLE IF NOT EXISTS `colors`
                db.execSQL("CREATE TABLE IF NOT EXISTS `colors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` INTEGER NOT NULL, `type` INTEGER NOT NULL, `order` INTEGER NOT NULL, `add_date` INTEGER, `last_update_date` INTEGER)");

                // Room master table
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Same single-row overwrite as in case 0, with this variant's own literal.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9987afb9f7f6e60612d64c7095d83db')");
                // Without this return, control would leave the switch with nothing further to run,
                // but keeping it mirrors case 0.
                return;
            }
        }
    }

    @Override
    public final ValidationResult onValidateSchema(SqlDatabase db) {
        // This switch must describe the same tables, columns, keys and indexes as the one in
        // onCreate. A change made to only one of them makes every database created afterwards fail
        // validation.
        switch(variant){
            case 0: {
                // Verify Dependency table
                HashMap hashMap = new HashMap(2);
                // The first argument is the column's position in the PRIMARY KEY clause (1 for
                // work_spec_id, 2 for prerequisite_id) and 0 for non-key columns. The fifth
                // argument is true exactly where the SQL says NOT NULL. Reordering the key columns
                // in the SQL without renumbering here fails the check.
                hashMap.put("work_spec_id", new tableschema.Column(1, "work_spec_id", "TEXT", null, true, 1));
                hashMap.put("prerequisite_id", new tableschema.Column(2, "prerequisite_id", "TEXT", null, true, 1));
                HashSet hashSet = new HashSet(2);
                // Both foreign keys point at WorkSpec.id with CASCADE for both actions, as in the
                // CREATE statement. The cascades only take effect on connections where SQLite
                // foreign key enforcement is on.
                hashSet.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                hashSet.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"prerequisite_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new tableschema.Index(Arrays.asList(new String[]{"work_spec_id"}), "index_Dependency_work_spec_id"));
                hashSet2.add(new tableschema.Index(Arrays.asList(new String[]{"prerequisite_id"}), "index_Dependency_prerequisite_id"));
                tableschema.TableInfo tableInfo = new tableschema.TableInfo("Dependency", hashMap, hashSet, hashSet2);
                tableschema.TableInfo read = tableschema.TableInfo.read(db, "Dependency");
                // The first table that differs ends validation. The message carries both the
                // expected and the found description, so the remaining tables are not reported.
                if (!tableInfo.equals(read)) {
                    return new ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }

                // Verify WorkSpec table
                HashMap hashMap2 = new HashMap(25);
                // id is the only key column of WorkSpec, hence position 1.
                hashMap2.put("id", new tableschema.Column(1, "id", "TEXT", null, true, 1));
                hashMap2.put("state", new tableschema.Column(0, "state", "INTEGER", null, true, 1));
                hashMap2.put("worker_class_name", new tableschema.Column(0, "worker_class_name", "TEXT", null, true, 1));
                // Only input_merger_class_name, required_network_type and content_uri_triggers are
                // expected nullable, matching the three WorkSpec columns without NOT NULL.
                hashMap2.put("input_merger_class_name", new tableschema.Column(0, "input_merger_class_name", "TEXT", null, false, 1));
                hashMap2.put("input", new tableschema.Column(0, "input", "BLOB", null, true, 1));
                hashMap2.put("output", new tableschema.Column(0, "output", "BLOB", null, true, 1));
                hashMap2.put("initial_delay", new tableschema.Column(0, "initial_delay", "INTEGER", null, true, 1));
                hashMap2.put("interval_duration", new tableschema.Column(0, "interval_duration", "INTEGER", null, true, 1));
                hashMap2.put("flex_duration", new tableschema.Column(0, "flex_duration", "INTEGER", null, true, 1));
                hashMap2.put("run_attempt_count", new tableschema.Column(0, "run_attempt_count", "INTEGER", null, true, 1));
                hashMap2.put("backoff_policy", new tableschema.Column(0, "backoff_policy", "INTEGER", null, true, 1));
                hashMap2.put("backoff_delay_duration", new tableschema.Column(0, "backoff_delay_duration", "INTEGER", null, true, 1));
                hashMap2.put("period_start_time", new tableschema.Column(0, "period_start_time", "INTEGER", null, true, 1));
                hashMap2.put("minimum_retention_duration", new tableschema.Column(0, "minimum_retention_duration", "INTEGER", null, true, 1));
                hashMap2.put("schedule_requested_at", new tableschema.Column(0, "schedule_requested_at", "INTEGER", null, true, 1));
                hashMap2.put("run_in_foreground", new tableschema.Column(0, "run_in_foreground", "INTEGER", null, true, 1));
                hashMap2.put("out_of_quota_policy", new tableschema.Column(0, "out_of_quota_policy", "INTEGER", null, true, 1));
                hashMap2.put("required_network_type", new tableschema.Column(0, "required_network_type", "INTEGER", null, false, 1));
                hashMap2.put("requires_charging", new tableschema.Column(0, "requires_charging", "INTEGER", null, true, 1));
                hashMap2.put("requires_device_idle", new tableschema.Column(0, "requires_device_idle", "INTEGER", null, true, 1));
                hashMap2.put("requires_battery_not_low", new tableschema.Column(0, "requires_battery_not_low", "INTEGER", null, true, 1));
                hashMap2.put("requires_storage_not_low", new tableschema.Column(0, "requires_storage_not_low", "INTEGER", null, true, 1));
                hashMap2.put("trigger_content_update_delay", new tableschema.Column(0, "trigger_content_update_delay", "INTEGER", null, true, 1));
                hashMap2.put("trigger_max_content_delay", new tableschema.Column(0, "trigger_max_content_delay", "INTEGER", null, true, 1));
                hashMap2.put("content_uri_triggers", new tableschema.Column(0, "content_uri_triggers", "BLOB", null, false, 1));
                // WorkSpec references no other table; it is the parent that the other work tables
                // point at, so its foreign key set is empty.
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(2);
                hashSet4.add(new tableschema.Index(Arrays.asList(new String[]{"schedule_requested_at"}), "index_WorkSpec_schedule_requested_at"));
                hashSet4.add(new tableschema.Index(Arrays.asList(new String[]{"period_start_time"}), "index_WorkSpec_period_start_time"));
                tableschema.TableInfo tableInfo2 = new tableschema.TableInfo("WorkSpec", hashMap2, hashSet3, hashSet4);
                tableschema.TableInfo read2 = tableschema.TableInfo.read(db, "WorkSpec");
                if (!tableInfo2.equals(read2)) {
                    return new ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }

                // Verify WorkTag table
                HashMap hashMap3 = new HashMap(2);
                hashMap3.put("tag", new tableschema.Column(1, "tag", "TEXT", null, true, 1));
                hashMap3.put("work_spec_id", new tableschema.Column(2, "work_spec_id", "TEXT", null, true, 1));
                HashSet hashSet5 = new HashSet(1);
                hashSet5.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet6 = new HashSet(1);
                hashSet6.add(new tableschema.Index(Arrays.asList(new String[]{"work_spec_id"}), "index_WorkTag_work_spec_id"));
                tableschema.TableInfo tableInfo3 = new tableschema.TableInfo("WorkTag", hashMap3, hashSet5, hashSet6);
                tableschema.TableInfo read3 = tableschema.TableInfo.read(db, "WorkTag");
                if (!tableInfo3.equals(read3)) {
                    return new ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }

                // Verify SystemIdInfo table
                HashMap hashMap4 = new HashMap(2);
                hashMap4.put("work_spec_id", new tableschema.Column(1, "work_spec_id", "TEXT", null, true, 1));
                hashMap4.put("system_id", new tableschema.Column(0, "system_id", "INTEGER", null, true, 1));
                HashSet hashSet7 = new HashSet(1);
                hashSet7.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                // No index is expected because the only foreign key column is also the whole
                // primary key, which SQLite already indexes.
                HashSet hashSet8 = new HashSet(0);
                tableschema.TableInfo tableInfo4 = new tableschema.TableInfo("SystemIdInfo", hashMap4, hashSet7, hashSet8);
                tableschema.TableInfo read4 = tableschema.TableInfo.read(db, "SystemIdInfo");
                if (!tableInfo4.equals(read4)) {
                    return new ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }

                // Verify WorkName table
                HashMap hashMap5 = new HashMap(2);
                hashMap5.put("name", new tableschema.Column(1, "name", "TEXT", null, true, 1));
                hashMap5.put("work_spec_id", new tableschema.Column(2, "work_spec_id", "TEXT", null, true, 1));
                HashSet hashSet9 = new HashSet(1);
                hashSet9.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet10 = new HashSet(1);
                hashSet10.add(new tableschema.Index(Arrays.asList(new String[]{"work_spec_id"}), "index_WorkName_work_spec_id"));
                tableschema.TableInfo tableInfo5 = new tableschema.TableInfo("WorkName", hashMap5, hashSet9, hashSet10);
                tableschema.TableInfo read5 = tableschema.TableInfo.read(db, "WorkName");
                if (!tableInfo5.equals(read5)) {
                    return new ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
                }

                // Verify WorkProgress table
                HashMap hashMap6 = new HashMap(2);
                hashMap6.put("work_spec_id", new tableschema.Column(1, "work_spec_id", "TEXT", null, true, 1));
                hashMap6.put("progress", new tableschema.Column(0, "progress", "BLOB", null, true, 1));
                HashSet hashSet11 = new HashSet(1);
                hashSet11.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                // No index is expected because the only foreign key column is also the whole
                // primary key, which SQLite already indexes.
                HashSet hashSet12 = new HashSet(0);
                tableschema.TableInfo tableInfo6 = new tableschema.TableInfo("WorkProgress", hashMap6, hashSet11, hashSet12);
                tableschema.TableInfo read6 = tableschema.TableInfo.read(db, "WorkProgress");
                if (!tableInfo6.equals(read6)) {
                    return new ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
                }

                // Verify Preference table
                HashMap hashMap7 = new HashMap(2);
                hashMap7.put("key", new tableschema.Column(1, "key", "TEXT", null, true, 1));
                hashMap7.put("long_value", new tableschema.Column(0, "long_value", "INTEGER", null, false, 1));
                // Preference stands alone, with no foreign keys and no indexes beyond its primary
                // key.
                HashSet hashSet13 = new HashSet(0);
                HashSet hashSet14 = new HashSet(0);
                tableschema.TableInfo tableInfo7 = new tableschema.TableInfo("Preference", hashMap7, hashSet13, hashSet14);
                tableschema.TableInfo read7 = tableschema.TableInfo.read(db, "Preference");
                if (!tableInfo7.equals(read7)) {
                    return new ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
                }
                // Reaching here means all seven work tables matched. A successful result carries a
                // null message. room_master_table is never checked.
                return new ValidationResult(true, null);
            }
            default: {
                // Verify documents table
                HashMap hashMap = new HashMap(13);
                // The AUTOINCREMENT key is expected as a plain INTEGER column at key position 1,
                // not null.
                hashMap.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap.put("name", new tableschema.Column(0, "name", "TEXT", null, false, 1));
                hashMap.put("type", new tableschema.Column(0, "type", "INTEGER", null, true, 1));
                hashMap.put("thumbnail", new tableschema.Column(0, "thumbnail", "TEXT", null, false, 1));
                hashMap.put("marked", new tableschema.Column(0, "marked", "INTEGER", null, true, 1));
                hashMap.put("creation_date", new tableschema.Column(0, "creation_date", "INTEGER", null, false, 1));
                hashMap.put("category_id", new tableschema.Column(0, "category_id", "INTEGER", null, true, 1));
                hashMap.put("last_update_date", new tableschema.Column(0, "last_update_date", "INTEGER", null, false, 1));
                hashMap.put("color", new tableschema.Column(0, "color", "INTEGER", null, true, 1));
                hashMap.put("deleted", new tableschema.Column(0, "deleted", "INTEGER", null, true, 1));
                hashMap.put("archived", new tableschema.Column(0, "archived", "INTEGER", null, true, 1));
                hashMap.put("sync", new tableschema.Column(0, "sync", "INTEGER", null, true, 1));
                hashMap.put("order", new tableschema.Column(0, "order", "INTEGER", null, true, 1));
                // None of the document tables declare foreign keys. category_id, parent_id and
                // document_id are plain integers whose targets the schema does not enforce, so
                // these sets stay empty unless a FOREIGN KEY is added to the SQL as well.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                // The four-argument form spells out a non-unique index with ascending order. This
                // matches a CREATE INDEX without UNIQUE or an explicit sort order.
                hashSet2.add(new tableschema.Index("index_documents_category_id", false, Arrays.asList(new String[]{"category_id"}), Arrays.asList(new String[]{"ASC"})));
                tableschema.TableInfo tableInfo = new tableschema.TableInfo("documents", hashMap, hashSet, hashSet2);
                tableschema.TableInfo read = tableschema.TableInfo.read(db, "documents");
                if (!tableInfo.equals(read)) {
                    return new ValidationResult(false, "documents(work.opale.mydocs.data.entities.Document).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }

                // Verify categories table
                HashMap hashMap2 = new HashMap(11);
                hashMap2.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap2.put("name", new tableschema.Column(0, "name", "TEXT", null, false, 1));
                hashMap2.put("icon", new tableschema.Column(0, "icon", "INTEGER", null, true, 1));
                hashMap2.put("color", new tableschema.Column(0, "color", "INTEGER", null, true, 1));
                hashMap2.put("enabled", new tableschema.Column(0, "enabled", "INTEGER", null, true, 1));
                hashMap2.put("order", new tableschema.Column(0, "order", "INTEGER", null, true, 1));
                hashMap2.put("grouping_by", new tableschema.Column(0, "grouping_by", "TEXT", null, false, 1));
                hashMap2.put("grouping_order", new tableschema.Column(0, "grouping_order", "INTEGER", null, true, 1));
                hashMap2.put("add_date", new tableschema.Column(0, "add_date", "INTEGER", null, false, 1));
                hashMap2.put("last_update_date", new tableschema.Column(0, "last_update_date", "INTEGER", null, false, 1));
                hashMap2.put("parent_id", new tableschema.Column(0, "parent_id", "INTEGER", null, true, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(1);
                hashSet4.add(new tableschema.Index("index_categories_parent_id", false, Arrays.asList(new String[]{"parent_id"}), Arrays.asList(new String[]{"ASC"})));
                tableschema.TableInfo tableInfo2 = new tableschema.TableInfo("categories", hashMap2, hashSet3, hashSet4);
                tableschema.TableInfo read2 = tableschema.TableInfo.read(db, "categories");
                if (!tableInfo2.equals(read2)) {
                    return new ValidationResult(false, "categories(work.opale.mydocs.data.entities.Category).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }

                // Verify fields table
                HashMap hashMap3 = new HashMap(6);
                hashMap3.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap3.put("name", new tableschema.Column(0, "name", "TEXT", null, false, 1));
                hashMap3.put("order", new tableschema.Column(0, "order", "INTEGER", null, true, 1));
                hashMap3.put("category_id", new tableschema.Column(0, "category_id", "INTEGER", null, true, 1));
                hashMap3.put("add_date", new tableschema.Column(0, "add_date", "INTEGER", null, false, 1));
                hashMap3.put("last_update_date", new tableschema.Column(0, "last_update_date", "INTEGER", null, false, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(1);
                hashSet6.add(new tableschema.Index("index_fields_category_id", false, Arrays.asList(new String[]{"category_id"}), Arrays.asList(new String[]{"ASC"})));
                tableschema.TableInfo tableInfo3 = new tableschema.TableInfo("fields", hashMap3, hashSet5, hashSet6);
                tableschema.TableInfo read3 = tableschema.TableInfo.read(db, "fields");
                if (!tableInfo3.equals(read3)) {
                    return new ValidationResult(false, "fields(work.opale.mydocs.data.entities.Field).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }

                // Verify metas table
                HashMap hashMap4 = new HashMap(7);
                hashMap4.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap4.put("name", new tableschema.Column(0, "name", "TEXT", null, false, 1));
                hashMap4.put("value", new tableschema.Column(0, "value", "TEXT", null, false, 1));
                hashMap4.put("document_id", new tableschema.Column(0, "document_id", "INTEGER", null, true, 1));
                hashMap4.put("add_date", new tableschema.Column(0, "add_date", "INTEGER", null, false, 1));
                hashMap4.put("last_update_date", new tableschema.Column(0, "last_update_date", "INTEGER", null, false, 1));
                hashMap4.put("order", new tableschema.Column(0, "order", "INTEGER", null, true, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(1);
                hashSet8.add(new tableschema.Index("index_metas_document_id", false, Arrays.asList(new String[]{"document_id"}), Arrays.asList(new String[]{"ASC"})));
                tableschema.TableInfo tableInfo4 = new tableschema.TableInfo("metas", hashMap4, hashSet7, hashSet8);
                tableschema.TableInfo read4 = tableschema.TableInfo.read(db, "metas");
                if (!tableInfo4.equals(read4)) {
                    return new ValidationResult(false, "metas(work.opale.mydocs.data.entities.Meta).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }

                // Verify files table
                HashMap hashMap5 = new HashMap(8);
                hashMap5.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap5.put("name", new tableschema.Column(0, "name", "TEXT", null, false, 1));
                hashMap5.put("document_id", new tableschema.Column(0, "document_id", "INTEGER", null, true, 1));
                hashMap5.put("add_date", new tableschema.Column(0, "add_date", "INTEGER", null, false, 1));
                hashMap5.put("last_update_date", new tableschema.Column(0, "last_update_date", "INTEGER", null, false, 1));
                hashMap5.put("thumbnail", new tableschema.Column(0, "thumbnail", "TEXT", null, false, 1));
                hashMap5.put("md5", new tableschema.Column(0, "md5", "TEXT", null, false, 1));
                hashMap5.put("order", new tableschema.Column(0, "order", "INTEGER", null, true, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(1);
                hashSet10.add(new tableschema.Index("index_files_document_id", false, Arrays.asList(new String[]{"document_id"}), Arrays.asList(new String[]{"ASC"})));
                tableschema.TableInfo tableInfo5 = new tableschema.TableInfo("files", hashMap5, hashSet9, hashSet10);
                tableschema.TableInfo read5 = tableschema.TableInfo.read(db, "files");
                if (!tableInfo5.equals(read5)) {
                    return new ValidationResult(false, "files(work.opale.mydocs.data.entities.DocumentFile).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
                }

                // Verify tasks table
                HashMap hashMap6 = new HashMap(7);
                // tasks.id is expected as key position 1 and not null, the same as the
                // AUTOINCREMENT tables.
                hashMap6.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap6.put("content", new tableschema.Column(0, "content", "TEXT", null, false, 1));
                hashMap6.put("done", new tableschema.Column(0, "done", "INTEGER", null, true, 1));
                hashMap6.put("priority", new tableschema.Column(0, "priority", "INTEGER", null, true, 1));
                hashMap6.put("add_date", new tableschema.Column(0, "add_date", "INTEGER", null, false, 1));
                hashMap6.put("last_update_date", new tableschema.Column(0, "last_update_date", "INTEGER", null, false, 1));
                hashMap6.put("document_id", new tableschema.Column(0, "document_id", "INTEGER", null, true, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(1);
                hashSet12.add(new tableschema.Index("index_tasks_document_id", false, Arrays.asList(new String[]{"document_id"}), Arrays.asList(new String[]{"ASC"})));
                tableschema.TableInfo tableInfo6 = new tableschema.TableInfo("tasks", hashMap6, hashSet11, hashSet12);
                tableschema.TableInfo read6 = tableschema.TableInfo.read(db, "tasks");
                if (!tableInfo6.equals(read6)) {
                    return new ValidationResult(false, "tasks(work.opale.mydocs.data.entities.Task).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
                }

                // Verify actions table
                HashMap hashMap7 = new HashMap(5);
                hashMap7.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap7.put("type", new tableschema.Column(0, "type", "TEXT", null, false, 1));
                hashMap7.put("entity", new tableschema.Column(0, "entity", "TEXT", null, false, 1));
                hashMap7.put("entity_id", new tableschema.Column(0, "entity_id", "INTEGER", null, true, 1));
                hashMap7.put("add_date", new tableschema.Column(0, "add_date", "INTEGER", null, false, 1));
                HashSet hashSet13 = new HashSet(0);
                // actions has no index in the SQL, so none is expected here.
                HashSet hashSet14 = new HashSet(0);
                tableschema.TableInfo tableInfo7 = new tableschema.TableInfo("actions", hashMap7, hashSet13, hashSet14);
                tableschema.TableInfo read7 = tableschema.TableInfo.read(db, "actions");
                if (!tableInfo7.equals(read7)) {
                    return new ValidationResult(false, "actions(work.opale.mydocs.data.entities.Action).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
                }

                // Verify colors table
                HashMap hashMap8 = new HashMap(6);
                hashMap8.put("id", new tableschema.Column(1, "id", "INTEGER", null, true, 1));
                hashMap8.put("value", new tableschema.Column(0, "value", "INTEGER", null, true, 1));
                hashMap8.put("type", new tableschema.Column(0, "type", "INTEGER", null, true, 1));
                hashMap8.put("order", new tableschema.Column(0, "order", "INTEGER", null, true, 1));
                hashMap8.put("add_date", new tableschema.Column(0, "add_date", "INTEGER", null, false, 1));
                hashMap8.put("last_update_date", new tableschema.Column(0, "last_update_date", "INTEGER", null, false, 1));
                HashSet hashSet15 = new HashSet(0);
                HashSet hashSet16 = new HashSet(0);
                // colors likewise has no index and no foreign key.
                tableschema.TableInfo tableInfo8 = new tableschema.TableInfo("colors", hashMap8, hashSet15, hashSet16);
                tableschema.TableInfo read8 = tableschema.TableInfo.read(db, "colors");
                if (!tableInfo8.equals(read8)) {
                    return new ValidationResult(false, "colors(work.opale.mydocs.data.entities.ColorEntry).\n Expected:\n" + tableInfo8 + "\n Found:\n" + read8);
                }
                // Reaching here means all eight document tables matched. As in case 0,
                // room_master_table is not part of the check.
                return new ValidationResult(true, null);
            }
        }
    }
}
