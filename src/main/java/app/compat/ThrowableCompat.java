package app.compat;

import app.suppression.SuppressionStrategy;
import kotlin.jvm.internal.Intrinsics;

public class ThrowableCompat extends SuppressionStrategy {

    @Override
    public final void addSuppressed(Throwable thrown, Throwable suppressed) {
        // Both arguments pass the null check before the level branch, so the check applies on
        // every level.
        Intrinsics.checkNotNull(thrown, "cause");
        Intrinsics.checkNotNull(suppressed, "exception");
        // Below API 19 use the base implementation; otherwise (also when the level is unknown)
        // call Throwable.addSuppressed directly.
        Integer sdkInt = SdkVersion.sdkInt;
        if (sdkInt != null && sdkInt < 19) {
            super.addSuppressed(thrown, suppressed);
        } else {
            thrown.addSuppressed(suppressed);
        }
    }
}
