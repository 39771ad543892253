package app.category;

import app.converter.DateConverter;
import app.model.Action;
import v0.x_2;

/**
 * kind 0 deletes an action by id; any other kind rewrites every column of the row with the same
 * id.
 */
public final class ActionWriteAdapter extends v0.d_2 {
    public final int kind;

    public ActionWriteAdapter(x_2 database, int kind) {
        super(database, 0);
        this.kind = kind;
    }

    @Override
    public final String m() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `actions` WHERE `id` = ?";
            default:
                // OR ABORT makes a constraint conflict fail this statement instead of replacing or
                // skipping rows.
                return "UPDATE OR ABORT `actions` SET `id` = ?,`type` = ?,`entity` = ?,`entity_id` = ?,`add_date` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void s(z0.h_2 sqlStatement, Object obj) {
        switch (this.kind) {
            case 0:
                bindEntity(sqlStatement, (Action) obj);
                return;
            default:
                Action action = (Action) obj;
                bindEntity(sqlStatement, action);
                return;
        }
    }

    public final void bindEntity(z0.h_2 sqlStatement, Action action) {
        switch (this.kind) {
            case 0:
                sqlStatement.D(1, action.id);
                return;
            default:
                // Placeholders follow the UPDATE text: 1 to 5 are the new values and 6 is the id
                // in the WHERE clause, so the id is bound twice.
                sqlStatement.D(1, action.id);
                String str = action.type;
                if (str == null) {
                    sqlStatement.p(2);
                } else {
                    sqlStatement.i(2, str);
                }
                String str2 = action.entity;
                if (str2 == null) {
                    sqlStatement.p(3);
                } else {
                    sqlStatement.i(3, str2);
                }
                sqlStatement.D(4, action.entityId);
                // A null date is bound as SQL NULL, not as a number.
                Long timestamp = DateConverter.toTimestamp(action.addDate);
                if (timestamp == null) {
                    sqlStatement.p(5);
                } else {
                    sqlStatement.D(5, timestamp.longValue());
                }
                sqlStatement.D(6, action.id);
                return;
        }
    }
}
