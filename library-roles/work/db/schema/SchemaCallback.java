// Library code that R8 had merged into work/db/schema/SchemaCallback.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 30-79:
            // Dependency is created before WorkSpec even though it references it. SQLite accepts
            // this because foreign keys are checked only when rows change, not when a table is
            // created.
            case 0: {
                // CREATE TABLE IF NOT EXISTS `Dependency` ...
                db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // The index names written here are the ones the validation below expects for
                // Dependency. Renaming one here without changing it there makes that check return
                // a failed result.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                // The composite primary key only speeds up searches that begin with work_spec_id.
                // This separate index serves lookups by prerequisite_id alone, such as finding the
                // rows to cascade when a prerequisite WorkSpec row is deleted or its id changes.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");

                // CREATE TABLE IF NOT EXISTS `WorkSpec` ...
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                // WorkSpec declares no foreign keys of its own. These two single-column indexes
                // are the set the validation lists for WorkSpec, so the two blocks have to change
                // together.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                // IF NOT EXISTS on each statement lets this block run on a database where some
                // tables or indexes already exist without raising an error. It does not alter an
                // existing table whose columns differ; the validation is what notices that.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");

                // CREATE TABLE IF NOT EXISTS `WorkTag`
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // WorkTag's key is (tag, work_spec_id), so one tag can point at many work specs
                // while a repeated pair is rejected. The key's column order does not help lookups
                // by work_spec_id, so this index covers that side.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");

                // CREATE TABLE IF NOT EXISTS `SystemIdInfo`
                db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");

                // CREATE TABLE IF NOT EXISTS `WorkName`
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // WorkName follows the same pattern as WorkTag, with a composite key led by name
                // and an index for the work_spec_id side. SystemIdInfo and WorkProgress get no
                // index because work_spec_id is their whole primary key.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");

                // CREATE TABLE IF NOT EXISTS `WorkProgress`
                db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");

                // CREATE TABLE IF NOT EXISTS `Preference`
                db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");

                // Room master table
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id. Running this again
                // overwrites the stored hash rather than failing on the primary key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                // The return ends the method after case 0, so the creation path does not fall
                // through into the code for the other variants.
                return;
            }
            // Every variant other than 0 lands here, so no value of variant is rejected.

// first commit, lines 133-275:
            case 0: {
                // Verify Dependency table
                HashMap hashMap = new HashMap(2);
                // Traced against the CREATE statement, the first argument is the column's place in
                // the primary key: 1 and 2 for PRIMARY KEY(work_spec_id, prerequisite_id), and 0
                // for a column outside the key. The boolean is true where the column is NOT NULL.
                // Every column here passes null and 1 in the other two places.
                hashMap.put("work_spec_id", new tableschema.Column(1, "work_spec_id", "TEXT", null, true, 1));
                hashMap.put("prerequisite_id", new tableschema.Column(2, "prerequisite_id", "TEXT", null, true, 1));
                // These are sets, so the order in which the keys are added has no effect. Each
                // entry must still name the same parent table, actions and columns as its
                // REFERENCES clause.
                HashSet hashSet = new HashSet(2);
                hashSet.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                hashSet.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"prerequisite_id"}), Arrays.asList(new String[]{"id"})));
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new tableschema.Index(Arrays.asList(new String[]{"work_spec_id"}), "index_Dependency_work_spec_id"));
                hashSet2.add(new tableschema.Index(Arrays.asList(new String[]{"prerequisite_id"}), "index_Dependency_prerequisite_id"));
                // The expected description is built from the column map, the foreign-key set and
                // the index set, in that order, with the table name first.
                tableschema.TableInfo tableInfo = new tableschema.TableInfo("Dependency", hashMap, hashSet, hashSet2);
                // The actual layout of the table is read back from db, so this compares the schema
                // as stored, not the statements that created it.
                tableschema.TableInfo read = tableschema.TableInfo.read(db, "Dependency");
                // A mismatch on any table returns at once. The tables after it are not checked,
                // and the message describes only the first table that differs.
                if (!tableInfo.equals(read)) {
                    return new ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }

                // Verify WorkSpec table
                HashMap hashMap2 = new HashMap(25);
                // Of the 25 columns only id carries key position 1, matching PRIMARY KEY(id).
                // Every other column passes 0.
                hashMap2.put("id", new tableschema.Column(1, "id", "TEXT", null, true, 1));
                hashMap2.put("state", new tableschema.Column(0, "state", "INTEGER", null, true, 1));
                hashMap2.put("worker_class_name", new tableschema.Column(0, "worker_class_name", "TEXT", null, true, 1));
                // false here, as for required_network_type and content_uri_triggers, matches the
                // three WorkSpec columns declared without NOT NULL. Flipping one on either side
                // makes the WorkSpec check fail.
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
                // The empty foreign-key set matches the CREATE statement. Other tables reference
                // WorkSpec, but it references none.
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(2);
                hashSet4.add(new tableschema.Index(Arrays.asList(new String[]{"schedule_requested_at"}), "index_WorkSpec_schedule_requested_at"));
                hashSet4.add(new tableschema.Index(Arrays.asList(new String[]{"period_start_time"}), "index_WorkSpec_period_start_time"));
                // The WorkSpec check goes into the same single compare as the other tables: a
                // different type, nullability or index on any of its columns fails the whole
                // table.
                tableschema.TableInfo tableInfo2 = new tableschema.TableInfo("WorkSpec", hashMap2, hashSet3, hashSet4);
                tableschema.TableInfo read2 = tableschema.TableInfo.read(db, "WorkSpec");
                if (!tableInfo2.equals(read2)) {
                    return new ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }

                // Verify WorkTag table
                HashMap hashMap3 = new HashMap(2);
                // tag at key position 1 and work_spec_id at 2 follow PRIMARY KEY(tag,
                // work_spec_id). Swapping the numbers would describe a different key and fail the
                // check.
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
                // work_spec_id is the whole primary key here, so it alone gets position 1.
                hashMap4.put("work_spec_id", new tableschema.Column(1, "work_spec_id", "TEXT", null, true, 1));
                hashMap4.put("system_id", new tableschema.Column(0, "system_id", "INTEGER", null, true, 1));
                HashSet hashSet7 = new HashSet(1);
                hashSet7.add(new tableschema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
                // The empty index set matches the CREATE block, which adds no index for
                // SystemIdInfo.
                HashSet hashSet8 = new HashSet(0);
                tableschema.TableInfo tableInfo4 = new tableschema.TableInfo("SystemIdInfo", hashMap4, hashSet7, hashSet8);
                tableschema.TableInfo read4 = tableschema.TableInfo.read(db, "SystemIdInfo");
                if (!tableInfo4.equals(read4)) {
                    return new ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
                }

                // Verify WorkName table
                HashMap hashMap5 = new HashMap(2);
                // name and work_spec_id take key positions 1 and 2, mirroring PRIMARY KEY(name,
                // work_spec_id) in the CREATE statement.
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
                // Like SystemIdInfo, WorkProgress is keyed by work_spec_id alone and gets no
                // separate index.
                HashSet hashSet12 = new HashSet(0);
                tableschema.TableInfo tableInfo6 = new tableschema.TableInfo("WorkProgress", hashMap6, hashSet11, hashSet12);
                tableschema.TableInfo read6 = tableschema.TableInfo.read(db, "WorkProgress");
                if (!tableInfo6.equals(read6)) {
                    return new ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
                }

                // Verify Preference table
                HashMap hashMap7 = new HashMap(2);
                // key is the only key column. long_value passes false because its INTEGER column
                // allows null.
                hashMap7.put("key", new tableschema.Column(1, "key", "TEXT", null, true, 1));
                hashMap7.put("long_value", new tableschema.Column(0, "long_value", "INTEGER", null, false, 1));
                // Preference declares neither foreign keys nor indexes, so both sets stay empty.
                HashSet hashSet13 = new HashSet(0);
                HashSet hashSet14 = new HashSet(0);
                tableschema.TableInfo tableInfo7 = new tableschema.TableInfo("Preference", hashMap7, hashSet13, hashSet14);
                tableschema.TableInfo read7 = tableschema.TableInfo.read(db, "Preference");
                if (!tableInfo7.equals(read7)) {
                    return new ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
                }
                // This is reached only after all seven tables matched. The success result carries
                // a null message because there is no difference to report.
                return new ValidationResult(true, null);
            }

