// Library code that R8 had merged into app/category/ColorDao.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 6-12:
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

// first commit, lines 30-38:
import app.persistence.AppRoomDatabase;
import app.persistence.EntityWriter;
import app.persistence.LiveQuery;
import app.persistence.SqlQuery;
import app.theme.ColorFilters;
import app.theme.DrawableHelper;
import app.theme.DrawableLoader;
import app.theme.ThemeColors;
import app.util.DbUtil;

// first commit, lines 56-143:

    public ColorDao() {
        // getTintList checks insertAdapter, then primaryStatement, then secondaryStatement. An id
        // listed in two of these groups gets the tint of the first group that holds it.
        database = new int[]{2131230836, 2131230834, 2131230760};
        insertAdapter = new int[]{2131230784, 2131230819, 2131230791, 2131230786, 2131230787, 2131230790, 2131230789};
        deleteAdapter = new int[]{2131230833, 2131230835, 2131230777, 2131230829, 2131230830, 2131230831, 2131230832};
        updateAdapter = new int[]{2131230809, 2131230775, 2131230808};
        primaryStatement = new int[]{2131230827, 2131230837};
        secondaryStatement = new int[]{2131230763, 2131230769, 2131230764, 2131230770};
    }

    /**
     * Linear scan. An empty array always yields false.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a four-entry list: disabled, pressed, focused and a fallback of baseColor. Pressed
     * and focused both get the highlight composited with baseColor.
     */
    public static ColorStateList createButtonColorList(Context context, int baseColor) {
        int[] colors = new int[4];
        int highlight = ThemeColors.getThemeColor(context, 2130968859);
        colors[0] = ThemeColors.getDisabledThemeColor(context, 2130968856);
        colors[1] = ColorBlend.composite(highlight, baseColor);
        colors[2] = ColorBlend.composite(highlight, baseColor);
        // ColorStateList takes the first state set that matches. Disabled must precede pressed and
        // focused, and EMPTY_STATES, which matches any state, must stay last.
        int[][] states = {ThemeColors.DISABLED_STATES, ThemeColors.PRESSED_STATES, ThemeColors.FOCUSED_STATES, ThemeColors.EMPTY_STATES};
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a square drawable, sizeRes pixels on a side, with layers identified as background,
     * secondaryProgress and progress.
     */
    public static LayerDrawable createProgressLayers(DrawableLoader loader, Context context, int sizeRes) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeRes);
        Drawable emptySource = loader.getDrawable(context, 2131230823);
        Drawable filledSource = loader.getDrawable(context, 2131230824);
        BitmapDrawable background;
        BitmapDrawable progressLayer;
        // The loaded bitmap is reused only if it is already a BitmapDrawable of exactly the target
        // size. Otherwise the drawable is drawn into a new ARGB_8888 square.
        if (emptySource instanceof BitmapDrawable && emptySource.getIntrinsicWidth() == dimensionPixelSize
                && emptySource.getIntrinsicHeight() == dimensionPixelSize) {
            background = (BitmapDrawable) emptySource;
            // A separate BitmapDrawable over the same bitmap, so the tile mode set below changes
            // only the progress layer and not the background.
            progressLayer = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            emptySource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            emptySource.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progressLayer = new BitmapDrawable(bitmap);
        }
        // REPEAT tiles the square across wider bounds instead of stretching one copy.
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryLayer;
        if (filledSource instanceof BitmapDrawable && filledSource.getIntrinsicWidth() == dimensionPixelSize
                && filledSource.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryLayer = (BitmapDrawable) filledSource;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            filledSource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            filledSource.draw(canvas);
            secondaryLayer = new BitmapDrawable(bitmap);
        }
        // Array order is drawing order: background first and progress last, so progress draws on
        // top.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryLayer, progressLayer});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

// first commit, lines 180-189:
     * mutate() keeps the filter from spreading to drawables that share this one's constant state.
     * A null mode falls back to ColorFilters.DEFAULT_MODE.
     */
    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        int[] stateSet = DrawableHelper.STATE_SET;
        drawable.mutate().setColorFilter(ColorFilters.createFilter(color, mode == null ? ColorFilters.DEFAULT_MODE : mode));
    }

    /**
     * Must run off the main thread. markTransactionSuccessful is reached only if handle returns,

// first commit, lines 257-319:
        return ((AppRoomDatabase) database).invalidationTracker.createLiveQuery(new String[]{"colors"}, false, new ColorQueryTask(this, query, 0));
    }

    /**
     * Returns null for a drawable id with no tint. The id groups are read from fields, so this
     * needs the no-argument instance.
     */
    public final ColorStateList getTintList(Context context, int drawableId) {
        if (drawableId == 2131230780) {
            return ColorResources.getColorStateList(context, 2131099669);
        }
        if (drawableId == 2131230826) {
            return ColorResources.getColorStateList(context, 2131099672);
        }
        if (drawableId == 2131230825) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList tint = ThemeColors.getThemeColorStateList(context, 2130968910);
            // A stateful theme list supplies its own disabled and default colors. Otherwise the
            // disabled color is derived from the single theme color.
            if (tint != null && tint.isStateful()) {
                // states[0] is assigned inside the call so that it lines up with colors[0].
                colors[0] = tint.getColorForState(states[0] = ThemeColors.DISABLED_STATES, 0);
                states[1] = ThemeColors.CHECKED_STATES;
                colors[1] = ThemeColors.getThemeColor(context, 2130968858);
                states[2] = ThemeColors.EMPTY_STATES;
                colors[2] = tint.getDefaultColor();
            } else {
                states[0] = ThemeColors.DISABLED_STATES;
                colors[0] = ThemeColors.getDisabledThemeColor(context, 2130968910);
                states[1] = ThemeColors.CHECKED_STATES;
                colors[1] = ThemeColors.getThemeColor(context, 2130968858);
                states[2] = ThemeColors.EMPTY_STATES;
                colors[2] = ThemeColors.getThemeColor(context, 2130968910);
            }
            return new ColorStateList(states, colors);
        }
        if (drawableId == 2131230768) {
            return createButtonColorList(context, ThemeColors.getThemeColor(context, 2130968856));
        }
        if (drawableId == 2131230762) {
            return createButtonColorList(context, 0);
        }
        if (drawableId == 2131230767) {
            return createButtonColorList(context, ThemeColors.getThemeColor(context, 2130968854));
        }
        // These two ids share one tint, returned at the end.
        if (drawableId != 2131230821 && drawableId != 2131230822) {
            if (containsId((int[]) insertAdapter, drawableId)) {
                return ThemeColors.getThemeColorStateList(context, 2130968860);
            }
            if (containsId((int[]) primaryStatement, drawableId)) {
                return ColorResources.getColorStateList(context, 2131099668);
            }
            if (containsId((int[]) secondaryStatement, drawableId)) {
                return ColorResources.getColorStateList(context, 2131099667);
            }
            if (drawableId == 2131230818) {
                return ColorResources.getColorStateList(context, 2131099670);
            }
            return null;
        }
        return ColorResources.getColorStateList(context, 2131099671);

