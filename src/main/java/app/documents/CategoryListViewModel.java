package app.documents;

import android.app.Application;
import android.content.res.TypedArray;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.backup.SyncManager;
import shared.MultiTypeHolder;
import app.model.Category;

import java.util.ArrayList;
import java.util.List;

import work.opale.mydocs.R;

/**
 * Holds the state of the category list.
 */
public final class CategoryListViewModel extends AndroidViewModel {
    public final SyncManager database;

    public final MultiTypeHolder executor;

    public final MultiTypeHolder backgroundExecutor;

    public long lastUpdate;
    public int defaultColor;

    public int sortOrder;
    public final MutableLiveData<List<Category>> categories;

    /**
     * Categories start as an empty list, so getCategories returns non-null until something stores
     * null.
     */
    public CategoryListViewModel(Application application) {
        super(application);
        this.sortOrder = 809;
        this.categories = new MutableLiveData<>(new ArrayList<>());
        this.lastUpdate = 0L;

        this.database = new SyncManager(application);
        this.executor = new MultiTypeHolder(application, 22);
        this.backgroundExecutor = new MultiTypeHolder(application, 20);
        // The default color is the first entry of doc_colors, or 0 if that entry holds no color.
        TypedArray typedArray = application.getApplicationContext().getResources().obtainTypedArray(R.array.doc_colors);
        this.defaultColor = typedArray.getColor(0, 0);
        // A TypedArray must be recycled after use; it is released right after the single read.
        typedArray.recycle();
    }

    public final List<Category> getCategories() {
        return categories.getValue();
    }
}
