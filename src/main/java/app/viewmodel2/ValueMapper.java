/*
 * Stateless static helpers of three sorts: string concatenation shortcuts, fixed tables mapping
 * small integer codes starting at 1 to numbers or names, and two loaders that each return an
 * iterator over one fixed coroutine provider. A lookup given a code with no case ends in throw
 * null, which raises NullPointerException. zipMethodName and dimensionTypeName instead return the
 * text "null".
 */
package app.viewmodel2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Static helpers mapping enum ordinals to values and names, and building strings.
 */
public abstract class ValueMapper {
    public static String concat(String prefix, String middle) {
        return prefix + middle;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Returns an iterator over a single AndroidDispatcherFactory; any Throwable while building it,
     * errors included, is rethrown as ServiceConfigurationError with the same message and cause.
     */
    public static Iterator loadProviders() {
        try {
            return Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new kotlinx.coroutines.android.AndroidDispatcherFactory()}).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }

    /**
     * Codes 1 and 2 map to themselves; every other code throws NullPointerException.
     */
    public static int toKind(int code) {
        switch (code) {
        case 1:
            return 1;
        case 2:
            return 2;
        default:
            throw null;
        }
    }

    /**
     * Levels 1 to 3 map to 16, 24 and 32, so level 2 gives 24.
     */
    public static int toMargin(int level) {
        switch (level) {
        case 1:
            return 16;
        case 2:
            return 24;
        case 3:
            return 32;
        default:
            throw null;
        }
    }

    /**
     * Same table as toMargin: 1, 2 and 3 give 16, 24 and 32.
     */
    public static int toPadding(int level) {
        switch (level) {
        case 1:
            return 16;
        case 2:
            return 24;
        case 3:
            return 32;
        default:
            throw null;
        }
    }

    /**
     * Sizes 1 to 3 map to 8, 12 and 16.
     */
    public static int toRadius(int size) {
        switch (size) {
        case 1:
            return 8;
        case 2:
            return 12;
        case 3:
            return 16;
        default:
            throw null;
        }
    }

    /**
     * Identity for 1 to 3; 0, 4 and beyond throw.
     */
    public static int toCount(int size) {
        switch (size) {
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 3;
        default:
            throw null;
        }
    }

    /**
     * Shifts codes 1 to 5 down by one, so code 3 gives 2L; codes outside 1 to 5 throw.
     */
    public static long toDelay(int delay) {
        switch (delay) {
        case 1:
            return 0L;
        case 2:
            return 1L;
        case 3:
            return 2L;
        case 4:
            return 3L;
        case 5:
            return 4L;
        default:
            throw null;
        }
    }

    /**
     * Sizes 1 to 4 map to 10, 20, 45 and 51, which do not follow an even step.
     */
    public static int toSpacing(int size) {
        switch (size) {
        case 1:
            return 10;
        case 2:
            return 20;
        case 3:
            return 45;
        case 4:
            return 51;
        default:
            throw null;
        }
    }

    /**
     * Levels 1 to 3 map to 0, 8 and 99.
     */
    public static int toOffset(int level) {
        switch (level) {
        case 1:
            return 0;
        case 2:
            return 8;
        case 3:
            return 99;
        default:
            throw null;
        }
    }

    /**
     * The int is appended in decimal, e.g. ("page", 3) gives "page3"; a null prefix makes the
     * StringBuilder constructor throw, unlike concat, which yields text starting with "null".
     */
    public static String appendInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Appends to the caller's builder in place and returns its whole content: a builder holding
     * "x" with 5 and "px" returns "x5px" and keeps that text.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Same pattern as loadProviders, yielding one AndroidExceptionPreHandler.
     */
    public static Iterator loadAltProviders() {
        try {
            return Arrays.asList(new kotlinx.coroutines.CoroutineExceptionHandler[]{new kotlinx.coroutines.android.AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }

    public static String appendString(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String joinStrings(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Returns the builder itself, so callers can keep appending.
     */
    public static StringBuilder buildMixed(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static String joinMixed(String a, int b, String c, int d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    /**
     * Codes 1 to 4 give method names; an unknown code returns the string "null" instead of
     * throwing.
     */
    public static String zipMethodName(int method) {
        switch (method) {
        case 1:
            return "NONE";
        case 2:
            return "ZIP_STANDARD";
        case 3:
            return "ZIP_STANDARD_VARIANT_STRONG";
        case 4:
            return "AES";
        default:
            return "null";
        }
    }

    /**
     * Codes 1 to 9 give side names in the order listed; any other code throws
     * NullPointerException.
     */
    public static String constraintSideName(int side) {
        switch (side) {
        case 1:
            return "NONE";
        case 2:
            return "LEFT";
        case 3:
            return "TOP";
        case 4:
            return "RIGHT";
        case 5:
            return "BOTTOM";
        case 6:
            return "BASELINE";
        case 7:
            return "CENTER";
        case 8:
            return "CENTER_X";
        case 9:
            return "CENTER_Y";
        default:
            throw null;
        }
    }

    /**
     * Codes 1 to 8 give type names; an unknown code returns the string "null", which callers can
     * only detect by comparing text.
     */
    public static String dimensionTypeName(int type) {
        switch (type) {
        case 1:
            return "UNKNOWN";
        case 2:
            return "HORIZONTAL_DIMENSION";
        case 3:
            return "VERTICAL_DIMENSION";
        case 4:
            return "LEFT";
        case 5:
            return "RIGHT";
        case 6:
            return "TOP";
        case 7:
            return "BOTTOM";
        case 8:
            return "BASELINE";
        default:
            return "null";
        }
    }
}
