/*
 * Holds the editing state of a category list: a parent id starting at 0, a default color, an icon
 * id and a LiveData list of fields. It also holds a SyncManager and two MultiTypeHolder instances
 * built from the application.
 */
package app.documents;

import android.app.Application;
import android.content.res.TypedArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.backup.SyncManager;
import shared.MultiTypeHolder;
import app.model.Field;

import java.util.ArrayList;
import java.util.List;

import work.opale.mydocs.R;

/**
 * Holds the state of the category list.
 */
public final class CategoryListViewModel extends AndroidViewModel {
    public final SyncManager categoryRepository;

    public final MultiTypeHolder fieldRepository;

    public final MultiTypeHolder colorRepository;

    public long parentCategoryId;
    public int defaultColor;

    public int iconId;
    public final MutableLiveData<List<Field>> fields;

    public CategoryListViewModel(Application application) {
        super(application);
        this.iconId = 809;
        this.fields = new MutableLiveData<>(new ArrayList<>());
        this.parentCategoryId = 0L;

        this.categoryRepository = new SyncManager(application);
        this.fieldRepository = new MultiTypeHolder(application, 22);
        this.colorRepository = new MultiTypeHolder(application, 20);
        // defaultColor is the first entry of R.array.doc_colors, or 0 when that entry cannot be
        // read as a color. The TypedArray is recycled right after, so it must not be read past
        // that point.
        TypedArray typedArray = application.getApplicationContext().getResources().obtainTypedArray(R.array.doc_colors);
        this.defaultColor = typedArray.getColor(0, 0);
        typedArray.recycle();
    }

    /**
     * Returns the List<Field> currently held by fields, which is an empty list until something
     * sets fields.
     */
    public final List<Field> getCategories() {
        return fields.getValue();
    }
}
