/*
 * Serves two roles through one set of untyped fields. inflate builds it over the child views of an
 * inflated card layout. The RoomDatabase constructor makes it a data access object for the colors
 * table, with transactional delete and update, a one-shot read of every row and an observable
 * query by type. Reads map each cursor row into a ColorEntry and turn the nullable timestamp
 * columns into dates through DateConverter.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import app.util.DbUtil;
import androidx.lifecycle.LiveData;

import androidx.viewbinding.ViewBindings;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import app.converter.DateConverter;
import app.model.ColorEntry;

/**
 * Depending on the constructor used, the fields hold the views of an inflated card, or the
 * statements of the colors table.
 */
public final class ColorDao {
    /**
     * Each method casts these fields, so it works only on an instance from the matching
     * constructor. delete, getAll, getByType and update need the database one.
     */
    public final Object database;
    public final Object insertAdapter;
    public final Object deleteAdapter;
    public final Object updateAdapter;
    public final Object primaryStatement;
    public final Object secondaryStatement;

    /**
     * Looks up five required child views in a fixed order and stops at the first that is absent.
     * id always holds the view being looked for, so the exception names the view that was missing.
     */
    public static ColorDao inflate(LayoutInflater inflater) {
        View view = inflater.inflate(2131558474, null, false);
        int id = 2131361941;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131361941);
        if (button != null) {
            id = 2131362097;
            CheckBox box = (CheckBox) ViewBindings.findChildViewById(view, 2131362097);
            if (box != null) {
                id = 2131362198;
                EditText text = (EditText) ViewBindings.findChildViewById(view, 2131362198);
                if (text != null) {
                    id = 2131362199;
                    TextInputLayout layout = (TextInputLayout) ViewBindings.findChildViewById(view, 2131362199);
                    if (layout != null) {
                        id = 2131362362;
                        Button secondButton = (Button) ViewBindings.findChildViewById(view, 2131362362);
                        if (secondButton != null) {
                            // The root is cast to MaterialCardView, so the layout's root view must
                            // be of that type.
                            return new ColorDao((MaterialCardView) view, button, box, text, layout, secondButton, 4);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. id then holds the resource id of that lookup,
        // which getResourceName turns into a readable name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Must run off the main thread. setTransactionSuccessful is reached only if handle returns,
     * so an exception leaves the transaction unmarked when endTransaction runs.
     */
    public final int delete(ColorEntry color) {
        Object db = this.database;
        ((RoomDatabase) db).assertNotSuspendingTransaction();
        ((RoomDatabase) db).beginTransaction();
        int count;
        try {
            count = ((EntityDeletionOrUpdateAdapter) deleteAdapter).handle(color);
            ((RoomDatabase) db).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) db).endTransaction();
        }
        return count;
    }

    /**
     * Must run off the main thread. Reads every row once, with no observation of later changes.
     * The cursor and the pooled query are released in finally even if mapping a row throws.
     */
    public final ArrayList<ColorEntry> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM colors", 0);
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList<ColorEntry> list;
        try {
            // Column positions are resolved by name once, before the loop, so the column order of
            // SELECT * does not matter.
            int idColumn = DbUtil.getColumnIndex(cursor, "id");
            int valueColumn = DbUtil.getColumnIndex(cursor, "value");
            int typeColumn = DbUtil.getColumnIndex(cursor, "type");
            int orderColumn = DbUtil.getColumnIndex(cursor, "order");
            int addDateColumn = DbUtil.getColumnIndex(cursor, "add_date");
            int lastUpdateDateColumn = DbUtil.getColumnIndex(cursor, "last_update_date");
            // Sized to the row count so the list never grows. An empty table gives an empty list,
            // not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ColorEntry color = new ColorEntry();
                color.id = cursor.getLong(idColumn);
                color.value = cursor.getInt(valueColumn);
                color.type = cursor.getInt(typeColumn);
                color.order = cursor.getInt(orderColumn);
                // Each date column is checked with isNull first, so a NULL column reaches
                // DateConverter as null rather than as a number read from the cursor.
                boolean addDateMissing = cursor.isNull(addDateColumn);
                Long lastUpdate = null;
                color.addDate = DateConverter.fromTimestamp(addDateMissing ? null : Long.valueOf(cursor.getLong(addDateColumn)));
                if (!cursor.isNull(lastUpdateDateColumn)) {
                    lastUpdate = cursor.getLong(lastUpdateDateColumn);
                }
                color.lastUpdateDate = DateConverter.fromTimestamp(lastUpdate);
                list.add(color);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns a LiveData that reruns QueryCallable whenever the colors table changes. Rows are
     * sorted by order and then by id, so colors with equal order keep a stable sequence.
     */
    public final LiveData getByType(int type) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM colors WHERE type=? order by `order` ASC, `id` ASC ", 1);
        // The query has one placeholder, the ? after type=, and the int type widens to long here.
        query.bindLong(1, type);
        // false runs the query outside a transaction. Only changes to the colors table trigger a
        // reload.
        return ((RoomDatabase) database).getInvalidationTracker().createLiveData(new String[]{"colors"}, false, new QueryCallable(this, query, 0));
    }

    /**
     * Must run off the main thread. Writes through insertAdapter, the InsertionAdapter that the
     * database constructor builds with code 9, inside a transaction.
     */
    public final void update(ColorEntry color) {
        RoomDatabase db = (RoomDatabase) database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((EntityInsertionAdapter) insertAdapter).insert(color);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so an exception
            // from insert rolls the write back.
            db.endTransaction();
        }
    }

    /**
     * View-binding constructor. The root and child views go into the fields named for database
     * objects, in the order that inflate passes them: card, first button, check box, text, input
     * layout, second button.
     */
    public ColorDao(ViewGroup root, Object firstButton, View checkBox, View input, View inputLayout, View secondButton, int variant) {
        this.database = root;
        this.insertAdapter = firstButton;
        this.deleteAdapter = checkBox;
        this.updateAdapter = input;
        this.primaryStatement = inputLayout;
        this.secondaryStatement = secondButton;
    }

    /**
     * Every adapter and statement receives the same database. InsertionAdapter also receives this
     * instance.
     */
    public ColorDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new InsertionAdapter(this, database, 9);
        deleteAdapter = new ColorWriteAdapter(database, 0);
        updateAdapter = new ColorWriteAdapter(database, 1);
        primaryStatement = new ColorQuery(database, 0);
        secondaryStatement = new ColorQuery(database, 1);
    }
}
