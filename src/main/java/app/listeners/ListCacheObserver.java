/*
 * Publishes name lists from LiveData emissions into two static fields of BackupFileNamer. Kinds 0
 * and 1 set categoryNames; every other kind sets documentNames. The fields are shared across the
 * process, so whichever observer fires last decides their contents, whatever screen it belongs to.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import java.text.SimpleDateFormat;
import java.util.List;

import app.files.BackupFileNamer;
import app.files.BackupUtils;
import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.CategoryEditActivity;
import work.opale.mydocs.DocumentAddActivity;
import work.opale.mydocs.DocumentEditActivity;

public final class ListCacheObserver implements Observer {
    /**
     * Only selects which static field receives the names and which host class's static field is
     * read first.
     */
    public final int kind;

    public ListCacheObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object obj) {
        // The emission must be a List, since BackupUtils.toNames converts it.
        List list = (List) obj;
        switch (this.kind) {
            case 0:
                int i = CategoryAddActivity.DEFAULT_VALUE;
                BackupFileNamer.categoryNames = BackupUtils.toNames(list);
                return;
            case 1:
                int i2 = CategoryEditActivity.DEFAULT_VALUE;
                BackupFileNamer.categoryNames = BackupUtils.toNames(list);
                return;
            case 2:
                SimpleDateFormat simpleDateFormat = DocumentAddActivity.dateFormat;
                BackupFileNamer.documentNames = BackupUtils.toNames(list);
                return;
            case 3:
                SimpleDateFormat simpleDateFormat2 = DocumentEditActivity.DATE_FORMAT;
                BackupFileNamer.documentNames = BackupUtils.toNames(list);
                return;
            default:
                int i3 = DocumentListBaseActivity.DEFAULT_LIST_TYPE;
                BackupFileNamer.documentNames = BackupUtils.toNames(list);
                return;
        }
    }
}
