/*
 * Keeps one MultiTypeHolder, built from the application, for the ViewModel's lifetime, so callers
 * share it across configuration changes.
 */
package app.documents;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import shared.MultiTypeHolder;

public final class ExecutorViewModel extends AndroidViewModel {
    public final MultiTypeHolder executor;

    public ExecutorViewModel(Application application) {
        super(application);
        this.executor = new MultiTypeHolder(application, 20);
    }

}
