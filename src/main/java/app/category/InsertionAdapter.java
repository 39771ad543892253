/*
 * Lets Room insert entities of eight tables through one adapter. createQuery returns the INSERT OR
 * REPLACE statement for the kind, and bind fills its placeholders from the matching model object,
 * so each column list and its bind indexes must stay in step. Strings go through bindText and
 * dates through bindDate, and both write SQL NULL for null values; booleans are stored as 1 or 0.
 * The object passed to bind must be of the class the kind expects, or the cast fails.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.DateConverter;
import app.model.Action;
import app.model.Category;
import app.model.ColorEntry;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;

import java.util.Date;

/**
 * Inserts one row; kind picks the table: 7 actions, 8 categories, 9 colors, 10 documents,
 * 11 files, 12 fields, 13 metas, 14 tasks. Columns go in table order; an id of 0 on the
 * AUTOINCREMENT tables lets SQLite pick the id. A row with the same id is replaced (colors and
 * files are updated through this insert).
 */
public final class InsertionAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    public final Object dao;

    public InsertionAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        switch (this.kind) {
            case 7:
                // Unlike most tables, actions binds its id without nullif, so an id of 0 is stored
                // as 0. A second action with id 0 then replaces the first one.
                return "INSERT OR REPLACE INTO `actions` (`id`,`type`,`entity`,`entity_id`,`add_date`) VALUES (?,?,?,?,?)";
            case 8:
                // As a worked case, binding ids 0 and 12 here gives NULL and 12. The first row
                // gets a fresh id; the second replaces the whole existing category 12, every
                // column included.
                return "INSERT OR REPLACE INTO `categories` (`id`,`name`,`icon`,`color`,`enabled`,`order`,`grouping_by`,`grouping_order`,`add_date`,`last_update_date`,`parent_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `colors` (`id`,`value`,`type`,`order`,`add_date`,`last_update_date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 10:
                // Thirteen placeholders; indexes 1 to 13 in the document case of bind follow this
                // column order exactly.
                return "INSERT OR REPLACE INTO `documents` (`id`,`name`,`type`,`thumbnail`,`marked`,`creation_date`,`category_id`,`last_update_date`,`color`,`deleted`,`archived`,`sync`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `files` (`id`,`name`,`document_id`,`add_date`,`last_update_date`,`thumbnail`,`md5`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `fields` (`id`,`name`,`order`,`category_id`,`add_date`,`last_update_date`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `metas` (`id`,`name`,`value`,`document_id`,`add_date`,`last_update_date`,`order`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            default:
                // The tasks table, like actions, takes its id as bound, so 0 is kept as a real id.
                return "INSERT OR REPLACE INTO `tasks` (`id`,`content`,`done`,`priority`,`add_date`,`last_update_date`,`document_id`) VALUES (?,?,?,?,?,?,?)";
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object obj) {
        // The case numbers match those of createQuery, and each case binds every placeholder of
        // its query in order.
        switch (this.kind) {
            case 7: {
                Action action = (Action) obj;
                statement.bindLong(1, action.id);
                bindText(statement, 2, action.type);
                bindText(statement, 3, action.entity);
                statement.bindLong(4, action.entityId);
                bindDate(statement, 5, action.addDate);
                return;
            }
            case 8: {
                Category category = (Category) obj;
                statement.bindLong(1, category.id);
                bindText(statement, 2, category.name);
                statement.bindLong(3, category.icon);
                statement.bindLong(4, category.color);
                // SQLite has no boolean type, so enabled is written as 1 or 0.
                statement.bindLong(5, category.enabled ? 1 : 0);
                statement.bindLong(6, category.order);
                bindText(statement, 7, category.groupingBy);
                statement.bindLong(8, category.groupingOrder);
                bindDate(statement, 9, category.addDate);
                bindDate(statement, 10, category.lastUpdateDate);
                // parentId is stored as given; 0 stays 0 here and is not turned into NULL the way
                // the id is.
                statement.bindLong(11, category.parentId);
                return;
            }
            case 9: {
                ColorEntry color = (ColorEntry) obj;
                statement.bindLong(1, color.id);
                statement.bindLong(2, color.value);
                statement.bindLong(3, color.type);
                statement.bindLong(4, color.order);
                bindDate(statement, 5, color.addDate);
                bindDate(statement, 6, color.lastUpdateDate);
                return;
            }
            case 10: {
                Document document = (Document) obj;
                statement.bindLong(1, document.id);
                bindText(statement, 2, document.name);
                statement.bindLong(3, document.type);
                bindText(statement, 4, document.thumbnail);
                // The four document flags (marked, deleted, archived, sync) become 1 or 0 in the
                // same way.
                statement.bindLong(5, document.marked ? 1 : 0);
                bindDate(statement, 6, document.creationDate);
                statement.bindLong(7, document.categoryId);
                bindDate(statement, 8, document.lastUpdateDate);
                statement.bindLong(9, document.color);
                statement.bindLong(10, document.deleted ? 1 : 0);
                statement.bindLong(11, document.archived ? 1 : 0);
                statement.bindLong(12, document.sync ? 1 : 0);
                statement.bindLong(13, document.order);
                return;
            }
            case 11: {
                DocumentFile file = (DocumentFile) obj;
                statement.bindLong(1, file.id);
                bindText(statement, 2, file.name);
                statement.bindLong(3, file.documentId);
                bindDate(statement, 4, file.addDate);
                bindDate(statement, 5, file.lastUpdateDate);
                bindText(statement, 6, file.thumbnail);
                // A null thumbnail or md5 is written as SQL NULL by bindText rather than as an
                // empty string.
                bindText(statement, 7, file.md5);
                statement.bindLong(8, file.order);
                return;
            }
            case 12: {
                Field field = (Field) obj;
                statement.bindLong(1, field.id);
                bindText(statement, 2, field.name);
                statement.bindLong(3, field.order);
                statement.bindLong(4, field.categoryId);
                bindDate(statement, 5, field.addDate);
                bindDate(statement, 6, field.lastUpdateDate);
                return;
            }
            case 13: {
                Meta meta = (Meta) obj;
                statement.bindLong(1, meta.id);
                bindText(statement, 2, meta.name);
                bindText(statement, 3, meta.value);
                statement.bindLong(4, meta.documentId);
                bindDate(statement, 5, meta.addDate);
                bindDate(statement, 6, meta.lastUpdateDate);
                statement.bindLong(7, meta.order);
                return;
            }
            // Every kind outside 7 to 13 lands here and casts to Task2, so any other object type
            // throws ClassCastException.
            default: {
                Task2 task = (Task2) obj;
                statement.bindLong(1, task.id);
                bindText(statement, 2, task.content);
                statement.bindLong(3, task.done ? 1 : 0);
                statement.bindLong(4, task.priority);
                bindDate(statement, 5, task.addDate);
                bindDate(statement, 6, task.lastUpdateDate);
                statement.bindLong(7, task.documentId);
                return;
            }
        }
    }

    /**
     * Null strings are sent through bindNull and are never passed to bindString.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Stores epoch milliseconds via DateConverter; for example, a Date of 1000 ms after the epoch
     * is written as 1000. A null Date gives a null Long and is bound as NULL.
     */
    private static void bindDate(SupportSQLiteStatement statement, int index, Date date) {
        Long timestamp = DateConverter.toTimestamp(date);
        if (timestamp == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, timestamp);
        }
    }
}
