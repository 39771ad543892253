/*
 * Runnable for thumbnail work chosen by task: 0 calls BackupUtils.regenerateThumbnails with true,
 * and any other value calls regenerateMissingThumbnails. Either way it passes the fragment's
 * context. SettingsClickListener starts it on a new Thread.
 */
package app.settings.ui;

import androidx.fragment.app.Fragment;

import app.files.BackupUtils;

public final class BackgroundTask implements Runnable {
    public final int task;
    public final SettingsFragment fragment;

    public BackgroundTask(SettingsFragment settingsFragment, int i) {
        this.task = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final void run() {
        int i = this.task;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = SettingsFragment.defaultMode;
                BackupUtils.regenerateThumbnails(fragment.getContext(), true);
                return;
            default:
                int i3 = SettingsFragment.defaultMode;
                BackupUtils.regenerateMissingThumbnails(fragment.getContext());
                return;
        }
    }
}
