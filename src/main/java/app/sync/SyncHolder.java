/*
 * Builds one TaskConfig, wraps it in a TaskHolder that goes into the shared static
 * AppPrefs.pendingItems, and republishes the config's LiveData fields. Observers therefore hold
 * the same instances as the registered holder's config, so any value set on that config reaches
 * them.
 */
package app.sync;

import androidx.lifecycle.MutableLiveData;

import app.files.AppPrefs;

/**
 * A view model's display settings: registers its holder in AppPrefs.pendingItems (the view model
 * removes it in onCleared) and exposes the settings' LiveData.
 */
public final class SyncHolder {
    public final TaskHolder holder;
    public final MutableLiveData<Integer> gridColumnsCount;
    public final MutableLiveData<Integer> listType;
    public final MutableLiveData<Boolean> hideCreationDate;
    public final MutableLiveData<Long> mainScreenCategoryId;
    public final MutableLiveData<Integer> metasMaxLines;
    public final MutableLiveData<Boolean> emptyCategoriesHidden;
    public final MutableLiveData<Integer> recentDocumentsCount;

    public SyncHolder() {
        TaskConfig config = new TaskConfig();
        this.holder = new TaskHolder(config);
        // The static collection keeps this holder reachable until it is removed, and each new
        // SyncHolder adds one more entry.
        AppPrefs.pendingItems.add(this.holder);
        this.gridColumnsCount = config.gridColumnsCount;
        this.listType = config.listType;
        this.hideCreationDate = config.hideCreationDate;
        this.mainScreenCategoryId = config.mainScreenCategoryId;
        this.metasMaxLines = config.metasMaxLines;
        this.emptyCategoriesHidden = config.emptyCategoriesHidden;
        this.recentDocumentsCount = config.recentDocumentsCount;
    }
}
