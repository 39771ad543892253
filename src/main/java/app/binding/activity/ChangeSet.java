/*
 * Compares two AppData snapshots one entity type at a time and builds a list of EntityChange
 * entries for each of the eight types: categories, documents, files, metas, fields, tasks, colors
 * and actions. Each entry carries a numeric change code. The comparing constructor does all the
 * work at once. It pairs entities with List.contains and indexOf, so pairing follows each model's
 * equals, then uses compareFields to spot content differences and dates to pick a winner. An
 * entity found on one side only is classified against the new snapshot's action log
 * (wasDeletedInNew) or the local actions table (hasDeleteAction, a blocking Room query). A second
 * constructor reuses the same fields to hold layout views, and kind tells the two uses apart.
 */
package app.binding.activity;

import app.backup.export.AppData;
import app.backup.export.EntityChange;
import app.category.ActionRepository;
import app.model.Action;
import app.model.Category;
import app.model.ColorEntry;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;

import android.content.Context;
import android.database.Cursor;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import work.opale.mydocs.data.AppDatabase;

/**
 * Fields are shared between two uses: with kind 1 they hold the change lists of a
 * snapshot comparison, with kind 0 they hold the views of a layout.
 * Change codes: 0 unchanged, 1 only in the old snapshot (13 if the new snapshot logged
 * its deletion), 11 only in the new snapshot (3 if a local delete action exists),
 * 2 old version kept, 12 new version taken.
 */
public final class ChangeSet {

    /**
     * Public mutable slot that neither constructor assigns, so it starts as null.
     */
    public Object tag;

    /**
     * 1 marks a snapshot comparison and 0 marks a view holder. toString prints the change lists
     * only for 1, and both lookup methods expect the field contents of a kind 1 instance.
     */
    public final int kind;

    /**
     * With kind 1 this is the ActionRepository taken from the app database, which hasDeleteAction
     * casts back. With kind 0 it holds a LinearLayout instead.
     */
    public final Object actionDao;

    /**
     * With kind 1 each of these eight fields is an ArrayList of EntityChange for one entity type.
     * Entries are added in this order: old-only entities, then new-only entities, then matched
     * pairs in the order of the old snapshot (actions get no matched pairs). With kind 0 these
     * fields hold views.
     */
    public final Object categoryChanges;
    public final Object documentChanges;
    public final Object fileChanges;
    public final Object metaChanges;
    public final Object fieldChanges;
    public final Object taskChanges;
    public final Object colorChanges;
    public final Object actionChanges;

    /**
     * With kind 1 this is the new AppData, whose actions list wasDeletedInNew scans. With kind 0
     * it holds the FrameLayout.
     */
    public final Object newSnapshot;

    /**
     * Reports whether the local actions table already holds a delete row for this entity name and
     * id. The constructor calls it for each entity found only in the new snapshot, turning code 11
     * into 3. Each call runs one blocking query on the calling thread.
     */
    public final boolean hasDeleteAction(String entityName, long entityId) {
        ActionRepository repository = (ActionRepository) actionDao;
        // EXISTS always yields one row holding 0 or 1. The three placeholders are bound below in
        // order: the id, the type fixed to the string delete, then the entity name.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM actions WHERE entity_id=? AND type=? AND entity=?)", 3);
        query.bindLong(1, entityId);
        query.bindString(2, "delete");
        query.bindString(3, entityName);
        RoomDatabase database = (RoomDatabase) repository.database;
        // Room throws here if this runs inside a suspending transaction, where a blocking query is
        // not allowed.
        database.assertNotSuspendingTransaction();
        // The result is read directly, with no cursor copy and no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // An empty cursor counts as no delete action. The finally block closes the cursor and
            // returns the pooled query to Room even when reading throws.
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Scans the new snapshot's action log for an entry whose type is delete and whose entity id
     * and name both match. The constructor calls it for each entity found only in the old
     * snapshot, turning code 1 into 13. Objects.equals makes a null entity name match only a null
     * argument.
     */
    public final boolean wasDeletedInNew(String entityName, long entityId) {
        for (Action action : (List<Action>) ((AppData) newSnapshot).actions) {
            if ("delete".equals(action.type) && (action.entityId == entityId) && Objects.equals(action.entity, entityName)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public final String toString() {
        // Any kind other than 1, which includes every view holder, falls back to Object.toString.
        switch (kind) {
            case 1: {
                // Every section lists only entries whose code is not 0, so unchanged entities are
                // hidden. A type with no changes prints as empty brackets, and each entry's text
                // comes from EntityChange.toString.
                final var sb = new StringBuilder();
                sb.append("- Categories changes : [");
                for (EntityChange<Category> change : (ArrayList<EntityChange<Category>>) categoryChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                sb.append("- Documents changes : [");
                for (EntityChange<Document> change : (ArrayList<EntityChange<Document>>) documentChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                sb.append("- Files changes : [");
                for (EntityChange<DocumentFile> change : (ArrayList<EntityChange<DocumentFile>>) fileChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                sb.append("- Metas changes : [");
                for (EntityChange<Meta> change : (ArrayList<EntityChange<Meta>>) metaChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                sb.append("- Field changes : [");
                for (EntityChange<Field> change : (ArrayList<EntityChange<Field>>) fieldChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                sb.append("- Tasks changes : [");
                for (EntityChange<Task2> change : (ArrayList<EntityChange<Task2>>) taskChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                sb.append("- Colors changes : [");
                for (EntityChange<ColorEntry> change : (ArrayList<EntityChange<ColorEntry>>) colorChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                // Action entries carry only codes 1 and 11, because the constructor never pairs
                // actions.
                sb.append("- Actions changes : [");
                for (EntityChange<Action> change : (ArrayList<EntityChange<Action>>) actionChanges) {
                    if (change.changeType != 0) {
                        sb.append("\n  ").append(change);
                    }
                }
                sb.append("]\n");
                // Each of the eight sections ends with a newline, so the text ends with one too.
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Computes the full comparison inside the constructor. All eight lists of both snapshots must
     * be non-null. Each type costs time quadratic in list length, because contains and indexOf
     * scan linearly, plus one database query for every entity that is only in the new snapshot.
     */
    public ChangeSet(@NonNull Context context, AppData oldSnapshot, AppData newSnapshot) {
        this.kind = 1;
        this.categoryChanges = new ArrayList<EntityChange<Category>>();
        this.documentChanges = new ArrayList<EntityChange<Document>>();
        this.fileChanges = new ArrayList<EntityChange<DocumentFile>>();
        this.metaChanges = new ArrayList<EntityChange<Meta>>();
        this.fieldChanges = new ArrayList<EntityChange<Field>>();
        this.taskChanges = new ArrayList<EntityChange<Task2>>();
        this.colorChanges = new ArrayList<EntityChange<ColorEntry>>();
        this.actionChanges = new ArrayList<EntityChange<Action>>();
        this.newSnapshot = newSnapshot;
        // The repository is fetched once here through the application context and reused by every
        // hasDeleteAction call below.
        this.actionDao = AppDatabase.getDatabase(context.getApplicationContext()).getActionDao();


        /****************************************
         * CATEGORY
         ****************************************/

        List<Category> oldCategories = oldSnapshot.categories;
        // Two categories are paired whenever Category.equals matches. compareFields then decides
        // whether the paired versions actually differ.
        List<Category> newCategories = newSnapshot.categories;

        for (var oldCategory : oldCategories) {
            if (!newCategories.contains(oldCategory)) {
                // An old-only category gets code 13 when the new snapshot's log deletes it,
                // otherwise code 1.
                var wasDeleted = wasDeletedInNew("Category", oldCategory.id);
                ((ArrayList<EntityChange<Category>>) categoryChanges).add(new EntityChange<>(oldCategory, wasDeleted ? 13 : 1));
            }
        }

        for (var newCategory : newCategories) {
            if (!oldCategories.contains(newCategory)) {
                // A new-only category gets code 3 when the local database already logged its
                // deletion, otherwise code 11.
                var hasDeleteAction = hasDeleteAction("Category", newCategory.id);
                ((ArrayList<EntityChange<Category>>) categoryChanges).add(new EntityChange<>(newCategory, hasDeleteAction ? 3 : 11));
            }
        }

        for (var oldCategory : oldCategories) {
            // indexOf returns the first equal element, so if the new list holds duplicates only
            // the first one is compared.
            var index = newCategories.indexOf(oldCategory);
            if (index != -1) {
                var newCategory = newCategories.get(index);

                // A compareFields result of 0 means the versions match, and the entry records the
                // old instance with code 0.
                if (oldCategory.compareFields(newCategory) == 0) {
                    ((ArrayList<EntityChange<Category>>) categoryChanges).add(new EntityChange<>(oldCategory, 0));
                } else {
                    // A missing date counts as 0, the epoch, so it loses to any later date in the
                    // comparisons below.
                    final var oldAddDate = oldCategory.addDate != null ? oldCategory.addDate.getTime() : 0;
                    final var oldUpdateDate = oldCategory.lastUpdateDate != null ? oldCategory.lastUpdateDate.getTime() : 0;
                    final var newAddDate = newCategory.addDate != null ? newCategory.addDate.getTime() : 0;
                    final var newUpdateDate = newCategory.lastUpdateDate != null ? newCategory.lastUpdateDate.getTime() : 0;

                    // Update dates decide whenever either side has one; add dates are used only
                    // when both update dates are missing. Ties keep the old version because the
                    // tests use >=. The four-argument EntityChange takes the code, the chosen
                    // version, then the old and new versions. Example: old updated at 2000 and new
                    // at 1500 gives 2. Old with no update date against new updated at 1500
                    // compares 0 with 1500 and gives 12.
                    if (oldUpdateDate == 0 && newUpdateDate == 0) {
                        // Example with both update dates missing: old added at 1000 and new at 900
                        // gives 2, and equal add dates also give 2.
                        if (oldAddDate >= newAddDate)
                            ((ArrayList<EntityChange<Category>>) categoryChanges).add(new EntityChange<>(2, oldCategory, oldCategory, newCategory));
                        else
                            ((ArrayList<EntityChange<Category>>) categoryChanges).add(new EntityChange<>(12, newCategory, oldCategory, newCategory));
                    } else if (oldUpdateDate >= newUpdateDate)
                        ((ArrayList<EntityChange<Category>>) categoryChanges).add(new EntityChange<>(2, oldCategory, oldCategory, newCategory));
                    else
                        ((ArrayList<EntityChange<Category>>) categoryChanges).add(new EntityChange<>(12, newCategory, oldCategory, newCategory));
                }
            }
        }


        /****************************************
         * DOCUMENT
         ****************************************/

        List<Document> oldDocuments = oldSnapshot.documents;
        // Documents go through the same three passes as categories, with Document as the entity
        // name in both lookups.
        List<Document> newDocuments = newSnapshot.documents;

        for (var oldDocument : oldDocuments) {
            if (!newDocuments.contains(oldDocument)) {
                var wasDeleted = wasDeletedInNew("Document", oldDocument.id);
                ((ArrayList<EntityChange<Document>>) documentChanges).add(new EntityChange<>(oldDocument, wasDeleted ? 13 : 1));
            }
        }

        for (var newDocument : newDocuments) {
            if (!oldDocuments.contains(newDocument)) {
                // The new-only test queries the local actions table once for each such document.
                var hasDeleteAction = hasDeleteAction("Document", newDocument.id);
                ((ArrayList<EntityChange<Document>>) documentChanges).add(new EntityChange<>(newDocument, hasDeleteAction ? 3 : 11));
            }
        }

        for (var oldDocument : oldDocuments) {
            var index = newDocuments.indexOf(oldDocument);
            if (index != -1) {
                var newDocument = newDocuments.get(index);
                if (oldDocument.compareFields(newDocument) == 0) {
                    ((ArrayList<EntityChange<Document>>) documentChanges).add(new EntityChange<>(oldDocument, 0));
                } else {
                    // Documents fall back on creationDate, where the other types use addDate.
                    final var oldAddDate = (oldDocument.creationDate != null) ? oldDocument.creationDate.getTime() : 0;
                    final var oldUpdateDate = (oldDocument.lastUpdateDate != null) ? oldDocument.lastUpdateDate.getTime() : 0;
                    final var newAddDate = (newDocument.creationDate != null) ? newDocument.creationDate.getTime() : 0;
                    final var newUpdateDate = (newDocument.lastUpdateDate != null) ? newDocument.lastUpdateDate.getTime() : 0;

                    if (oldUpdateDate == 0 && newUpdateDate == 0) {
                        if (oldAddDate >= newAddDate)
                            ((ArrayList<EntityChange<Document>>) documentChanges).add(new EntityChange<>(2, oldDocument, oldDocument, newDocument));
                        else
                            ((ArrayList<EntityChange<Document>>) documentChanges).add(new EntityChange<>(12, newDocument, oldDocument, newDocument));
                    } else if (oldUpdateDate >= newUpdateDate)
                        ((ArrayList<EntityChange<Document>>) documentChanges).add(new EntityChange<>(2, oldDocument, oldDocument, newDocument));
                    else
                        ((ArrayList<EntityChange<Document>>) documentChanges).add(new EntityChange<>(12, newDocument, oldDocument, newDocument));
                }
            }
        }


        /****************************************
         * DOCUMENT FILES
         ****************************************/

        List<DocumentFile> oldFiles = oldSnapshot.files;
        // Files use DocumentFile as the entity name, which must match the entity column of their
        // action rows.
        List<DocumentFile> newFiles = newSnapshot.files;

        for (var oldFile : oldFiles) {
            if (!newFiles.contains(oldFile)) {
                var wasDeleted = wasDeletedInNew("DocumentFile", oldFile.id);
                ((ArrayList<EntityChange<DocumentFile>>) fileChanges).add(new EntityChange<>(oldFile, wasDeleted ? 13 : 1));
            }
        }

        for (var newFile : newFiles) {
            if (!oldFiles.contains(newFile)) {
                var hasDeleteAction = hasDeleteAction("DocumentFile", newFile.id);
                ((ArrayList<EntityChange<DocumentFile>>) fileChanges).add(new EntityChange<>(newFile, hasDeleteAction ? 3 : 11));
            }
        }

        // Only files equal to an old file reach the comparison. Old-only and new-only files were
        // recorded in the two passes above.
        for (var oldFile : oldFiles) {
            var index = newFiles.indexOf(oldFile);
            if (index != -1) {
                var newFile = newFiles.get(index);
                if (oldFile.compareFields(newFile) == 0) {
                    ((ArrayList<EntityChange<DocumentFile>>) fileChanges).add(new EntityChange<>(oldFile, 0));
                } else {
                    final var oldAddDate = oldFile.addDate != null ? oldFile.addDate.getTime() : 0;
                    final var oldUpdateDate = oldFile.lastUpdateDate != null ? oldFile.lastUpdateDate.getTime() : 0;
                    final var newAddDate = newFile.addDate != null ? newFile.addDate.getTime() : 0;
                    final var newUpdateDate = newFile.lastUpdateDate != null ? newFile.lastUpdateDate.getTime() : 0;

                    // Same rule as above: the newer update date wins, add dates break the case
                    // where both update dates are missing, and ties keep the old file.
                    if (oldUpdateDate == 0 && newUpdateDate == 0) {
                        if (oldAddDate >= newAddDate)
                            ((ArrayList<EntityChange<DocumentFile>>) fileChanges).add(new EntityChange<>(2, oldFile, oldFile, newFile));
                        else
                            ((ArrayList<EntityChange<DocumentFile>>) fileChanges).add(new EntityChange<>(12, newFile, oldFile, newFile));
                    } else if (oldUpdateDate >= newUpdateDate)
                        ((ArrayList<EntityChange<DocumentFile>>) fileChanges).add(new EntityChange<>(2, oldFile, oldFile, newFile));
                    else
                        ((ArrayList<EntityChange<DocumentFile>>) fileChanges).add(new EntityChange<>(12, newFile, oldFile, newFile));
                }
            }
        }


        /****************************************
         * METAS
         ****************************************/

        List<Meta> oldMetas = oldSnapshot.metas;
        // Metas use Meta as the entity name. An old-only meta gets 13 only when a delete in the
        // new log names Meta with its id.
        List<Meta> newMetas = newSnapshot.metas;

        for (var oldMeta : oldMetas) {
            if (!newMetas.contains(oldMeta)) {
                var wasDeleted = wasDeletedInNew("Meta", oldMeta.id);
                ((ArrayList<EntityChange<Meta>>) metaChanges).add(new EntityChange<>(oldMeta, wasDeleted ? 13 : 1));
            }
        }

        for (var newMeta : newMetas) {
            if (!oldMetas.contains(newMeta)) {
                var hasDeleteAction = hasDeleteAction("Meta", newMeta.id);
                ((ArrayList<EntityChange<Meta>>) metaChanges).add(new EntityChange<>(newMeta, hasDeleteAction ? 3 : 11));
            }
        }

        for (var oldMeta : oldMetas) {
            var index = newMetas.indexOf(oldMeta);
            // An old meta with no equal in the new list adds nothing here, having already been
            // recorded as 1 or 13.
            if (index != -1) {
                var newMeta = newMetas.get(index);
                if (oldMeta.compareFields(newMeta) == 0) {
                    ((ArrayList<EntityChange<Meta>>) metaChanges).add(new EntityChange<>(oldMeta, 0));
                } else {
                    final var oldAddDate = oldMeta.addDate != null ? oldMeta.addDate.getTime() : 0;
                    final var oldUpdateDate = oldMeta.lastUpdateDate != null ? oldMeta.lastUpdateDate.getTime() : 0;
                    final var newAddDate = newMeta.addDate != null ? newMeta.addDate.getTime() : 0;
                    final var newUpdateDate = newMeta.lastUpdateDate != null ? newMeta.lastUpdateDate.getTime() : 0;

                    if (oldUpdateDate == 0 && newUpdateDate == 0) {
                        if (oldAddDate >= newAddDate)
                            ((ArrayList<EntityChange<Meta>>) metaChanges).add(new EntityChange<>(2, oldMeta, oldMeta, newMeta));
                        else
                            ((ArrayList<EntityChange<Meta>>) metaChanges).add(new EntityChange<>(12, newMeta, oldMeta, newMeta));
                    } else if (oldUpdateDate >= newUpdateDate)
                        ((ArrayList<EntityChange<Meta>>) metaChanges).add(new EntityChange<>(2, oldMeta, oldMeta, newMeta));
                    else
                        ((ArrayList<EntityChange<Meta>>) metaChanges).add(new EntityChange<>(12, newMeta, oldMeta, newMeta));
                }
            }
        }


        /****************************************
         * FIELDS
         ****************************************/

        List<Field> oldFields = oldSnapshot.fields;
        // Fields use Field as the entity name in both lookups.
        List<Field> newFields = newSnapshot.fields;

        for (var oldField : oldFields) {
            if (!newFields.contains(oldField)) {
                var wasDeleted = wasDeletedInNew("Field", oldField.id);
                ((ArrayList<EntityChange<Field>>) fieldChanges).add(new EntityChange<>(oldField, wasDeleted ? 13 : 1));
            }
        }

        for (var newField : newFields) {
            if (!oldFields.contains(newField)) {
                // Each new-only field costs one blocking query against the actions table.
                var hasDeleteAction = hasDeleteAction("Field", newField.id);
                ((ArrayList<EntityChange<Field>>) fieldChanges).add(new EntityChange<>(newField, hasDeleteAction ? 3 : 11));
            }
        }

        for (var oldField : oldFields) {
            var index = newFields.indexOf(oldField);
            if (index != -1) {
                var newField = newFields.get(index);
                if (oldField.compareFields(newField) == 0) {
                    ((ArrayList<EntityChange<Field>>) fieldChanges).add(new EntityChange<>(oldField, 0));
                } else {
                    final var oldAddDate = oldField.addDate != null ? oldField.addDate.getTime() : 0;
                    final var oldUpdateDate = oldField.lastUpdateDate != null ? oldField.lastUpdateDate.getTime() : 0;
                    final var newAddDate = newField.addDate != null ? newField.addDate.getTime() : 0;
                    // Update dates are compared as milliseconds, with a missing date counted as 0.
                    final var newUpdateDate = newField.lastUpdateDate != null ? newField.lastUpdateDate.getTime() : 0;

                    if (oldUpdateDate == 0 && newUpdateDate == 0) {
                        if (oldAddDate >= newAddDate)
                            ((ArrayList<EntityChange<Field>>) fieldChanges).add(new EntityChange<>(2, oldField, oldField, newField));
                        else
                            ((ArrayList<EntityChange<Field>>) fieldChanges).add(new EntityChange<>(12, newField, oldField, newField));
                    } else if (oldUpdateDate >= newUpdateDate)
                        ((ArrayList<EntityChange<Field>>) fieldChanges).add(new EntityChange<>(2, oldField, oldField, newField));
                    else
                        ((ArrayList<EntityChange<Field>>) fieldChanges).add(new EntityChange<>(12, newField, oldField, newField));
                }
            }
        }


        /****************************************
         * TASKS
         ****************************************/

        List<Task2> oldTasks = oldSnapshot.tasks;
        // Task2 entities are looked up under the entity name Task, so their action rows must use
        // that name to match.
        List<Task2> newTasks = newSnapshot.tasks;

        for (var oldTask : oldTasks) {
            if (!newTasks.contains(oldTask)) {
                var wasDeleted = wasDeletedInNew("Task", oldTask.id);
                ((ArrayList<EntityChange<Task2>>) taskChanges).add(new EntityChange<>(oldTask, wasDeleted ? 13 : 1));
            }
        }

        for (var newTask : newTasks) {
            if (!oldTasks.contains(newTask)) {
                // A new-only task becomes 3 instead of 11 when a local delete row for Task with
                // its id exists.
                var hasDeleteAction = hasDeleteAction("Task", newTask.id);
                ((ArrayList<EntityChange<Task2>>) taskChanges).add(new EntityChange<>(newTask, hasDeleteAction ? 3 : 11));
            }
        }


        for (var oldTask : oldTasks) {
            var index = newTasks.indexOf(oldTask);
            if (index != -1) {
                var newTask = newTasks.get(index);
                // Matching tasks are kept as code 0 and always use the old instance.
                if (oldTask.compareFields(newTask) == 0) {
                    ((ArrayList<EntityChange<Task2>>) taskChanges).add(new EntityChange<>(oldTask, 0));
                } else {
                    final var oldAddDate = oldTask.addDate != null ? oldTask.addDate.getTime() : 0;
                    final var oldUpdateDate = oldTask.lastUpdateDate != null ? oldTask.lastUpdateDate.getTime() : 0;
                    final var newAddDate = newTask.addDate != null ? newTask.addDate.getTime() : 0;
                    final var newUpdateDate = newTask.lastUpdateDate != null ? newTask.lastUpdateDate.getTime() : 0;

                    if (oldUpdateDate == 0 && newUpdateDate == 0) {
                        if (oldAddDate >= newAddDate)
                            ((ArrayList<EntityChange<Task2>>) taskChanges).add(new EntityChange<>(2, oldTask, oldTask, newTask));
                        else
                            ((ArrayList<EntityChange<Task2>>) taskChanges).add(new EntityChange<>(12, newTask, oldTask, newTask));
                    } else if (oldUpdateDate >= newUpdateDate)
                        ((ArrayList<EntityChange<Task2>>) taskChanges).add(new EntityChange<>(2, oldTask, oldTask, newTask));
                    else
                        ((ArrayList<EntityChange<Task2>>) taskChanges).add(new EntityChange<>(12, newTask, oldTask, newTask));
                }
            }
        }


        /****************************************
         * COLORS
         ****************************************/

        List<ColorEntry> oldColors = oldSnapshot.colors;
        // Colors use ColorEntry as the entity name in both lookups.
        List<ColorEntry> newColors = newSnapshot.colors;

        for (var oldColor : oldColors) {
            if (!newColors.contains(oldColor)) {
                var wasDeleted = wasDeletedInNew("ColorEntry", oldColor.id);
                ((ArrayList<EntityChange<ColorEntry>>) colorChanges).add(new EntityChange<>(oldColor, wasDeleted ? 13 : 1));
            }
        }

        for (var newColor : newColors) {
            if (!oldColors.contains(newColor)) {
                // Like the other types, a new-only color costs one local query here.
                final var hasDeleteAction = hasDeleteAction("ColorEntry", newColor.id);
                ((ArrayList<EntityChange<ColorEntry>>) colorChanges).add(new EntityChange<>(newColor, hasDeleteAction ? 3 : 11));
            }
        }

        for (var oldColor : oldColors) {
            var index = newColors.indexOf(oldColor);
            if (index != -1) {
                var newColor = newColors.get(index);
                if (oldColor.compareFields(newColor) == 0) {
                    ((ArrayList<EntityChange<ColorEntry>>) colorChanges).add(new EntityChange<>(oldColor, 0));
                } else {
                    final var oldAddDate = oldColor.addDate != null ? oldColor.addDate.getTime() : 0;
                    final var oldUpdateDate = oldColor.lastUpdateDate != null ? oldColor.lastUpdateDate.getTime() : 0;
                    final var newAddDate = newColor.addDate != null ? newColor.addDate.getTime() : 0;
                    final var newUpdateDate = newColor.lastUpdateDate != null ? newColor.lastUpdateDate.getTime() : 0;

                    // Example with both update dates missing: old added at 0 because its date is
                    // null and new added at 300 gives 12, taking the new color.
                    if (oldUpdateDate == 0 && newUpdateDate == 0) {
                        if (oldAddDate >= newAddDate)
                            ((ArrayList<EntityChange<ColorEntry>>) colorChanges).add(new EntityChange<>(2, oldColor, oldColor, newColor));
                        else
                            ((ArrayList<EntityChange<ColorEntry>>) colorChanges).add(new EntityChange<>(12, newColor, oldColor, newColor));
                    } else if (oldUpdateDate >= newUpdateDate)
                        ((ArrayList<EntityChange<ColorEntry>>) colorChanges).add(new EntityChange<>(2, oldColor, oldColor, newColor));
                    else
                        ((ArrayList<EntityChange<ColorEntry>>) colorChanges).add(new EntityChange<>(12, newColor, oldColor, newColor));
                }
            }
        }


        /****************************************
         * ACTIONS
         ****************************************/

        List<Action> oldActions = oldSnapshot.actions;
        // Actions are compared only for presence. There are no matched-pair entries, no codes 0, 2
        // or 12, and no delete lookups, so actions themselves never get code 3 or 13.
        List<Action> newActions = newSnapshot.actions;

        // An action found only in the old log is recorded with code 1.
        for (var oldAction : oldActions) {
            if (!newActions.contains(oldAction)) {
                ((ArrayList<EntityChange<Action>>) actionChanges).add(new EntityChange<>(oldAction, 1));
            }
        }

        // An action found only in the new log is recorded with code 11.
        for (var newAction : newActions) {
            if (!oldActions.contains(newAction)) {
                ((ArrayList<EntityChange<Action>>) actionChanges).add(new EntityChange<>(newAction, 11));
            }
        }
    }

    /**
     * Stores a layout's views in the change-list fields. The CoordinatorLayout root is accepted
     * but not kept, and each view goes to the field it is assigned to below.
     */
    public ChangeSet(CoordinatorLayout layout, FrameLayout frameLayout, FlexboxLayout flexboxLayout,
            ConstraintLayout constraintLayout, NestedScrollView scrollView, TextView firstText,
            RecyclerView recyclerView, LinearLayout firstLinearLayout, TextView secondText,
            LinearLayout secondLinearLayout, TextView thirdText) {
        // kind 0 makes toString fall back to Object.toString.
        this.kind = 0;
        this.newSnapshot = frameLayout;
        this.categoryChanges = flexboxLayout;
        this.documentChanges = constraintLayout;
        this.fileChanges = scrollView;
        this.metaChanges = firstText;
        this.colorChanges = recyclerView;
        this.actionChanges = firstLinearLayout;
        this.fieldChanges = secondText;
        // On this instance hasDeleteAction throws ClassCastException because actionDao is a
        // LinearLayout. wasDeletedInNew fails the same way when it casts the FrameLayout to
        // AppData.
        this.actionDao = secondLinearLayout;
        this.taskChanges = thirdText;
    }
}
