/*
 * Orders Document objects by the value of the Meta named fieldName, and documents lacking that
 * Meta sort after those that have it. For sortType 3 or 4 the values are parsed as dates, and
 * values that fail to parse sort after parsed ones. Otherwise, or when neither value parses, the
 * values are compared directly. order multiplies the result, so -1 flips the direction.
 */
package app.adapter;

import app.files.FileUtils;
import app.model.Meta;
import app.relation.Document;

import java.util.Comparator;
import java.util.Date;

public final class FieldComparator implements Comparator {

    public final String fieldName;

    public final int sortType;

    public final int order;

    public FieldComparator(
            String fieldName, int sortType, int order) {
        this.fieldName = fieldName;
        this.sortType = sortType;
        this.order = order;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Document item1 = (Document) o1;
        Document item2 = (Document) o2;
        Meta m1 = item1.getMeta(fieldName);
        Meta m2 = item2.getMeta(fieldName);
        // These cases are not multiplied by order, so documents without the field stay last in
        // either direction.
        if (m1 == null && m2 != null) return 1;
        if (m1 != null && m2 == null) return -1;
        // Reaching this point with m1 non-null means m2 is non-null too, because of the two checks
        // above.
        if (m1 != null && (sortType == 3 || sortType == 4)) {
            Date d1 = FileUtils.parseDate(m1.value);
            Date d2 = FileUtils.parseDate(m2.value);
            if (d1 != null && d2 == null) return -1;
            if (d1 == null && d2 != null) return 1;
            if (d1 != null && d2 != null)
                return d1.compareTo(d2) * order;
        }
        // Two missing values compare as equal; otherwise the direct value comparison is scaled by
        // order.
        return (m1 == null) ? 0 : m1.value.compareTo(m2.value) * order;
    }

}
