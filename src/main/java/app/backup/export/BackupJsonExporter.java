/*
 * Turns the app's stored data into one JSON text for the backup. run loads a snapshot through
 * BackupFileNamer.loadAppData and replaces its app version code with the installed package's. It
 * then builds a header of four keys followed by eight arrays, in the order categories, documents,
 * files, metas, fields, tasks, colors and actions. Each entity becomes an object of its fields,
 * with dates turned into epoch milliseconds by time. The finished text lands in json, which
 * callers read after run returns.
 */
package app.backup.export;

import app.files.BackupFileNamer;
import app.model.Action;
import app.model.Category;
import app.model.ColorEntry;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the backup's data.json: a snapshot of the eight tables, with exactly the keys the reader
 * (MultiTypeHolder kind 26) takes back. version 6 is the current format; the reader pauses on a
 * higher one.
 */
public final class BackupJsonExporter {
    /**
     * Holds the application context rather than the one passed in, so an activity handed to the
     * constructor is not retained by this object.
     */
    public final Context context;
    /**
     * Null until a run gets through every array; a failed run leaves it as it was.
     */
    public String json;
    /**
     * The snapshot read by the latest run, kept after it returns.
     */
    public AppData backup;

    public BackupJsonExporter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call reloads the snapshot, so repeated calls reflect the data at that moment; the
     * loading and encoding both happen on the caller's thread.
     */
    public final void run() {
        // The snapshot already carries version 6, the creation time and the version name.
        backup = BackupFileNamer.loadAppData(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Only reached when the package lookup succeeds; otherwise the catch logs and the
            // snapshot's own value is written.
            backup.appVersionCode = info.versionCode;
        } catch (Exception e) {
            Log.e("EntitiesToJsonConverter", "version: " + e.getMessage());
        }
        try {
            // Any JSONException from here on skips straight to the catch, so no partial document
            // is stored.
            JSONObject object = new JSONObject();
            object.put("version", backup.version);
            object.put("appVersionCode", backup.appVersionCode);
            object.put("appVersionName", backup.appVersionName);
            object.put("creationTime", backup.creationTime);

            JSONArray categories = new JSONArray();
            // Each element is cast to the table's model type; an element of another type throws
            // ClassCastException, which the catch below does not handle.
            for (Object o : backup.categories) {
                Category c = (Category) o;
                categories.put(new JSONObject().put("id", c.id).put("name", c.name).put("icon", c.icon)
                        .put("color", c.color).put("enabled", c.enabled).put("order", c.order)
                        .put("groupingBy", c.groupingBy).put("groupingOrder", c.groupingOrder)
                        .put("parentId", c.parentId).put("addDate", time(c.addDate))
                        .put("lastUpdateDate", time(c.lastUpdateDate)));
            }
            object.put("categories", categories);

            JSONArray documents = new JSONArray();
            for (Object o : backup.documents) {
                Document d = (Document) o;
                // Every document row goes out, including those flagged deleted or archived, since
                // the flags are written rather than filtered on.
                documents.put(new JSONObject().put("id", d.id).put("name", d.name).put("type", d.type)
                        .put("thumbnail", d.thumbnail).put("marked", d.marked)
                        .put("creationDate", time(d.creationDate)).put("categoryId", d.categoryId)
                        .put("lastUpdateDate", time(d.lastUpdateDate)).put("color", d.color)
                        .put("deleted", d.deleted).put("archived", d.archived).put("sync", d.sync)
                        .put("order", d.order));
            }
            object.put("documents", documents);

            JSONArray files = new JSONArray();
            for (Object o : backup.files) {
                DocumentFile f = (DocumentFile) o;
                files.put(new JSONObject().put("id", f.id).put("name", f.name).put("documentId", f.documentId)
                        .put("addDate", time(f.addDate)).put("lastUpdateDate", time(f.lastUpdateDate))
                        .put("thumbnail", f.thumbnail).put("md5", f.md5).put("order", f.order));
            }
            object.put("files", files);

            JSONArray metas = new JSONArray();
            for (Object o : backup.metas) {
                Meta m = (Meta) o;
                metas.put(new JSONObject().put("id", m.id).put("name", m.name).put("value", m.value)
                        .put("documentId", m.documentId).put("addDate", time(m.addDate))
                        .put("lastUpdateDate", time(m.lastUpdateDate)).put("order", m.order));
            }
            object.put("metas", metas);

            JSONArray fields = new JSONArray();
            for (Object o : backup.fields) {
                Field f = (Field) o;
                fields.put(new JSONObject().put("id", f.id).put("name", f.name).put("order", f.order)
                        .put("categoryId", f.categoryId).put("addDate", time(f.addDate))
                        .put("lastUpdateDate", time(f.lastUpdateDate)));
            }
            object.put("fields", fields);

            JSONArray tasks = new JSONArray();
            for (Object o : backup.tasks) {
                Task2 t = (Task2) o;
                tasks.put(new JSONObject().put("id", t.id).put("content", t.content).put("done", t.done)
                        .put("priority", t.priority).put("addDate", time(t.addDate))
                        .put("lastUpdateDate", time(t.lastUpdateDate)).put("documentId", t.documentId));
            }
            object.put("tasks", tasks);

            JSONArray colors = new JSONArray();
            for (Object o : backup.colors) {
                ColorEntry c = (ColorEntry) o;
                colors.put(new JSONObject().put("id", c.id).put("value", c.value).put("type", c.type)
                        .put("order", c.order).put("addDate", time(c.addDate))
                        .put("lastUpdateDate", time(c.lastUpdateDate)));
            }
            object.put("colors", colors);

            JSONArray actions = new JSONArray();
            for (Object o : backup.actions) {
                Action a = (Action) o;
                actions.put(new JSONObject().put("id", a.id).put("type", a.type).put("entity", a.entity)
                        .put("entityId", a.entityId).put("addDate", time(a.addDate)));
            }
            object.put("actions", actions);

            // Assigned last, so json only ever holds a complete document.
            json = object.toString();
        } catch (JSONException e) {
            Log.e("EntitiesToJsonConverter", e.getMessage(), e);
        }
    }

    // A null date leaves the key out; the reader treats it as absent.
    private static Long time(Date date) {
        // getTime counts milliseconds since the epoch, so a date one second after it is written as
        // 1000.
        return date == null ? null : date.getTime();
    }
}
