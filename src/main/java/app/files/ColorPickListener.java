package app.files;

/**
 * Told the colour chosen in the colour picker of {@link BackupFileNamer}.
 */
public interface ColorPickListener {
    void onColorPicked(int color);
}
