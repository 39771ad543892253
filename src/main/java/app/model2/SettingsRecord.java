package app.model2;

import java.io.Serializable;

/**
 * Serializable holder of plain public fields; nothing here validates or defaults them.
 */
public final class SettingsRecord implements Serializable {
    public String uuid;
    public String path;
    public boolean starred;
    public boolean archived;
    public String name;
    public int count;
    public int limit;
    public boolean trashed;
    public boolean pinned;
    public boolean hidden;
    public boolean locked;
    public String label;
}
