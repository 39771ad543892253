/*
 * Supplies DiffUtil with list sizes and item comparisons for several kinds of list, chosen by
 * type: 0 compares CategoryDeleteRequest, 1 ColorEntry, 2 and 3 Document, 4 Field, 5 compares by
 * reference, and any other value treats items as Task2. areItemsTheSame decides identity, mostly
 * by id. areContentsTheSame decides whether a matched item needs rebinding, mostly through each
 * model's compareFields. The size methods treat a null list as empty, while the comparison methods
 * index the lists directly.
 */
package app.adapter;

import androidx.recyclerview.widget.DiffUtil;
import app.model.Category;
import app.model.ColorEntry;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;
import app.relation.CategoryDeleteRequest;
import app.relation.Document;
import app.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ItemDiffCallback extends DiffUtil.Callback {

    /**
     * Selects the element type that both lists hold; the casts below assume both lists hold that
     * same type.
     */
    public final int type;

    public final List oldItems;

    public final List newItems;

    /**
     * The lists are stored by reference, so they should stay unchanged while the diff runs.
     */
    public ItemDiffCallback(ArrayList oldTasks, List newTasks, int type) {
        this.type = type;
        this.oldItems = oldTasks;
        this.newItems = newTasks;
    }

    /**
     * Every type gives the same result: the old list's size, or 0 when that list is null.
     */
    public int getOldListSize() {
        switch (type) {
            case 0: {
                return oldItems == null ? 0 : oldItems.size();
            }
            case 1: {
                return oldItems == null ? 0 : oldItems.size();
            }
            case 2: {
                return oldItems == null ? 0 : oldItems.size();
            }
            case 3: {
                return oldItems == null ? 0 : oldItems.size();
            }
            case 4: {
                return oldItems == null ? 0 : oldItems.size();
            }
            case 5: {
                return oldItems == null ? 0 : oldItems.size();
            }
        }
        return oldItems == null ? 0 : oldItems.size();
    }

    /**
     * As with the old list, every type gives the new list's size, or 0 for null.
     */
    public int getNewListSize() {
        switch (type) {
            case 0: {
                return newItems == null ? 0 : newItems.size();
            }
            case 1: {
                return newItems == null ? 0 : newItems.size();
            }
            case 2: {
                return newItems == null ? 0 : newItems.size();
            }
            case 3: {
                return newItems == null ? 0 : newItems.size();
            }
            case 4: {
                return newItems == null ? 0 : newItems.size();
            }
            case 5: {
                return newItems == null ? 0 : newItems.size();
            }
        }
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        switch (type) {
            case 0: {
                CategoryDeleteRequest oldItem = (CategoryDeleteRequest) oldItems.get(oldItemPosition);
                CategoryDeleteRequest newItem = (CategoryDeleteRequest) newItems.get(newItemPosition);
                // Categories match by the id of the wrapped category, so a renamed category still
                // counts as the same item.
                return oldItem.category.id == newItem.category.id;
            }
            case 1: {
                ColorEntry oldItem = (ColorEntry) oldItems.get(oldItemPosition);
                ColorEntry newItem = (ColorEntry) newItems.get(newItemPosition);
                return oldItem.id == newItem.id;
            }
            case 2: {
                Document oldDocument = (Document) oldItems.get(oldItemPosition);
                Document newDocument = (Document) newItems.get(newItemPosition);
                return oldDocument.document.id == newDocument.document.id;
            }
            case 3: {
                Document oldDocument = (Document) oldItems.get(oldItemPosition);
                Document newDocument = (Document) newItems.get(newItemPosition);
                return oldDocument.document.id == newDocument.document.id;
            }
            case 4: {
                Field oldItem = (Field) oldItems.get(oldItemPosition);
                Field newItem = (Field) newItems.get(newItemPosition);
                // Unsaved fields, both with id 0, match by name instead; two new fields named
                // "Note" match, while a saved field with id 5 and an unsaved one do not.
                if (oldItem.id == 0 && newItem.id == 0)
                    return Objects.equals(oldItem.name, newItem.name);
                return oldItem.id == newItem.id;
            }
            case 5: {
                // Reference equality: only the very same object in both lists counts as the same
                // item.
                return oldItems.get(oldItemPosition) == newItems.get(newItemPosition);
            }
            default: {
                Task2 oldItem = (Task2) oldItems.get(oldItemPosition);
                Task2 newItem = (Task2) newItems.get(newItemPosition);
                return oldItem.id == newItem.id;
            }
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Stays false, so a Document comparison that throws is reported as changed and its row is
        // rebound.
        boolean result = false;
        switch (type) {
            case 0: {
                CategoryDeleteRequest oldItem = (CategoryDeleteRequest) oldItems.get(oldItemPosition);
                CategoryDeleteRequest newItem = (CategoryDeleteRequest) newItems.get(newItemPosition);
                // compareFields returning 0 means the two requests are equal in content.
                return oldItem.compareFields(newItem) == 0;
            }
            case 1: {
                ColorEntry oldItem = (ColorEntry) oldItems.get(oldItemPosition);
                ColorEntry newItem = (ColorEntry) newItems.get(newItemPosition);
                // Colors are unchanged when their values match; other ColorEntry fields do not
                // affect this.
                return oldItem.value == newItem.value;
            }
            case 2: {
                try {
                    Document oldItem = (Document) oldItems.get(oldItemPosition);
                    app.model.Document oldDocument = oldItem.document;
                    List<Meta> oldMetas = oldItem.metas;
                    List<DocumentFile> oldFiles = oldItem.files;
                    Category oldCategory = oldItem.category;
                    List<Task2> oldTasks = oldItem.tasks;
                    Document newItem = (Document) newItems.get(newItemPosition);
                    app.model.Document newDocument = newItem.document;
                    List<Meta> newMetas = newItem.metas;
                    List<DocumentFile> newFiles = newItem.files;
                    Category newCategory = newItem.category;
                    List<Task2> newTasks = newItem.tasks;
                    // Checks run in order: document fields, then metas, files, category and tasks;
                    // each list is compared item by item at the same index, so a reordering counts
                    // as a change.
                    if (oldDocument.compareFields(newDocument) != 0 || oldMetas.size() != newMetas.size())
                        return false;
                    for (int i = 0; i < oldMetas.size(); i++) {
                        if (oldMetas.get(i).compareFields(newMetas.get(i)) != 0)
                            return false;
                    }
                    if (oldFiles.size() != newFiles.size())
                        return false;
                    for (int i = 0; i < oldFiles.size(); i++) {
                        if (oldFiles.get(i).compareFields(newFiles.get(i)) != 0)
                            return false;
                    }
                    // A change exactly when one side has a category and the other has none; both
                    // null passes on to the next check.
                    if ((oldCategory == null && newCategory != null) ||
                            (oldCategory != null && newCategory == null))
                        return false;
                    if (oldCategory != null && oldCategory.compareFields(newCategory) != 0)
                        return false;
                    if (oldTasks.size() != newTasks.size())
                        return false;
                    for (int i = 0; i < oldTasks.size(); i++) {
                        if (oldTasks.get(i).compareFields(newTasks.get(i)) != 0)
                            return false;
                    }
                    return true;
                } catch (Exception e) {
                    Logger2.logError(e, new StringBuilder("areContentsTheSame Error: "), "DocumentListAdapter");
                }
                break;
            }
            // Same checks as type 2; only the tag passed to the logger differs.
            case 3: {
                try {
                    Document oldItem = (Document) oldItems.get(oldItemPosition);
                    app.model.Document oldDocument = oldItem.document;
                    List<Meta> oldMetas = oldItem.metas;
                    List<DocumentFile> oldFiles = oldItem.files;
                    Category oldCategory = oldItem.category;
                    List<Task2> oldTasks = oldItem.tasks;
                    Document newItem = (Document) newItems.get(newItemPosition);
                    app.model.Document newDocument = newItem.document;
                    List<Meta> newMetas = newItem.metas;
                    List<DocumentFile> newFiles = newItem.files;
                    Category newCategory = newItem.category;
                    List<Task2> newTasks = newItem.tasks;
                    if (oldDocument.compareFields(newDocument) != 0 || oldMetas.size() != newMetas.size())
                        return false;
                    for (int i = 0; i < oldMetas.size(); i++) {
                        if (oldMetas.get(i).compareFields(newMetas.get(i)) != 0)
                            return false;
                    }
                    if (oldFiles.size() != newFiles.size())
                        return false;
                    for (int i = 0; i < oldFiles.size(); i++) {
                        if (oldFiles.get(i).compareFields(newFiles.get(i)) != 0)
                            return false;
                    }
                    if ((oldCategory == null && newCategory != null) ||
                            (oldCategory != null && newCategory == null))
                        return false;
                    if (oldCategory != null && oldCategory.compareFields(newCategory) != 0)
                        return false;
                    if (oldTasks.size() != newTasks.size())
                        return false;
                    for (int i = 0; i < oldTasks.size(); i++) {
                        if (oldTasks.get(i).compareFields(newTasks.get(i)) != 0)
                            return false;
                    }
                    return true;
                } catch (Exception e) {
                    Logger2.logError(e, new StringBuilder("areContentsTheSame Error: "), "DocumentReorderAdapter");
                }
                break;
            }
            case 4: {
                Field oldItem = (Field) oldItems.get(oldItemPosition);
                Field newItem = (Field) newItems.get(newItemPosition);
                return oldItem.compareFields(newItem) == 0;
            }
            case 5: {
                // Items that are the same object are treated as unchanged in content too.
                return areItemsTheSame(oldItemPosition, newItemPosition);
            }
            default: {
                // Task2 items count as unchanged when compareFields returns 0.
                Task2 oldItem = (Task2) oldItems.get(oldItemPosition);
                Task2 newItem = (Task2) newItems.get(newItemPosition);
                return oldItem.compareFields(newItem) == 0;
            }
        }
        return result;
    }

}
