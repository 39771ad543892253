package app.sync;

import androidx.lifecycle.MutableLiveData;


/**
 * The display settings the list screens observe. They start without a value, so observers (whose
 * reactions reload or restart the screen) hear only the changes PrefsChangeListener pushes.
 */
public final class TaskConfig {
    public final MutableLiveData<Integer> gridColumnsCount = new MutableLiveData<>();
    public final MutableLiveData<Integer> listType = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hideCreationDate = new MutableLiveData<>();
    public final MutableLiveData<Long> mainScreenCategoryId = new MutableLiveData<>();
    public final MutableLiveData<Integer> metasMaxLines = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emptyCategoriesHidden = new MutableLiveData<>();
    public final MutableLiveData<Integer> recentDocumentsCount = new MutableLiveData<>();
}
