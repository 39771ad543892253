/*
 * Immutable description of one settings row: its type, icon, title and summary, set once in the
 * constructor.
 */
package app.files;

public final class Setting {
    public final int type;
    public final String title;
    public final String summary;
    public final int icon;

    public Setting(int type, int icon, String title, String summary) {
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.icon = icon;
    }
}
