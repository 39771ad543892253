/*
 * Click handler for settings preferences, with its action index chosen by SettingsFragment. Action
 * 0 clears temporary, cache, capture and download files. Actions 1 and 2 start BackgroundTask
 * thumbnail jobs on new threads. Action 3 shows a confirmation dialog, and 4 and 5 open
 * ColorsEditActivity with type 1 or 2. Each branch first needs the fragment's context and does
 * nothing without one. Each returns true, so the click counts as handled.
 */
package app.settings.ui;

import app.files.FileUtils;
import app.listeners.DialogClickListener;
import app.listeners.DialogOkListener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.preference.Preference;

import java.io.File;

import androidx.preference.Preference.OnPreferenceClickListener;

import work.opale.mydocs.ColorsEditActivity;

public final class SettingsClickListener implements OnPreferenceClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = this.action;
        SettingsFragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = SettingsFragment.defaultMode;
                if (fragment.getContext() != null) {
                    Context context = fragment.getContext();
                    // Only direct children are deleted. File.delete removes files and empty
                    // folders only, and its failures go unreported.
                    File file = new File(context.getFilesDir(), "temp");
                    if (file.isDirectory()) {
                        File[] listFiles = file.listFiles();
                        // listFiles returns null on an I/O error, hence the guard before each
                        // loop.
                        if (listFiles != null) {
                            for (File file2 : listFiles) {
                                file2.delete();
                            }
                        }
                    }
                    // A non-empty captures folder survives this pass because delete fails on it,
                    // which is why its contents are cleared in a separate step below.
                    File cacheDir = context.getCacheDir();
                    if (cacheDir.isDirectory()) {
                        File[] listFiles2 = cacheDir.listFiles();
                        if (listFiles2 != null) {
                            for (File file3 : listFiles2) {
                                file3.delete();
                            }
                        }
                    }
                    // Empties captures after the pass above, leaving the folder itself in place.
                    File file4 = new File(context.getCacheDir(), "captures");
                    if (file4.isDirectory()) {
                        File[] listFiles3 = file4.listFiles();
                        if (listFiles3 != null) {
                            for (File file5 : listFiles3) {
                                file5.delete();
                            }
                        }
                    }
                    FileUtils.clearPicassoCache(context);
                    // The download folder goes to FileUtils.deleteRecursively instead of a
                    // one-level loop like the ones above.
                    FileUtils.deleteRecursively(new File(context.getFilesDir(), "download"));
                    // All deletions run synchronously in the click handler, so this toast appears
                    // only after they finish.
                    Toast.makeText(fragment.getContext(), 2131952248, 0).show();
                }
                return true;
            case 1:
                int i3 = SettingsFragment.defaultMode;
                if (fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), 2131951889, 0).show();
                    // The toast shows before the work starts, and the thread is not kept, so
                    // nothing reports when the job ends.
                    new Thread(new BackgroundTask(fragment, 0)).start();
                }
                return true;
            case 2:
                int i4 = SettingsFragment.defaultMode;
                if (fragment.getContext() != null) {
                    // A string resource with an ellipsis appended becomes the progress toast.
                    Toast.makeText(fragment.getContext(), fragment.getString(2131952164) + "...", 0).show();
                    new Thread(new BackgroundTask(fragment, 1)).start();
                }
                return true;
            case 3:
                int i5 = SettingsFragment.defaultMode;
                Context context2 = fragment.getContext();
                if (context2 != null) {
                    // This branch deletes nothing itself. The positive button gets
                    // DialogClickListener(22), and the negative gets DialogOkListener with the
                    // context and 6.
                    AlertDialog create = new AlertDialog.Builder(context2).setTitle(2131951766).setMessage(2131951765).setPositiveButton(2131952092, new DialogClickListener(22)).setNegativeButton(2131952274, new DialogOkListener(context2, 6)).create();
                    // The colorizer is attached before show so that it runs once the buttons
                    // exist.
                    create.setOnShowListener(new DialogButtonColorizer(create, context2));
                    create.show();
                }
                return true;
            case 4:
                int i6 = SettingsFragment.defaultMode;
                Context context3 = fragment.getContext();
                if (context3 != null) {
                    Intent intent = new Intent(context3, ColorsEditActivity.class);
                    // The type extra is 1 here and 2 in the default branch, the only difference
                    // between the two launches.
                    intent.putExtra("type", 1);
                    context3.startActivity(intent);
                }
                return true;
            // Handles index 5 and any other index not matched above.
            default:
                int i7 = SettingsFragment.defaultMode;
                Context context4 = fragment.getContext();
                if (context4 != null) {
                    Intent intent2 = new Intent(context4, ColorsEditActivity.class);
                    intent2.putExtra("type", 2);
                    context4.startActivity(intent2);
                }
                return true;
        }
    }
}
