/*
 * Creates a SearchViewModel for the stored search text whatever class is requested; the
 * CreationExtras overload ignores the extras and delegates.
 */
package app.documents;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class SearchViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    /**
     * May be null, in which case SearchViewModel binds NULL and its searches return no rows.
     */
    public final String query;

    public SearchViewModelFactory(Application application, String str) {
        this.application = application;
        this.query = str;
    }

    @Override
    public final ViewModel create(Class cls) {
        return new SearchViewModel(this.application, this.query);
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras creationExtras) {
        return create(cls);
    }
}
