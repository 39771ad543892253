package X0;

import android.database.Cursor;
import android.view.View;

import androidx.room.util.CursorUtil;

import app.util.DbUtil;

/**
 * The column lookup of the DAOs' row mappers and the view lookup of a few screens, under the name the
 * shrunk build gave them; Room's CursorUtil and ViewBindings (through DbUtil) do the work.
 */
public final class v_2 {
    private v_2() {
    }

    /** The index of the named column; throws when the cursor has no such column. */
    public static int G(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** The view with this id under root, or null. */
    public static <T extends View> T E(int id, View root) {
        return DbUtil.findChildViewById(id, root);
    }
}
