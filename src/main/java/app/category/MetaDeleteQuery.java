package app.category;

import v0.x_2;

/**
 * Mode 0 empties metas. Any other mode removes metas with one name across all documents of one
 * category, binding the name first and then the category id.
 */
public final class MetaDeleteQuery extends n.d_2 {
    public final int mode;

    public MetaDeleteQuery(final x_2 database, final int mode) {
        super(database);
        this.mode = mode;
    }

    @Override
    public final String m() {
        switch (mode) {
            case 0 -> {
                return "DELETE FROM metas";
            }
        }
        return "DELETE FROM metas where name = ? and document_id in( SELECT id FROM documents WHERE category_id = ?) ";
    }
}
