// Library code that R8 had merged into app/viewmodel2/ValueMapper.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 28-36:
        }
    }

    /**
     * Only null passes. Any marker throws ClassCastException.
     */
    public static void requireNull(app.coroutine.Marker marker) {
        if (marker != null) {
            throw new ClassCastException();

