package app.viewmodel2;

/**
 * The progress dialog of a local backup as the export task drives it (kind 15): the backup
 * screen, the progress card (a MetaDao view holder) and the dialog showing it.
 */
public final class BackupProgressDialog {
    public final int kind;
    public final Object activity;
    public final Object metaDao;
    public final Object dialog;

    public BackupProgressDialog(int kind, Object activity, Object metaDao, Object dialog) {
        this.kind = kind;
        this.activity = activity;
        this.metaDao = metaDao;
        this.dialog = dialog;
    }
}
