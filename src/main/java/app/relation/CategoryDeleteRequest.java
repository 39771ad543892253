/*
 * Sorting, value comparison and deep copy for a category paired with its fields. equals builds on
 * compareFields, which walks the fields by index, so two pairs with the same fields in another
 * order compare unequal unless both were sorted with prepare.
 */
package app.relation;

import app.model.Category;
import app.model.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A category with its fields (Room relation: fields.category_id = categories.id).
 */
public final class CategoryDeleteRequest implements Cloneable {

    public Category category;

    public List<Field> fields;

    public CategoryDeleteRequest() {
    }

    public CategoryDeleteRequest(Category category, List<Field> fields) {
        this.category = category;
        this.fields = fields;
    }

    /**
     * Puts the fields in their display order.
     */
    public void prepare() {
        // Ties keep their relative order, as Collections.sort is stable; a null list is left
        // alone.
        if (fields != null)
            Collections.sort(fields, Comparator.comparingInt(f -> f.order));
    }

    /**
     * 0 when the category and its fields hold the same values, as the list rows compare them.
     */
    public int compareFields(CategoryDeleteRequest other) {
        // The category decides first; the field count and then each field are checked only when
        // the categories match. Example: 2 fields against 3 gives a negative result without
        // comparing any field.
        int result = category.compareFields(other.category);
        if (result != 0)
            return result;
        int size = fields == null ? 0 : fields.size();
        int otherSize = other.fields == null ? 0 : other.fields.size();
        if (size != otherSize)
            return Integer.compare(size, otherSize);
        for (int i = 0; i < size; i++) {
            result = fields.get(i).compareFields(other.fields.get(i));
            if (result != 0)
                return result;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryDeleteRequest && compareFields((CategoryDeleteRequest) o) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes on the category id alone; category must be non-null here, as it must in
        // compareFields.
        return Long.hashCode(category.id);
    }

    /**
     * Copy with its own category and field objects.
     */
    @Override
    public Object clone() {
        try {
            CategoryDeleteRequest copy = (CategoryDeleteRequest) super.clone();
            if (category != null)
                copy.category = (Category) category.clone();
            if (fields != null) {
                // A new list of cloned fields, so sorting the copy's list does not reorder the
                // original.
                copy.fields = new ArrayList<>();
                for (Field field : fields)
                    copy.fields.add((Field) field.clone());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
