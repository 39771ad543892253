/*
 * Holds one of several unrelated roles in one object, chosen by the int kind and by which
 * constructor fills the two untyped slots, payload and extra. The roles shown are a Play Billing
 * listener that queries owned in-app products and turns the pro flag on, Room queries over metas,
 * an insets dispatcher for a ViewPager's children, color and offset arrays, a plain string
 * wrapper, a backup JSON parser that fills an AppData, and bundles of DAOs. Each method casts
 * payload or extra to the type it needs, so a method works only on a holder built for that role.
 * For example, getMetaValues and updateMetaOrders need the kind 23 constructor, and
 * onApplyWindowInsets needs the ViewPager constructor; calling either on a holder with the wrong
 * slot contents throws ClassCastException.
 */
package shared;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.category.MetaDao;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.util.DbUtil;
import androidx.room.util.DBUtil;
import androidx.viewpager.widget.ViewPager;

import app.converter.DateConverter;
import app.files.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import work.opale.mydocs.data.AppDatabase;

import app.backup.export.AppData;

import app.model.Action;
import app.model.Category;
import app.model.ColorEntry;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;


public final class MultiTypeHolder implements OnApplyWindowInsetsListener, BillingClientStateListener, PurchasesResponseListener {
    /**
     * Role selector set by every constructor; of the methods shown, only toString reads it.
     */
    public int kind;
    /**
     * Primary slot whose type depends on the role, such as BillingClient, MetaDao, Rect, int[],
     * String or RoomDatabase.
     */
    public Object payload;
    /**
     * Secondary slot paired with payload, such as an AppDatabase, an action DAO, the ViewPager, a
     * float[] of offsets or an AppData.
     */
    public Object extra;

    /**
     * Leaves payload and extra null, so they must be filled before any role method runs.
     */
    public MultiTypeHolder() {
        kind = 9;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // Zero is the billing OK code; on any other code no purchase query is made and no retry
        // happens here.
        if (result.getResponseCode() == 0) {
            // Payload must hold the BillingClient, and passing this holder as the callback routes
            // the answer to onQueryPurchasesResponse below.
            BillingClient client = (BillingClient) payload;
            // "inapp" restricts the query to one-time products, so subscriptions are not checked.
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            client.queryPurchasesAsync(params, this);
        }
    }

    // Kind 19: the pro check on resume; an owned (purchased) in-app product turns pro on.
    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        // A failed query leaves the pro flag as it was.
        if (result.getResponseCode() == 0) {
            for (Purchase purchase : purchases) {
                // Pending purchases do not count; the flag is only ever set to true here, so an
                // earlier true is never cleared.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    AppPrefs.setProVersion(true);
                }
            }
        }
    }

    /**
     * A lost connection is ignored, so no purchase check runs again until setup finishes anew.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }

    /**
     * Returns each distinct value stored under the meta name `name` for documents in category
     * categoryId, possibly including a null entry, in the order SQLite yields them; payload must
     * be the MetaDao.
     */
    public final ArrayList<String> getMetaValues(String name, long categoryId) {
        MetaDao dao = (MetaDao) payload;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT DISTINCT(metas.value) FROM metas, documents WHERE metas.document_id=documents.id AND category_id=? AND metas.name=?", 2);
        query.bindLong(1, categoryId);
        // Binding NULL makes metas.name=? never true in SQL, so a null name gives an empty list
        // rather than the unnamed metas.
        if (name == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, name);
        }
        RoomDatabase database = (RoomDatabase) dao.database;
        // Fails fast if this blocking query is run inside a suspending Room transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        ArrayList<String> values;
        try {
            // The list is sized to the row count, so it does not have to grow.
            values = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is the DISTINCT value; a NULL value is kept as a null element.
                values.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            // The finally block closes the cursor and returns the query to Room's pool even when
            // reading throws.
            cursor.close();
            query.release();
        }
        return values;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Lets the view itself handle the insets first; if it consumes them, the children are not
        // visited.
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        if (applied.isConsumed()) {
            return applied;
        }
        // The Rect is reused on every call and overwritten, so its old values never carry over.
        Rect rect = (Rect) payload;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        // Extra must be the ViewPager whose pages receive the insets.
        int childCount = ((ViewPager) extra).getChildCount();
        for (int index = 0; index < childCount; index++) {
            // Each child receives the same parent insets rather than what an earlier sibling left
            // over, so one page cannot consume insets meant for another.
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(((ViewPager) extra).getChildAt(index), applied);
            // Each side keeps the smallest inset any child left unconsumed. For example, with top
            // 24, a child that consumes it returns 0 and one that ignores it returns 24, so top
            // becomes min(0, 24) = 0.
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        // With no children the Rect still equals the view's own insets, so the returned values are
        // unchanged.
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    // Copies each field's order of the category onto the metas with the same name.
    public final void updateMetaOrders(long categoryId) {
        // Extra must be the AppDatabase, which the kind 23 constructor supplies together with the
        // MetaDao in payload.
        ArrayList fields = ((AppDatabase) extra).getFieldDao().getFieldsByCategory(categoryId);
        HashMap<String, Integer> orders = new HashMap<>();
        for (Field field : (ArrayList<Field>) fields) {
            // If two fields share a name, the later field's order wins.
            orders.put(field.name, field.order);
        }
        MetaDao dao = (MetaDao) payload;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT metas.* FROM metas, documents WHERE metas.document_id = documents.id AND documents.category_id = ?", 1);
        query.bindLong(1, categoryId);
        RoomDatabase database = (RoomDatabase) dao.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false);
        ArrayList<Meta> metas;
        try {
            // Column positions are looked up once before the loop and throw if a column is
            // missing.
            int idIndex = DbUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = DbUtil.getColumnIndexOrThrow(cursor, "name");
            int valueIndex = DbUtil.getColumnIndexOrThrow(cursor, "value");
            int documentIdIndex = DbUtil.getColumnIndexOrThrow(cursor, "document_id");
            int addDateIndex = DbUtil.getColumnIndexOrThrow(cursor, "add_date");
            int lastUpdateDateIndex = DbUtil.getColumnIndexOrThrow(cursor, "last_update_date");
            int orderIndex = DbUtil.getColumnIndexOrThrow(cursor, "order");
            metas = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Meta meta = new Meta();
                meta.id = cursor.getLong(idIndex);
                if (cursor.isNull(nameIndex)) {
                    meta.name = null;
                } else {
                    meta.name = cursor.getString(nameIndex);
                }
                if (cursor.isNull(valueIndex)) {
                    meta.value = null;
                } else {
                    meta.value = cursor.getString(valueIndex);
                }
                meta.documentId = cursor.getLong(documentIdIndex);
                // A NULL timestamp is passed on as null, so the converter decides what date, if
                // any, results.
                meta.addDate = DateConverter.fromTimestamp(cursor.isNull(addDateIndex) ? null : Long.valueOf(cursor.getLong(addDateIndex)));
                meta.lastUpdateDate = DateConverter.fromTimestamp(cursor.isNull(lastUpdateDateIndex) ? null : Long.valueOf(cursor.getLong(lastUpdateDateIndex)));
                meta.order = cursor.getInt(orderIndex);
                metas.add(meta);
            }
        } finally {
            cursor.close();
            query.release();
        }
        for (Meta meta : metas) {
            // Metas whose name matches no field keep their order. For example, a field "Expiry"
            // with order 3 changes a meta "Expiry" with order 1 to 3 and stamps it now, while a
            // meta already at 3 is not written.
            Integer order = orders.get(meta.name);
            if (order != null && meta.order != order.intValue()) {
                meta.order = order;
                meta.lastUpdateDate = new Date();
                ((MetaDao) payload).updateMeta(meta);
            }
        }
    }

    @Override
    public final String toString() {
        // Only the string wrapper of kind 13 prints its text; every other kind gives Object's
        // default string.
        switch (kind) {
            case 13:
                return (String) payload;
            default:
                return super.toString();
        }
    }

    /**
     * Two colors get offsets 0 and 1.
     */
    public MultiTypeHolder(int startColor, int endColor) {
        kind = 1;
        payload = new int[]{startColor, endColor};
        extra = new float[]{0.0F, 1.0F};
    }

    /**
     * Three colors get offsets 0, 0.5 and 1, putting the center color midway.
     */
    public MultiTypeHolder(int startColor, int centerColor, int endColor) {
        kind = 1;
        payload = new int[]{startColor, centerColor, endColor};
        extra = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Kind 7 gets a fresh Rect, so each holder has its own scratch insets for onApplyWindowInsets.
     */
    public MultiTypeHolder(ViewPager container) {
        kind = 7;
        this.extra = container;
        payload = new Rect();
    }

    public MultiTypeHolder(Application application, int kind) {
        this.kind = kind;
        // Kinds 21, 22 and 24 pair a DAO with the action DAO; any kind not listed falls to the
        // color DAO.
        switch (kind) {
            case 21: {
                AppDatabase database = AppDatabase.getDatabase(application);
                payload = database.getFileDao();
                extra = database.getActionDao();
                return;
            }
            case 22: {
                AppDatabase database = AppDatabase.getDatabase(application);
                payload = database.getFieldDao();
                extra = database.getActionDao();
                return;
            }
            case 23: {
                AppDatabase database = AppDatabase.getDatabase(application);
                // Kind 23 stores the whole database in extra rather than the action DAO, because
                // updateMetaOrders needs the field DAO from it.
                extra = database;
                payload = database.getMetaDao();
                return;
            }
            case 24: {
                AppDatabase database = AppDatabase.getDatabase(application);
                payload = database.getTaskDao();
                extra = database.getActionDao();
                return;
            }
            default: {
                AppDatabase database = AppDatabase.getDatabase(application);
                payload = database.getColorDao();
                extra = database.getActionDao();
                return;
            }
        }
    }

    /**
     * Stores both objects as given, so the caller picks the role by kind and must match what the
     * role's methods cast.
     */
    public MultiTypeHolder(Object first, Object second, int kind) {
        this.kind = kind;
        this.payload = first;
        this.extra = second;
    }

    /**
     * The first argument goes to extra and the second to payload, the reverse of the
     * three-argument form.
     */
    public MultiTypeHolder(Object second, Object first, int kind, int swapped) {
        this.kind = kind;
        this.extra = second;
        this.payload = first;
    }

    public MultiTypeHolder(String name) {
        kind = 13;
        // A null text is refused at construction, so toString for kind 13 never returns null.
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.payload = name;
        extra = null;
    }

    // Kind 26 parses a backup JSON into entities; any other kind behaves like MultiTypeHolder(String).
    public MultiTypeHolder(String json, int kind) {
        this.kind = kind;
        // Kind is replaced by 13 here, so the holder acts exactly like the single-string
        // constructor.
        if (kind != 26) {
            this.kind = 13;
                if (json == null) {
                throw new NullPointerException("name");
            }
            this.payload = json;
            extra = null;
            return;
        }
        this.payload = json;
        // The raw JSON stays in payload while the parsed AppData is built in extra.
        this.extra = new AppData();
        AppData data = (AppData) this.extra;
        try {
            // A JSONException anywhere, from malformed text or a missing required key, jumps to
            // the single catch at the end. The constructor then finishes without throwing, and the
            // AppData keeps only what was parsed before the failure; if "documents" is missing,
            // for example, categories are filled and every later list stays as AppData made it.
            JSONObject object = new JSONObject((String) this.payload);
            if (object.has("version")) {
                try {
                    data.version = object.getInt("version");
                } catch (Exception ignored) {
                    // optional value
                }
            }
            // Both values are read before either is stored, so a bad code or name leaves both
            // fields unchanged.
            if (object.has("appVersionCode") && object.has("appVersionName")) {
                try {
                    int appVersionCode = object.getInt("appVersionCode");
                    String appVersionName = object.getString("appVersionName");
                    data.appVersionCode = appVersionCode;
                    data.appVersionName = appVersionName;
                } catch (Exception ignored) {
                    // optional value
                }
            }
            if (object.has("creationTime")) {
                try {
                    data.creationTime = object.getLong("creationTime");
                } catch (Exception ignored) {
                    // optional value
                }
            }

            // Categories, documents, files, metas and fields are required arrays; tasks, colors
            // and actions below are read only when present.
            JSONArray categories = object.getJSONArray("categories");
            for (int index = 0; index < categories.length(); index++) {
                JSONObject item = categories.getJSONObject(index);
                Category category = new Category();
                category.id = item.getLong("id");
                category.name = item.getString("name");
                category.icon = item.getInt("icon");
                category.color = item.getInt("color");
                category.enabled = item.getBoolean("enabled");
                category.order = item.getInt("order");
                if (item.has("groupingBy")) {
                    category.groupingBy = item.getString("groupingBy");
                }
                if (item.has("groupingOrder")) {
                    category.groupingOrder = item.getInt("groupingOrder");
                }
                if (item.has("parentId")) {
                    category.parentId = item.getLong("parentId");
                }
                // Both dates are cleared first. If addDate is missing both stay null, while a
                // missing lastUpdateDate leaves addDate set and only lastUpdateDate null.
                category.addDate = null;
                category.lastUpdateDate = null;
                try {
                    category.addDate = new Date(item.getLong("addDate"));
                    category.lastUpdateDate = new Date(item.getLong("lastUpdateDate"));
                } catch (Exception ignored) {
                    // dates are optional
                }
                data.categories.add(category);
            }

            JSONArray documents = object.getJSONArray("documents");
            for (int index = 0; index < documents.length(); index++) {
                JSONObject item = documents.getJSONObject(index);
                Document document = new Document();
                document.id = item.getLong("id");
                document.name = item.getString("name");
                document.type = item.getInt("type");
                if (item.has("thumbnail")) {
                    document.thumbnail = item.getString("thumbnail");
                }
                document.marked = item.getBoolean("marked");
                // A missing creationDate leaves whatever value a new Document starts with.
                try {
                    document.creationDate = new Date(item.getLong("creationDate"));
                } catch (Exception ignored) {
                    // date is optional
                }
                document.categoryId = item.getLong("categoryId");
                // LastUpdateDate is parsed separately, so it does not depend on creationDate.
                document.lastUpdateDate = null;
                try {
                    document.lastUpdateDate = new Date(item.getLong("lastUpdateDate"));
                } catch (Exception ignored) {
                    // date is optional
                }
                if (item.has("color")) {
                    document.color = item.getInt("color");
                }
                if (item.has("deleted")) {
                    document.deleted = item.getBoolean("deleted");
                }
                if (item.has("archived")) {
                    document.archived = item.getBoolean("archived");
                }
                if (item.has("sync")) {
                    document.sync = item.getBoolean("sync");
                }
                if (item.has("order")) {
                    document.order = item.getInt("order");
                }
                data.documents.add(document);
            }

            JSONArray files = object.getJSONArray("files");
            for (int index = 0; index < files.length(); index++) {
                JSONObject item = files.getJSONObject(index);
                DocumentFile file = new DocumentFile();
                file.id = item.getLong("id");
                file.name = item.getString("name");
                file.documentId = item.getLong("documentId");
                file.addDate = null;
                // Same date rule as categories: addDate is read first, and a failure on it skips
                // lastUpdateDate.
                file.lastUpdateDate = null;
                try {
                    file.addDate = new Date(item.getLong("addDate"));
                    file.lastUpdateDate = new Date(item.getLong("lastUpdateDate"));
                } catch (Exception ignored) {
                    // dates are optional
                }
                if (item.has("thumbnail")) {
                    file.thumbnail = item.getString("thumbnail");
                }
                if (item.has("md5")) {
                    file.md5 = item.getString("md5");
                }
                if (item.has("order")) {
                    file.order = item.getInt("order");
                }
                data.files.add(file);
            }

            JSONArray metas = object.getJSONArray("metas");
            for (int index = 0; index < metas.length(); index++) {
                JSONObject item = metas.getJSONObject(index);
                Meta meta = new Meta();
                meta.id = item.getLong("id");
                meta.name = item.getString("name");
                // Value is required here, so a meta without one aborts the rest of the parse.
                meta.value = item.getString("value");
                meta.documentId = item.getLong("documentId");
                meta.addDate = null;
                meta.lastUpdateDate = null;
                try {
                    meta.addDate = new Date(item.getLong("addDate"));
                    meta.lastUpdateDate = new Date(item.getLong("lastUpdateDate"));
                } catch (Exception ignored) {
                    // dates are optional
                }
                if (item.has("order")) {
                    meta.order = item.getInt("order");
                }
                data.metas.add(meta);
            }

            JSONArray fields = object.getJSONArray("fields");
            for (int index = 0; index < fields.length(); index++) {
                JSONObject item = fields.getJSONObject(index);
                Field field = new Field();
                field.id = item.getLong("id");
                field.name = item.getString("name");
                field.order = item.getInt("order");
                field.categoryId = item.getLong("categoryId");
                field.addDate = null;
                field.lastUpdateDate = null;
                try {
                    field.addDate = new Date(item.getLong("addDate"));
                    field.lastUpdateDate = new Date(item.getLong("lastUpdateDate"));
                } catch (Exception ignored) {
                    // dates are optional
                }
                data.fields.add(field);
            }

            // Inside a present tasks array, both dates are required, so one bad task stops parsing
            // of tasks, colors and actions.
            if (object.has("tasks")) {
                JSONArray tasks = object.getJSONArray("tasks");
                for (int index = 0; index < tasks.length(); index++) {
                    JSONObject item = tasks.getJSONObject(index);
                    Task2 task = new Task2();
                    task.id = item.getLong("id");
                    task.content = item.getString("content");
                    task.done = item.getBoolean("done");
                    task.priority = item.getInt("priority");
                    task.addDate = new Date(item.getLong("addDate"));
                    task.lastUpdateDate = new Date(item.getLong("lastUpdateDate"));
                    task.documentId = item.getLong("documentId");
                    data.tasks.add(task);
                }
            }

            if (object.has("colors")) {
                JSONArray colors = object.getJSONArray("colors");
                for (int index = 0; index < colors.length(); index++) {
                    JSONObject item = colors.getJSONObject(index);
                    ColorEntry color = new ColorEntry();
                    color.id = item.getLong("id");
                    color.value = item.getInt("value");
                    color.type = item.getInt("type");
                    color.order = item.getInt("order");
                    // A color's addDate is required, while its lastUpdateDate may be absent.
                    color.addDate = new Date(item.getLong("addDate"));
                    try {
                        color.lastUpdateDate = new Date(item.getLong("lastUpdateDate"));
                    } catch (Exception ignored) {
                        // date is optional
                    }
                    data.colors.add(color);
                }
            }

            if (object.has("actions")) {
                JSONArray actions = object.getJSONArray("actions");
                for (int index = 0; index < actions.length(); index++) {
                    JSONObject item = actions.getJSONObject(index);
                    Action action = new Action();
                    action.id = item.getLong("id");
                    action.type = item.getString("type");
                    action.entity = item.getString("entity");
                    action.entityId = item.getLong("entityId");
                    // Actions carry no lastUpdateDate; addDate is required for each.
                    action.addDate = new Date(item.getLong("addDate"));
                    data.actions.add(action);
                }
            }
        } catch (JSONException e) {
            // The failure is only logged; callers must judge from the AppData contents whether the
            // backup was read in full.
            Log.e("JsonToEntitiesConverter", e.getMessage(), e);
        }
    }

    public MultiTypeHolder(ArrayList colors, ArrayList offsets) {
        kind = 1;
        // The size comes from colors, so offsets must have at least as many elements, each a
        // Float, and colors must hold Integers. For example, colors [c1, c2] with offsets [0f, 1f]
        // give two stops.
        int size = colors.size();
        payload = new int[size];
        extra = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) payload)[index] = (Integer) colors.get(index);
            ((float[]) extra)[index] = (Float) offsets.get(index);
        }
    }

    public MultiTypeHolder(RoomDatabase database) {
        kind = 5;
        this.payload = database;
        // The set compares elements by identity instead of equals, so two equal but distinct
        // objects are both kept.
        Set set = Collections.newSetFromMap(new IdentityHashMap<>());
        extra = set;
    }

}
