package app.util;

import android.database.Cursor;
import android.view.View;

import androidx.room.util.CursorUtil;
import androidx.viewbinding.ViewBindings;

/**
 * The helpers the screens' binding code and the DAOs' row mappers call under this one name: the view
 * lookup (the id first, then the root it is looked for under; ViewBindings takes them the other way
 * round) and the column lookups, which Room's CursorUtil does.
 */
public final class DbUtil {
    private DbUtil() {
    }

    public static <T extends View> T findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** The index of the named column; throws when the cursor has no such column. */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** The index of the named column, or -1. */
    public static int getColumnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndex(cursor, name);
    }
}
