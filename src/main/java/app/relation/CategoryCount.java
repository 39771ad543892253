package app.relation;

/**
 * One row of the per-category document count query (aliases categoryId, parentCategoryId,
 * documentsCount).
 */
public final class CategoryCount implements Cloneable {

    public long categoryId;

    public long parentCategoryId;

    public int count;

    @Override
    public CategoryCount clone() {
        try {
            return (CategoryCount) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
