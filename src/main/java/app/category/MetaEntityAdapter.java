package app.category;

import app.model.Meta;
import converter.DateConverter;
import v0.x_2;

/**
 * Writer for the metas table. Mode 0 deletes by id, and every other mode updates all columns.
 */
public final class MetaEntityAdapter extends v0.d_2 {
    public final int mode;

    public MetaEntityAdapter(final x_2 database, final int mode) {
        super(database, 0);
        this.mode = mode;
    }

    @Override
    public final String m() {
        switch (mode) {
            case 0 -> {
                return "DELETE FROM `metas` WHERE `id` = ?";
            }
        }
        // UPDATE OR ABORT makes a constraint violation abort this statement. The id appears twice,
        // once in SET and once in WHERE.
        return "UPDATE OR ABORT `metas` SET `id` = ?,`name` = ?,`value` = ?,`document_id` = ?,`add_date` = ?,`last_update_date` = ?,`order` = ? WHERE `id` = ?";
    }

    @Override
    public final void s(final z0.h_2 statement, final Object entity) {
        switch (mode) {
            // Both branches cast to Meta, and bind chooses what to bind by mode.
            case 0 -> bind(statement, (Meta) entity);
            default -> bind(statement, (Meta) entity);
        }
    }

    public final void bind(final z0.h_2 statement, final Meta meta) {
        switch (mode) {
            // The delete SQL has a single placeholder, so only the id is bound.
            case 0 -> statement.D(1, meta.id);
            default -> {
                statement.D(1, meta.id);
                if (meta.name == null) {
                    statement.p(2);
                } else {
                    statement.i(2, meta.name);
                }
                if (meta.value == null) {
                    statement.p(3);
                } else {
                    statement.i(3, meta.value);
                }
                statement.D(4, meta.documentId);
                final Long _tmp;
                _tmp = DateConverter.toTimestamp(meta.addDate);
                if (_tmp == null) {
                    statement.p(5);
                } else {
                    statement.D(5, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(meta.lastUpdateDate);
                if (_tmp_1 == null) {
                    statement.p(6);
                } else {
                    statement.D(6, _tmp_1);
                }
                statement.D(7, meta.order);
                // Binds the same id as position 1, this time for the WHERE clause, so an update
                // never changes a row's id.
                statement.D(8, meta.id);
            }
        }
    }
}
