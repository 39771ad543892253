/*
 * Holds the state of a category form: the Category being edited (null until set), a parent
 * category id starting at 0 and a LiveData list of fields. It also holds a SyncManager and three
 * MultiTypeHolder instances built from the application.
 */
package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.backup.SyncManager;
import shared.MultiTypeHolder;
import app.model.Category;
import app.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of the category form.
 */
public final class DocumentFormViewModel extends AndroidViewModel {
    public final SyncManager categoryRepository;

    public final MultiTypeHolder fieldRepository;
    public final MultiTypeHolder imageExecutor;
    public final MultiTypeHolder colorRepository;

    public Category category;
    public long parentCategoryId;
    public final MutableLiveData<List<Field>> fields;

    public DocumentFormViewModel(Application application) {
        super(application);
        this.parentCategoryId = 0L;
        // Starts with an empty list, so getCategories is non-null before anything is loaded.
        this.fields = new MutableLiveData<>(new ArrayList<>());

        this.categoryRepository = new SyncManager(application);
        this.fieldRepository = new MultiTypeHolder(application, 22);
        this.imageExecutor = new MultiTypeHolder(application, 23);
        this.colorRepository = new MultiTypeHolder(application, 20);
    }

    /**
     * Returns the List<Field> held by fields; changes made to that list in place reach observers
     * only after fields is set again.
     */
    public final List<Field> getCategories() {
        return fields.getValue();
    }
}
