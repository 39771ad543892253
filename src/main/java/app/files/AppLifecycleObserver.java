/*
 * Ties the stored authenticated state to a lifecycle owner's start and stop. A stop always clears
 * it. A start sets it again only when FileUtils.flag was raised beforehand, and it consumes that
 * flag so a later start does not.
 */
package app.files;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AppLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public final void onCreate(LifecycleOwner owner) { }

    @Override
    public final void onDestroy(LifecycleOwner owner) { }

    @Override
    public final void onPause(LifecycleOwner owner) { }

    @Override
    public final void onResume(LifecycleOwner owner) { }

    @Override
    public final void onStart(LifecycleOwner owner) {
        if(FileUtils.flag) {
            AppPrefs.setAuthenticated(true);
            FileUtils.flag = false;
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) { AppPrefs.setAuthenticated(false);}
}
