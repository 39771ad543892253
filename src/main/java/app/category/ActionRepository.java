package app.category;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

import app.converter.DateConverter;
import app.dao.ClearStatement;
import app.dao.InsertionAdapter;
import app.model.Action;
import v0.A_2;
import v0.x_2;

/**
 * Five untyped slots whose meaning depends on the constructor: database adapters, fragment
 * animation parts, or layout views. Each method casts them for one constructor only.
 */
public final class ActionRepository implements N.d_2 {
    public final Object upsertAdapter;
    public final Object database;
    public final Object insertAdapter;
    public final Object deleteAdapter;
    public final Object updateAdapter;

    public ActionRepository(View view, ViewGroup viewGroup, androidx.fragment.app.c_2 animationInfo,
            androidx.fragment.app.e_2 controller, androidx.fragment.app.v_2 operation) {
        this.upsertAdapter = controller;
        this.database = view;
        this.insertAdapter = viewGroup;
        this.deleteAdapter = animationInfo;
        this.updateAdapter = operation;
    }

    /**
     * Reads every row of actions. Columns are found by name, so their order in the table does not
     * matter; type, entity and add_date may be NULL.
     */
    public final ArrayList loadActions() {
        A_2 sqlQueryAcquire = A_2.x(0, "SELECT * FROM actions");
        x_2 appRoomDatabase = (x_2) this.database;
        appRoomDatabase.b();
        Cursor cursorQueryCursor = X0.v_2.i0(appRoomDatabase, sqlQueryAcquire, false);
        try {
            int columnIndexOrThrow = X0.v_2.G(cursorQueryCursor, "id");
            int columnIndexOrThrow2 = X0.v_2.G(cursorQueryCursor, "type");
            int columnIndexOrThrow3 = X0.v_2.G(cursorQueryCursor, "entity");
            int columnIndexOrThrow4 = X0.v_2.G(cursorQueryCursor, "entity_id");
            int columnIndexOrThrow5 = X0.v_2.G(cursorQueryCursor, "add_date");
            // getCount only sizes the list up front; rows are still added one at a time.
            ArrayList arrayList = new ArrayList(cursorQueryCursor.getCount());
            while (cursorQueryCursor.moveToNext()) {
                Action action = new Action();
                action.id = cursorQueryCursor.getLong(columnIndexOrThrow);
                if (cursorQueryCursor.isNull(columnIndexOrThrow2)) {
                    action.type = null;
                } else {
                    action.type = cursorQueryCursor.getString(columnIndexOrThrow2);
                }
                if (cursorQueryCursor.isNull(columnIndexOrThrow3)) {
                    action.entity = null;
                } else {
                    action.entity = cursorQueryCursor.getString(columnIndexOrThrow3);
                }
                action.entityId = cursorQueryCursor.getLong(columnIndexOrThrow4);
                action.addDate = DateConverter.fromTimestamp(cursorQueryCursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursorQueryCursor.getLong(columnIndexOrThrow5)));
                arrayList.add(action);
            }
            return arrayList;
        } finally {
            // The cursor and the query are released even when reading a row throws.
            cursorQueryCursor.close();
            sqlQueryAcquire.y();
        }
    }

    /**
     * The call after the insert is skipped if the insert throws; the finally call runs either way.
     */
    public final void saveAction(Action action) {
        Object obj = this.database;
        x_2 appRoomDatabase = (x_2) obj;
        appRoomDatabase.b();
        appRoomDatabase.c();
        try {
            ((v0.d_2) this.insertAdapter).v(action);
            ((x_2) obj).p();
        } finally {
            appRoomDatabase.m();
        }
    }

    @Override
    public final void c() {
        // Only valid on an instance built by the fragment constructor; with the other constructors
        // these casts fail.
        View view = (View) this.database;
        view.clearAnimation();
        ((ViewGroup) this.insertAdapter).endViewTransition(view);
        ((androidx.fragment.app.c_2) this.deleteAdapter).a();
        // The verbose message is built only when that log level is on.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager",
                    "Animation from operation " + (androidx.fragment.app.v_2) this.updateAdapter + " has been cancelled.");
        }
    }

    public ActionRepository(CoordinatorLayout rootLayout, FrameLayout contentLayout, SwitchCompat firstSwitch,
            SwitchCompat secondSwitch, SwitchCompat thirdSwitch) {
        this.database = rootLayout;
        this.insertAdapter = contentLayout;
        this.deleteAdapter = firstSwitch;
        this.updateAdapter = secondSwitch;
        this.upsertAdapter = thirdSwitch;
    }

    public ActionRepository(x_2 database) {
        this.database = database;
        // The number selects which statement each shared adapter class produces: 0 deletes and 1
        // updates.
        this.insertAdapter = new InsertionAdapter(this, database, 7);
        this.deleteAdapter = new ActionWriteAdapter(database, 0);
        this.updateAdapter = new ActionWriteAdapter(database, 1);
        this.upsertAdapter = new ClearStatement(this, database, 1);
    }
}
