/*
 * Holds one backup snapshot: a format version, the app's version code and name, a creation time,
 * and eight lists of records that all start empty. toString prints the scalar fields and only the
 * size of each list.
 */
package app.backup.export;

import java.util.ArrayList;
import java.util.List;

public final class AppData {
    public int version;
    public int appVersionCode;
    public String appVersionName;
    public long creationTime;
    public List categories = new ArrayList<>();
    public List documents = new ArrayList<>();
    public List files = new ArrayList<>();
    public List metas = new ArrayList<>();
    public List fields = new ArrayList<>();
    public List tasks = new ArrayList<>();
    public List colors = new ArrayList<>();
    public List actions = new ArrayList<>();

    @Override
    public String toString() {
        // Lists appear only as counts, so the text stays short; with version 3, code 40 and name
        // 1.4 it begins AppData{version=3, appVersion=(40 v1.4).
        return "AppData{"
                + "version=" + version
                + ", appVersion=(" + appVersionCode + " v" + appVersionName + ")"
                + ", creationTime=" + creationTime
                + ", categories[" + categories.size() + "]"
                + ", documents[" + documents.size() + "]"
                + ", files[" + files.size() + "]"
                + ", metas[" + metas.size() + "]"
                + ", fields[" + fields.size() + "]"
                + ", tasks[" + tasks.size() + "]"
                + ", colors[" + colors.size() + "]"
                + ", actions[" + actions.size() + "]"
                + "}";
    }
}
