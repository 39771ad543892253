/*
 * Keeps every TaskHolder listed in AppPrefs.pendingItems in step with preference changes. For each
 * holder, the changed key picks the one config LiveData to refresh, and the new value is read back
 * from AppPrefs.prefs. Grid columns and meta lines are stored as strings and parsed to int.
 */
package app.files;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.sync.TaskHolder;

import java.util.ArrayList;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Push the changed preference value to every registered holder
        for (TaskHolder liveData : (ArrayList<TaskHolder>) AppPrefs.pendingItems) {
            // A null key, which SharedPreferences sends when the whole file is cleared, is mapped
            // to an empty string so it falls into the no-op default.
            switch(key == null ? "" : key) {
                // setValue must run on the main thread, where this listener is called; a
                // non-numeric stored string makes parseInt throw.
                case "grid_columns_count"-> ((MutableLiveData)liveData.config.gridColumnsCount).setValue(Integer.parseInt(AppPrefs.prefs.getString("grid_columns_count", "3")));
                case "list_type"-> ((MutableLiveData)liveData.config.listType).setValue(AppPrefs.prefs.getInt("list_type", 0));
                case "hide_creation_date"-> ((MutableLiveData)liveData.config.hideCreationDate).setValue(AppPrefs.prefs.getBoolean("hide_creation_date", false));
                case "main_screen_category_id"-> ((MutableLiveData)liveData.config.mainScreenCategoryId).setValue(AppPrefs.prefs.getLong("main_screen_category_id", 0L));
                case "metas_max_lines"-> ((MutableLiveData)liveData.config.metasMaxLines).setValue(Integer.parseInt(AppPrefs.prefs.getString("metas_max_lines", "4")));
                case "empty_categories_hidden"-> ((MutableLiveData)liveData.config.emptyCategoriesHidden).setValue(AppPrefs.isEmptyCategoriesHidden());
                case "recent_documents_count"-> ((MutableLiveData)liveData.config.recentDocumentsCount).setValue(AppPrefs.getRecentDocumentsCount());
                default -> { }
            }
        }
    }
}
