package app.model2;

import java.io.Serializable;

/**
 * Serializable holder of plain public fields; nothing here validates or defaults them.
 * It is the lock screen configuration of PinLockFragment: name left-button text, path next-button
 * text, hidden use fingerprint, locked auto-show fingerprint, label title, count mode (0 create,
 * 1 login), limit code length, starred clear the code on error, archived error vibration, trashed
 * error animation, pinned confirm a new code, uuid title of the confirmation.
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
