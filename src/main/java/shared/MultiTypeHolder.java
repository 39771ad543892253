package shared;

import http.CacheControl;
import http.HttpRequest;
import http.HttpResponse;

import operation.ScreenEvent;
import operation.ScreenOpenEvent;
import operation.ViewDefaults;

import tracing.SamplingConfig;
import tracing.SpanStore;

import viewcompat.OnApplyWindowInsetsListener;
import viewcompat.ViewCompat;
import viewcompat.WindowInsetsCompat;

import app.category.MetaDao;

import billing.BillingParams;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.F_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.dispatch.ItemRunnable;
import app.drive.ResultCallback;
import app.viewmodel2.BackupProgressDialog;

import converters.DateConverter;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

import prefs.PreferenceClickListener;
import prefs.PreferenceUpdateHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import layout.SpanMarker;

import room.AppRoomDatabase;
import room.SqlQuery;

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

import fonts.ResultMessage;
import fonts.ResultRunnable;
import logging.AppLogger;
import signal.CancelListener;
import tasks.Cancellable;
import pager.ScrollContainer;
import callbacks.CredentialInitializer;
import concurrent.EventRouter;
import core.AppEvent;
import core.BillingClient;
import core.BillingListener;
import core.BillingResult;
import core.DbUtil;
import crypto.Decryptor;
import zipcrypto.ZipCryptoState;
import errors.CryptoException;
import zipmodel.TlvBuffer;
import zipmodel.TlvEntry;

public final class MultiTypeHolder implements PreferenceClickListener, CancelListener, OnApplyWindowInsetsListener, ViewDefaults, Decryptor, BillingListener {
    public int kind;
    public Object clear;
    public Object discount;

    public MultiTypeHolder() {
        kind = 9;
    }

    // Only responses with these status codes (or 302/307 with explicit expiry) may be stored,
    // and neither side may forbid storing.
    public static boolean isCacheable(HttpRequest request, HttpResponse response) {
        int code = response.code;
        boolean cacheable = false;
        switch (code) {
            case 200:
            case 203:
            case 204:
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
            case 410:
            case 414:
            case 501:
                break;
            case 302:
            case 307:
                if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1
                        && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                    return false;
                }
                break;
            default:
                return false;
        }
        if (!response.cacheControl().noStore) {
            CacheControl cacheControl = request.lazyCacheControl;
            if (cacheControl == null) {
                cacheControl = CacheControl.parse(request.headers);
                request.lazyCacheControl = cacheControl;
            }
            if (!cacheControl.noStore) {
                cacheable = true;
            }
        }
        return cacheable;
    }

    public final SamplingConfig build() {
        String missing;
        if ((Boolean) clear == null) {
            missing = " sampleToLocalSpanStore";
        } else {
            missing = "";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new SamplingConfig((Boolean) clear, (SpanStore) discount);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ((PreferenceGroup) clear).A(Integer.MAX_VALUE);
        PreferenceUpdateHolder holder = (PreferenceUpdateHolder) discount;
        Handler handler = holder.handler;
        Runnable syncRunnable = holder.syncRunnable;
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        return true;
    }

    @Override
    public final void onCancel() {
        ((Cancellable) clear).cancel();
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        if (result.responseCode == 0) {
            BillingClient client = (BillingClient) clear;
            BillingParams builder = new BillingParams(3);
            builder.productType = "inapp";
            client.queryPurchasesAsync(new BillingParams(builder), new CredentialInitializer(this, 8));
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final int encryptData(int start, byte[] buffer, int length) throws CryptoException {
        if (length < 0) {
            throw new CryptoException("invalid length specified to decrpyt data");
        }
        for (int index = start; index < start + length; index++) {
            byte plain = buffer[index];
            byte encrypted = (byte) (((ZipCryptoState) clear).decryptByte() & 0xff ^ plain);
            ((ZipCryptoState) clear).updateKeys(plain);
            buffer[index] = encrypted;
        }
        return length;
    }

    public final void clearLookup() {
        int[] data = (int[]) clear;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        discount = null;
    }

    public final void ensureSize(int position) {
        int[] data = (int[]) clear;
        if (data == null) {
            clear = new int[Math.max(position, 10) + 1];
            Arrays.fill((int[]) clear, -1);
        } else if (position >= data.length) {
            int length = data.length;
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            clear = grown;
            System.arraycopy(data, 0, grown, 0, data.length);
            Arrays.fill(grown, data.length, grown.length, -1);
        }
    }

    public final ArrayList<String> getMetaValues(String name, long categoryId) {
        MetaDao dao = (MetaDao) clear;
        SqlQuery query = SqlQuery.acquire(2,
                "SELECT DISTINCT(metas.value) FROM metas, documents WHERE metas.document_id=documents.id AND category_id=? AND metas.name=?");
        query.bindLong(1, categoryId);
        if (name == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, name);
        }
        AppRoomDatabase database = (AppRoomDatabase) dao.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DbUtil.query(database, query, false);
        ArrayList<String> values;
        try {
            values = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                values.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return values;
    }

    public final int invalidateAfter(int position) {
        int[] data = (int[]) clear;
        if (data == null) {
            return -1;
        }
        if (position >= data.length) {
            return -1;
        }
        int nextPosition = -1;
        List items = (List) discount;
        if (items != null) {
            SpanMarker match = null;
            for (int index = items.size() - 1; index >= 0; index--) {
                SpanMarker item = (SpanMarker) items.get(index);
                if (item.position == position) {
                    match = item;
                    break;
                }
            }
            if (match != null) {
                items.remove(match);
            }
            int size = items.size();
            int nextIndex = -1;
            for (int index = 0; index < size; index++) {
                if (((SpanMarker) items.get(index)).position >= position) {
                    nextIndex = index;
                    break;
                }
            }
            if (nextIndex != -1) {
                SpanMarker next = (SpanMarker) items.get(nextIndex);
                items.remove(nextIndex);
                nextPosition = next.position;
            }
        }
        if (nextPosition == -1) {
            int[] current = (int[]) clear;
            Arrays.fill(current, position, current.length, -1);
            return ((int[]) clear).length;
        }
        int[] current = (int[]) clear;
        nextPosition++;
        Arrays.fill(current, position, nextPosition, -1);
        return nextPosition;
    }

    public final void offsetForAddition(int positionStart, int itemCount) {
        int[] data = (int[]) clear;
        if (data != null && positionStart < data.length) {
            int end = positionStart + itemCount;
            ensureSize(end);
            int[] current = (int[]) clear;
            System.arraycopy(current, positionStart, current, end, current.length - positionStart - itemCount);
            Arrays.fill((int[]) clear, positionStart, end, -1);
            List items = (List) discount;
            if (items != null) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanMarker item = (SpanMarker) items.get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= positionStart) {
                        item.position = itemPosition + itemCount;
                    }
                }
            }
        }
    }

    public final void offsetForRemoval(int positionStart, int itemCount) {
        int[] data = (int[]) clear;
        if (data != null && positionStart < data.length) {
            int end = positionStart + itemCount;
            ensureSize(end);
            int[] current = (int[]) clear;
            System.arraycopy(current, end, current, positionStart, current.length - positionStart - itemCount);
            int[] resized = (int[]) clear;
            Arrays.fill(resized, resized.length - itemCount, resized.length, -1);
            List items = (List) discount;
            if (items != null) {
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanMarker item = (SpanMarker) items.get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= positionStart) {
                        if (itemPosition < end) {
                            items.remove(index);
                        } else {
                            item.position = itemPosition - itemCount;
                        }
                    }
                }
            }
        }
    }

    public final void onResult(ResultMessage message) {
        int resultCode = message.resultCode;
        if (resultCode == 0) {
            ResultCallback callback = (ResultCallback) clear;
            ((Handler) discount).post(new ResultRunnable(0, this, callback, message.result));
        } else {
            ResultCallback callback = (ResultCallback) clear;
            ((Handler) discount).post(new ItemRunnable(this, callback, resultCode, 4));
        }
    }

    // Each record: 2-byte header id, 2-byte data size, then the data bytes.
    public final ArrayList parseExtraDataRecords(int length, byte[] data) {
        ArrayList records = new ArrayList<>();
        int offset = 0;
        while (offset < length) {
            TlvEntry entry = new TlvEntry();
            entry.header = BackupProgressDialog.readShortLittleEndian(offset, data);
            int size = BackupProgressDialog.readShortLittleEndian(offset + 2, data);
            entry.size = size;
            offset += 4;
            if (size > 0) {
                byte[] bytes = new byte[size];
                System.arraycopy(data, offset, bytes, 0, size);
                entry.data = bytes;
            }
            offset += size;
            records.add(entry);
        }
        return records.size() <= 0 ? null : records;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
        if (applied.mImpl.isConsumed()) {
            return applied;
        }
        Rect rect = (Rect) clear;
        rect.left = applied.getSystemWindowInsetLeft();
        rect.top = applied.getSystemWindowInsetTop();
        rect.right = applied.getSystemWindowInsetRight();
        rect.bottom = applied.getSystemWindowInsetBottom();
        int childCount = ((ScrollContainer) discount).getChildCount();
        for (int index = 0; index < childCount; index++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(((ScrollContainer) discount).getChildAt(index), applied);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        return applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    // Copies each field's order of the category onto the metas with the same name.
    public final void syncMetaOrder(long categoryId) {
        ArrayList fields = ((AppDatabase) discount).getTaskDao().getByCategory(categoryId);
        HashMap<String, Integer> orders = new HashMap<>();
        for (Field field : (ArrayList<Field>) fields) {
            orders.put(field.name, field.order);
        }
        MetaDao dao = (MetaDao) clear;
        SqlQuery query = SqlQuery.acquire(1,
                "SELECT metas.* FROM metas, documents WHERE metas.document_id = documents.id AND documents.category_id = ?");
        query.bindLong(1, categoryId);
        AppRoomDatabase database = (AppRoomDatabase) dao.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DbUtil.query(database, query, false);
        ArrayList<Meta> metas;
        try {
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
            Integer order = orders.get(meta.name);
            if (order != null && meta.order != order.intValue()) {
                meta.order = order;
                meta.lastUpdateDate = new Date();
                ((MetaDao) clear).updateMeta(meta);
            }
        }
    }

    public final void markState(AppEvent state) {
        ((F_2) clear).h(state);
        if (state instanceof ScreenOpenEvent) {
            ((EventRouter) discount).setResult((ScreenOpenEvent) state);
        } else if (state instanceof ScreenEvent) {
            ScreenEvent event = (ScreenEvent) state;
            ((EventRouter) discount).setFailure(event.cause);
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 13:
                return (String) clear;
            default:
                return super.toString();
        }
    }

    public MultiTypeHolder(int kind) {
        this.kind = kind;
        if (kind != 8) {
            if (kind != 16) {
                if (kind != 17) {
                    return;
                }
                clear = new ArrayList<>();
                discount = new TlvBuffer();
                return;
            }
            clear = new BackupProgressDialog(13);
            discount = new byte[4];
            return;
        }
        clear = new F_2();
        discount = new EventRouter();
        markState(ViewDefaults.INITIAL_STATE);
    }

    public MultiTypeHolder(int startColor, int endColor) {
        kind = 1;
        clear = new int[]{startColor, endColor};
        discount = new float[]{0.0F, 1.0F};
    }

    public MultiTypeHolder(int startColor, int centerColor, int endColor) {
        kind = 1;
        clear = new int[]{startColor, centerColor, endColor};
        discount = new float[]{0.0F, 0.5F, 1.0F};
    }

    public MultiTypeHolder(ScrollContainer container) {
        kind = 7;
        this.discount = container;
        clear = new Rect();
    }

    public MultiTypeHolder(Application application, int kind) {
        this.kind = kind;
        switch (kind) {
            case 21: {
                AppDatabase database = AppDatabase.getInstance(application);
                clear = database.getDocumentDao();
                discount = database.getActionDao();
                return;
            }
            case 22: {
                AppDatabase database = AppDatabase.getInstance(application);
                clear = database.getTaskDao();
                discount = database.getActionDao();
                return;
            }
            case 23: {
                AppDatabase database = AppDatabase.getInstance(application);
                discount = database;
                clear = database.getMetaDao();
                return;
            }
            case 24: {
                AppDatabase database = AppDatabase.getInstance(application);
                clear = database.getFileDao();
                discount = database.getActionDao();
                return;
            }
            default: {
                AppDatabase database = AppDatabase.getInstance(application);
                clear = database.getCategoryDao();
                discount = database.getActionDao();
                return;
            }
        }
    }

    public MultiTypeHolder(Object first, Object second, int kind) {
        this.kind = kind;
        this.clear = first;
        this.discount = second;
    }

    public MultiTypeHolder(Object second, Object first, int kind, int swapped) {
        this.kind = kind;
        this.discount = second;
        this.clear = first;
    }

    public MultiTypeHolder(String name) {
        kind = 13;
        Logger logger = AppLogger.logger;
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.clear = name;
        discount = null;
    }

    // Kind 26 parses a backup JSON into entities; any other kind behaves like MultiTypeHolder(String).
    public MultiTypeHolder(String json, int kind) {
        this.kind = kind;
        if (kind != 26) {
            this.kind = 13;
            Logger logger = AppLogger.logger;
            if (json == null) {
                throw new NullPointerException("name");
            }
            this.clear = json;
            discount = null;
            return;
        }
        this.clear = json;
        this.discount = new AppData();
        AppData data = (AppData) this.discount;
        try {
            JSONObject object = new JSONObject((String) this.clear);
            if (object.has("version")) {
                try {
                    data.version = object.getInt("version");
                } catch (Exception ignored) {
                    // optional value
                }
            }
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
                try {
                    document.creationDate = new Date(item.getLong("creationDate"));
                } catch (Exception ignored) {
                    // date is optional
                }
                document.categoryId = item.getLong("categoryId");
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
                    action.addDate = new Date(item.getLong("addDate"));
                    data.actions.add(action);
                }
            }
        } catch (JSONException e) {
            Log.e("JsonToEntitiesConverter", e.getMessage(), e);
        }
    }

    public MultiTypeHolder(ArrayList colors, ArrayList offsets) {
        kind = 1;
        int size = colors.size();
        clear = new int[size];
        discount = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) clear)[index] = (Integer) colors.get(index);
            ((float[]) discount)[index] = (Float) offsets.get(index);
        }
    }

    public MultiTypeHolder(AppRoomDatabase database) {
        kind = 5;
        this.clear = database;
        Set set = Collections.newSetFromMap(new IdentityHashMap<>());
        discount = set;
    }

    // Builds the 12-byte encryption header from random bytes and the two high bytes of the key.
    public MultiTypeHolder(char[] password, long key, boolean encodingFlag) throws CryptoException {
        this.kind = 15;
        ZipCryptoState state = new ZipCryptoState();
        clear = state;
        if (password == null || password.length <= 0) {
            throw new CryptoException("input password is null or empty, cannot initialize standard encrypter");
        }
        state.initKeys(password, encodingFlag);
        byte[] header = new byte[12];
        Random random = new SecureRandom();
        for (int index = 0; index < 12; index++) {
            byte plain = (byte) random.nextInt(256);
            byte encrypted = (byte) (((ZipCryptoState) clear).decryptByte() & 0xff ^ plain);
            ((ZipCryptoState) clear).updateKeys(plain);
            header[index] = encrypted;
        }
        this.discount = header;
        ((ZipCryptoState) clear).initKeys(password, encodingFlag);
        byte[] bytes = (byte[]) this.discount;
        bytes[11] = (byte) (int) (key >>> 24);
        bytes[10] = (byte) (int) (key >>> 16);
        encryptData(0, bytes, bytes.length);
    }
}
