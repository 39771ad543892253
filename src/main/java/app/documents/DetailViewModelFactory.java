package app.documents;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Factory for the detail ViewModels: type {@code 0} creates a {@link CategoryDetailViewModel},
 * any other type a {@link DocumentDetailViewModel}; both receive {@code argument} as id.
 */
public final class DetailViewModelFactory implements ViewModelProvider.Factory {
    public final int type;
    public final Application application;
    public final long argument;

    public DetailViewModelFactory(Application application, long argument, int type) {
        this.type = type;
        this.application = application;
        this.argument = argument;
    }

    @Override
    public final ViewModel create(Class cls) {
        long argument = this.argument;
        Application application = this.application;
        switch (type) {
            case 0:
                return new CategoryDetailViewModel(application, argument);
            default:
                return new DocumentDetailViewModel(application, argument);
        }
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras creationExtras) {
        return create(cls);
    }
}
