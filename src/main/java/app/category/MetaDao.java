/*
 * Either gives access to the metas table through a RoomDatabase or, via the two static inflate
 * methods, builds a holder for the views of one of two card layouts. The database constructor
 * creates an insertion adapter, two MetaEntityAdapter instances (mode 0 deletes by id, mode 1
 * rewrites every column) and two MetaDeleteQuery statements (mode 0 empties metas, mode 1 deletes
 * by name within one category's documents). insertMeta, updateMeta and deleteMeta run one adapter
 * call each inside a transaction, and getAllMetas maps every row into a Meta. getRoot hands back
 * the card of a view holder.
 */
package app.category;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import androidx.viewbinding.ViewBindings;

import X0.v_2;
import androidx.room.util.DBUtil;
import app.model.Meta;
import app.converter.DateConverter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

/**
 * One class serving two roles: database access, or a holder for card views. kind records which, and
 * the casts elsewhere are valid only for the matching kind.
 */
public final class MetaDao {
    // Selects what the remaining fields hold: 0 the database and its statements,
    // 4 and 5 the views of a card layout.
    public final int kind;
    public final Object database;
    public final Object insertAdapter;

    public final Object deleteAdapter;

    public final Object updateAdapter;

    /**
     * For kind 0 this is the MetaDeleteQuery that empties metas; for kind 4 it is the card's
     * second button and for kind 5 the progress text.
     */
    public final Object deleteAllQuery;

    /**
     * For kind 0 the query that deletes by name and category; for both card kinds the title
     * TextView.
     */
    public final Object deleteByNameQuery;

    public MetaDao(ViewGroup root, View button, TextView firstText, View middleView, TextView secondText,
            View titleView, int kind) {
        this.kind = kind;
        // Stores the views in parameter order: root in database, then button, firstText,
        // middleView, secondText and titleView in the five fields that follow.
        this.database = root;
        this.insertAdapter = button;
        this.deleteAdapter = firstText;
        this.updateAdapter = middleView;
        this.deleteAllQuery = secondText;
        this.deleteByNameQuery = titleView;
    }

    /**
     * Inflates the input card without attaching it to a parent and checks each required child in
     * turn; the first lookup that gives null ends the search and is named in the thrown exception.
     */
    public static MetaDao inflateInputCard(LayoutInflater inflater) {
        View view = inflater.inflate(2131558475, null, false);
        // i is set before each lookup, so after a failed check it holds the ID of the missing view
        // for getResourceName.
        int i = 2131361941;
        Button button = (Button) v_2.E(2131361941, view);
        if (button != null) {
            i = 2131362198;
            EditText text = (EditText) v_2.E(2131362198, view);
            if (text != null) {
                i = 2131362199;
                TextInputLayout layout = (TextInputLayout) v_2.E(2131362199, view);
                if (layout != null) {
                    i = 2131362362;
                    Button secondButton = (Button) v_2.E(2131362362, view);
                    if (secondButton != null) {
                        i = 2131362578;
                        TextView titleView = (TextView) v_2.E(2131362578, view);
                        if (titleView != null) {
                            // The root view is cast to MaterialCardView, so this layout's root
                            // must be a card; kind 4 marks the result as built from this layout.
                            return new MetaDao((MaterialCardView) view, button, text, layout, secondButton, titleView, 4);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message ends with the resource name of ID
        // i.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Same checking scheme as inflateInputCard, for the progress card layout, whose required views
     * include a CircularProgressIndicator; the result carries kind 5.
     */
    public static MetaDao inflateProgressCard(LayoutInflater inflater) {
        View view = inflater.inflate(2131558477, null, false);
        int i = 2131361941;
        MaterialButton button = (MaterialButton) v_2.E(2131361941, view);
        if (button != null) {
            i = 2131361980;
            MaterialButton secondButton = (MaterialButton) v_2.E(2131361980, view);
            if (secondButton != null) {
                i = 2131362413;
                CircularProgressIndicator indicator = (CircularProgressIndicator) v_2.E(2131362413, view);
                if (indicator != null) {
                    i = 2131362414;
                    TextView progressText = (TextView) v_2.E(2131362414, view);
                    if (progressText != null) {
                        i = 2131362578;
                        TextView titleView = (TextView) v_2.E(2131362578, view);
                        if (titleView != null) {
                            // button, secondButton, indicator, progressText and titleView go into
                            // insertAdapter through deleteByNameQuery, in that order.
                            return new MetaDao((MaterialCardView) view, button, secondButton, indicator, progressText, titleView, 5);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * kind is 0 here; each adapter and query is created once and then reused by every call on this
     * instance.
     */
    public MetaDao(RoomDatabase database) {
        this.kind = 0;
        this.database = database;
        insertAdapter = new InsertionAdapter(this, database, 13);
        deleteAdapter = new MetaEntityAdapter(database, 0);
        updateAdapter = new MetaEntityAdapter(database, 1);
        deleteAllQuery = new MetaDeleteQuery(database, 0);
        deleteByNameQuery = new MetaDeleteQuery(database, 1);
    }

    /**
     * Unlike insertField, the value from the insert is discarded.
     */
    public void insertMeta(Meta meta) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            ((EntityInsertionAdapter) insertAdapter).insert(meta);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * The row count from handle is dropped; the mode-1 adapter finds the row to rewrite by
     * meta.id.
     */
    public void updateMeta(Meta meta) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) updateAdapter).handle(meta);
            ((RoomDatabase) database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Returns the number of rows removed; the mode-0 adapter binds only meta.id, so no other field
     * of meta affects which row goes.
     */
    public int deleteMeta(Meta meta) {
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        ((RoomDatabase) database).beginTransaction();
        try {
            int __result = ((EntityDeletionOrUpdateAdapter) deleteAdapter).handle(meta);
            ((RoomDatabase) database).setTransactionSuccessful();
            return __result;
        } finally {
            ((RoomDatabase) database).endTransaction();
        }
    }

    /**
     * Maps every metas row into a Meta; an empty table gives an empty list.
     */
    public ArrayList getAllMetas() {
        final String _sql = "SELECT * FROM metas";
        // No ? placeholders, so the argument count is 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        ((RoomDatabase) database).assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query((RoomDatabase) database, _statement, false, null);
        try {
            final int _cursorIndexOfId = v_2.G(_cursor, "id");
            final int _cursorIndexOfName = v_2.G(_cursor, "name");
            final int _cursorIndexOfValue = v_2.G(_cursor, "value");
            final int _cursorIndexOfDocumentId = v_2.G(_cursor, "document_id");
            final int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
            final int _cursorIndexOfLastUpdateDate = v_2.G(_cursor, "last_update_date");
            final int _cursorIndexOfOrder = v_2.G(_cursor, "order");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Meta _item;
                _item = new Meta();
                final long _tmpId;
                // id, document_id and order are read without a null check, while name, value and
                // the two dates keep NULL as null.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.name = _tmpName;
                final String _tmpValue;
                if (_cursor.isNull(_cursorIndexOfValue)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(_cursorIndexOfValue);
                }
                _item.value = _tmpValue;
                final long _tmpDocumentId;
                _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId);
                _item.documentId = _tmpDocumentId;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfAddDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfAddDate);
                }
                // addDate and lastUpdateDate reach DateConverter.toDate as null when the column is
                // NULL.
                _item.addDate = DateConverter.toDate(_tmp);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                }
                _item.lastUpdateDate = DateConverter.toDate(_tmp_1);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                _item.order = _tmpOrder;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released whether the loop finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Both branches cast database, so the result is valid only for kinds 4 and 5.
     */
    public final MaterialCardView getRoot() {
        // Case 4 and the default run the same cast, so kind 5 falls to the default; with kind 0
        // database is a RoomDatabase and the cast throws ClassCastException.
        switch (kind) {
            case 4:
                return (MaterialCardView) database;
            default:
                return (MaterialCardView) database;
        }
    }
}
