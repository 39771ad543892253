package app.sync;

import androidx.lifecycle.MutableLiveData;

import app.files.AppPrefs;

/**
 * The display settings the list screens observe, seeded from the preferences; PrefsChangeListener
 * pushes every later change of these keys into them.
 */
public final class TaskConfig {
    public final MutableLiveData<Integer> gridColumnsCount = new MutableLiveData<>(Integer.parseInt(AppPrefs.prefs.getString("grid_columns_count", "3")));
    public final MutableLiveData<Integer> listType = new MutableLiveData<>(AppPrefs.prefs.getInt("list_type", 0));
    public final MutableLiveData<Boolean> hideCreationDate = new MutableLiveData<>(AppPrefs.prefs.getBoolean("hide_creation_date", false));
    public final MutableLiveData<Long> mainScreenCategoryId = new MutableLiveData<>(AppPrefs.prefs.getLong("main_screen_category_id", 0L));
    public final MutableLiveData<Integer> metasMaxLines = new MutableLiveData<>(Integer.parseInt(AppPrefs.prefs.getString("metas_max_lines", "4")));
    public final MutableLiveData<Boolean> emptyCategoriesHidden = new MutableLiveData<>(AppPrefs.isEmptyCategoriesHidden());
    public final MutableLiveData<Integer> recentDocumentsCount = new MutableLiveData<>(AppPrefs.getRecentDocumentsCount());
}
