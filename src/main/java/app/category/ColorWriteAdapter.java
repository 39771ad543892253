package app.category;

import app.converter.DateConverter;
import app.model.ColorEntry;
import v0.x_2;

/**
 * kind 0 deletes a color by id; any other kind rewrites every column of the row with the same id.
 */
public final class ColorWriteAdapter extends v0.d_2 {
    public final int kind;

    public ColorWriteAdapter(x_2 database, int kind) {
        super(database, 0);
        this.kind = kind;
    }

    @Override
    public final String m() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `colors` WHERE `id` = ?";
            default:
                // Seven placeholders: 1 to 6 are the new values and 7 is the id in the WHERE
                // clause.
                return "UPDATE OR ABORT `colors` SET `id` = ?,`value` = ?,`type` = ?,`order` = ?,`add_date` = ?,`last_update_date` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void s(z0.h_2 sqlStatement, Object obj) {
        switch (this.kind) {
            case 0:
                bindColor(sqlStatement, (ColorEntry) obj);
                return;
            default:
                ColorEntry colorEntry = (ColorEntry) obj;
                bindColor(sqlStatement, colorEntry);
                return;
        }
    }

    public final void bindColor(z0.h_2 sqlStatement, ColorEntry colorEntry) {
        switch (this.kind) {
            case 0:
                sqlStatement.D(1, colorEntry.id);
                return;
            default:
                // Bind order must match the UPDATE text; null dates are bound as SQL NULL.
                sqlStatement.D(1, colorEntry.id);
                sqlStatement.D(2, colorEntry.value);
                sqlStatement.D(3, colorEntry.type);
                sqlStatement.D(4, colorEntry.order);
                Long timestamp = DateConverter.toTimestamp(colorEntry.addDate);
                if (timestamp == null) {
                    sqlStatement.p(5);
                } else {
                    sqlStatement.D(5, timestamp.longValue());
                }
                Long timestamp2 = DateConverter.toTimestamp(colorEntry.lastUpdateDate);
                if (timestamp2 == null) {
                    sqlStatement.p(6);
                } else {
                    sqlStatement.D(6, timestamp2.longValue());
                }
                sqlStatement.D(7, colorEntry.id);
                return;
        }
    }
}
