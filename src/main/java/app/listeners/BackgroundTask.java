/*
 * Runs one of three jobs chosen by kind, casting the untyped target, subject and payload fields to
 * whatever that job needs. Kind 0 picks the text to show and hands off to a new thread running
 * kind 1. Kind 1 counts the rows of the documents table and posts a BannerAdLoader back to the
 * layout. Any other kind saves a category and its ordered field list, then updates meta orders and
 * the pending sync count. Only the five-argument constructor can set kind 0 or the save job; the
 * four-argument one always gives kind 1.
 */
package app.listeners;

import android.app.Application;
import android.database.Cursor;
import android.widget.FrameLayout;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Date;
import java.util.List;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.category.CategoryRepository;
import app.category.DocumentDaoImpl;
import app.category.FieldDao;
import app.files.BackupUtils;
import app.files.CategoryOrderHelper;
import shared.MultiTypeHolder;
import app.model.Category;
import app.model.Field;
import work.opale.mydocs.R;
import work.opale.mydocs.data.AppDatabase;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); it is fixed at construction, so one instance always does the
     * same job.
     */
    public final int kind;
    public final boolean refresh;
    /**
     * The holder object: a BaseActivity for kinds 0 and 1, a SyncManager for the save job.
     */
    public final Object target;
    /**
     * The text for kinds 0 and 1, and the Category being saved otherwise.
     */
    public final Comparable subject;
    /**
     * The FrameLayout for kinds 0 and 1, and the List of Field objects otherwise.
     */
    public final Object payload;

    /**
     * @param layout o contêiner que recebe o resultado
     * @param text o texto a exibir
     * @param activity a atividade
     * @param refresh o indicador repassado ao resultado
     */
	public BackgroundTask(FrameLayout layout, String text, BaseActivity activity, boolean refresh) {
        this.kind = 1;
        this.target = activity;
        this.payload = layout;
        this.subject = text;
        this.refresh = refresh;
    }

    @Override
	public void run() {
        switch (kind) {
            case 0: {
                BaseActivity activity = (BaseActivity) target;
                String text = (String) subject;
                FrameLayout layout = (FrameLayout) payload;
                // While BackupUtils reports the activity busy, the caller's text is replaced by
                // the insert_disabled string.
                String message = BackupUtils.isBusy(activity) ? activity.getString(R.string.insert_disabled) : text;
                // The count query runs on a fresh thread rather than on the thread that ran kind
                // 0.
                new Thread(new BackgroundTask(layout, message, activity, refresh)).start();
                break;
            }
            case 1: {
                BaseActivity activity = (BaseActivity) target;
                FrameLayout layout = (FrameLayout) payload;
                String text = (String) subject;
                AppDatabase database = AppDatabase.getDatabase((Application) activity.getApplicationContext());
                DocumentDaoImpl documentDao = database.getDocumentDao();
                database.getMetaDao();
                database.getFileDao();
                database.getActionDao();
                database.getColorDao();
                // Conta os documentos diretamente na base
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM documents", 0);
                ((RoomDatabase) documentDao.database).assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query((RoomDatabase) documentDao.database, query, false, null);
                int result;
                try {
                    // An empty cursor yields 0 instead of throwing.
                    result = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    // The finally block closes the cursor and releases the pooled query even if
                    // reading the count throws.
                    cursor.close();
                    query.release();
                }
                // Posting through the layout moves the BannerAdLoader onto the layout's UI thread,
                // since this branch runs off it.
                layout.post(new BannerAdLoader(activity, result, text, layout, refresh));
                break;
            }
            // The category gets a fresh last-update date and is written first, before any of its
            // fields.
            default: {
                ((Category) subject).lastUpdateDate = new Date();
                ((CategoryRepository) ((SyncManager) target).database).updateCategory((Category) subject);
                // Each field's order becomes its list index, so a list of three fields gets orders
                // 0, 1 and 2 in list order.
                for (int i = 0; i < ((List) payload).size(); ++i) {
                    Field current = ((List<Field>) payload).get(i);
                    current.order = i;
                    // A categoryId of 0 marks a field not yet stored, which takes the category's
                    // id and is inserted. Any other field gets a new update date and is updated.
                    if (current.categoryId == 0L) {
                        current.categoryId = ((Category) subject).id;
                        ((FieldDao) ((SyncManager) target).cache).insertField(current);
                    } else {
                        current.lastUpdateDate = new Date();
                        ((FieldDao) ((SyncManager) target).cache).updateField(current);
                    }
                }
                // Meta orders for the category are refreshed after all fields are written.
                new MultiTypeHolder((Application) ((SyncManager) target).context, 23).updateMetaOrders(((Category) subject).id);
                // The ordered categories are reloaded only when refresh is true.
                if (refresh) CategoryOrderHelper.loadOrderedCategories((SyncManager) target);
                // The pending count is raised once per save, not once per field.
                DriveSyncManager.getInstance((Application) ((SyncManager) target).context).incrementPending();
                break;
            }
        }
    }

    /**
     * @param holder o gestor de sincronização ou a atividade
     * @param category a categoria ou o texto
     * @param fields a lista de campos ou o contêiner
     * @param refresh se true, recarrega a ordem das categorias
     * @param kind o tipo de tarefa
     */
	 public BackgroundTask(Object holder, Comparable category, Object fields, boolean refresh, int kind) {
        // Stores the arguments as given with no type checks; a mismatch between kind and the
        // argument types only shows up as a ClassCastException in run().
        this.kind = kind;
        this.target = holder;
        this.subject = category;
        this.payload = fields;
        this.refresh = refresh;
    }
}
