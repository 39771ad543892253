package app.compat;

/**
 * Abstract holder whose level is read once, when the class is initialized.
 */
public abstract class SdkVersion {

    /** Android runtime SDK level, or {@code null} when it cannot be read or is not positive. */
    public static final Integer sdkInt = readSdkInt();

    /**
     * Returns the runtime {@code android.os.Build.VERSION.SDK_INT}, or {@code null} when the
     * constant cannot be read or is not a positive integer.
     */
    private static Integer readSdkInt() {
        try {
            // Reflection keeps this class loadable off Android, where the lookup throws and the
            // level becomes null.
            Class<?> versionClass = Class.forName("android.os.Build$VERSION");
            Object value = versionClass.getField("SDK_INT").get(null);
            // Zero or negative becomes null, so callers treat it as unknown.
            return (value instanceof Integer && ((Integer) value) > 0) ? (Integer) value : null;
        } catch (Throwable t) {
            return null;
        }
    }
}
