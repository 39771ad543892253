/*
 * Runs one sync between the app's local files and Room database and a SyncSource. performSync
 * restores leftovers from an interrupted run, loads local AppData, lets the source sync, then
 * builds a ChangeSet against the source's metadata and counts the steps it will take. applyChanges
 * stages thumbnail and document downloads and removals under temp folders, moves them into the
 * live folders, then writes category, document, file, field, meta, task, color and action changes
 * to the database. reset() must come before a run to clear flags and set the step base, and
 * applyChanges needs the ChangeSet performSync built. Progress goes out through the TaskEntry
 * objects in listeners, and cancel() flags both this task and the source.
 */
package app.backup.export;

import app.category.CategoryRepository;
import app.category.ColorDao;
import app.category.DocumentDaoImpl;
import app.category.FieldDao;
import app.category.FileDocumentRepository;
import app.category.ActionRepository;
import app.category.MetaDao;
import app.category.TaskDao;

import app.backup.SyncManager;

import app.sync2.SyncSource;

import app.binding.activity.ChangeSet;

import app.model.Action;
import app.model.Category;
import app.model.ColorEntry;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Field;
import app.model.Meta;
import app.model.Task2;

import app.relation.CategoryDeleteRequest;

import X0.v_2;
import androidx.room.util.DBUtil;

import app.files.BackupUtils;
import app.files.FileUtils;

import app.files.BackupFileNamer;

import androidx.collection.LongSparseArray;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.room.RoomSQLiteQuery;

import app.converter.DateConverter;

import shared.MultiTypeHolder;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import work.opale.mydocs.data.AppDatabase;

public final class SyncTask {
  /**
   * Local snapshot loaded by performSync; its categories and fields are emptied when it holds no
   * documents.
   */
  public AppData localAppData;
  /**
   * Built by performSync only when the run was not cancelled; applyChanges reads its change lists
   * without a null check, so it must follow a performSync that got this far.
   */
  public ChangeSet pendingChanges;
  /**
   * Picks the counting branches in performSync: 1 takes both, 2 only the first, 3 only the second;
   * reset also adds two base steps for 1 and 2.
   */
  public int mode = 1;
  public int phase = 0;
  /**
   * Set by cancel(); performSync and applyChanges look at it only between phases, and then set
   * stopped.
   */
  public boolean cancelled = false;
  /**
   * Once true, dispatchProgress still counts steps but no longer notifies listeners.
   */
  public boolean stopped = false;
  public boolean paused = false;
  public boolean restartRequested = false;
  /**
   * Number of dispatchProgress calls since reset, including those made after stopped was set.
   */
  public int updateCount;
  /**
   * Expected step count: reset sets the base plus the source's work units, and performSync adds
   * one per change that matches its counting rules.
   */
  public int totalSteps;
  public boolean hasError;
  /** Set when the last sync ran to its end; cleared when a new one is prepared. */
  public boolean completed;
  public Exception error;
  public final Context appContext;
  public final AppDatabase database;
  public final SyncSource engine;
  /**
   * Holds TaskEntry objects, with null entries skipped; each dispatch method forwards to the
   * SyncListeners of that entry's SyncManager.
   */
  public final ArrayList listeners = new ArrayList();

  /**
   * Keeps the application context rather than the one passed in, opens its database, and stores in
   * the source's worker field a MultiTypeHolder built from this task and the source.
   */
  public SyncTask(Context context, SyncSource engine) {
    this.appContext = context.getApplicationContext();
    this.database = AppDatabase.getDatabase(context.getApplicationContext());
    this.engine = engine;
    engine.worker = new MultiTypeHolder(this, engine, 27, 0);
  }

  /**
   * Throws when local AppData cannot be loaded, after the temp cleanup has already run and sent
   * its progress step.
   */
  public void performSync() throws Exception {
    // Runs before the file checks, so documents and thumbnails moved back from temp are in place
    // when checksums are recalculated.
    cleanTempFiles();
    BackupUtils.ensureFiles(appContext);
    FileUtils.recalculateFilesMd5(appContext);
    BackupUtils.verifyBackup(appContext);

    AppData appData = BackupFileNamer.loadAppData(appContext);

    this.localAppData = appData;
    if (appData == null) {
      throw new Exception("localAppData == null");
    } else {
      // With no local documents, the snapshot's categories and fields are dropped, so the
      // ChangeSet below is built as if none existed locally.
      if (this.localAppData.documents.isEmpty()) {
        this.localAppData.categories.clear();
        this.localAppData.fields.clear();
      }

      dispatchProgress();
      engine.performSync(mode);

      // cancel() may be called while the source syncs, so the flag is checked right after it
      // returns.
      if (cancelled) {
        stopped = true;
      } else {
        // The same ChangeSet is stored here and handed to the source, so both work from one set of
        // changes.
        engine.setChanges(
            pendingChanges =
                new ChangeSet(
                    appContext,
                    localAppData,
                    engine.metadata));

        dispatchProgress();
      }

      // Count the steps the pending changes will take
      if (pendingChanges != null) {
        // Added to the base from reset(), which must run first or counts pile up across runs. For
        // documents in modes 1 and 2, a delete (13) costs one step, and an insert or update (11 or
        // 12) costs one only when the source has its thumbnail, the same tests applyChanges uses
        // before it sends progress.
        for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.documentChanges) {
          final Document doc = (Document) change.entity;

          if (this.mode == 1 || this.mode == 2) {
            switch (change.changeType) {
              case 13:
                totalSteps++;
                break;

              case 11:
              case 12:
                if (doc.thumbnail != null && engine.hasThumbnail(doc.thumbnail)) {
                  totalSteps++;
                }
                break;
            }
          }

          // Types 1 and 2 count when the local thumbnail file exists, type 3 when the source has
          // the thumbnail; applyChanges itself acts on none of these types.
          if (this.mode == 1 || this.mode == 3) {
            switch (change.changeType) {
              case 1:
              case 2:
                if (doc.thumbnail == null) break;
                File thumbOut = FileUtils.getOrCreateFile(appContext, doc.thumbnail, "thumbnails");
                if (!thumbOut.exists()) break;
                totalSteps++;
                break;

              case 3:
                if (!engine.hasThumbnail(doc.thumbnail)) break;
                totalSteps++;
                break;
            }
          }
        }

        // Example in mode 1: a type 12 change whose file the source holds with a different md5
        // adds 1 in the first block, and the second block's switch gives false for 12, so the
        // change costs one step.
        for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.fileChanges) {
          final DocumentFile documentFile = (DocumentFile) change.entity;
          final File docFile = FileUtils.getOrCreateFile(appContext, documentFile.name, "documents");

          // Asked once per change and reused by both blocks.
          final boolean hasDoc = engine.hasDocument(documentFile.name);
          final String docMd5 = engine.getDocumentMd5(documentFile.name);

          if (this.mode == 1 || this.mode == 2) {
            switch (change.changeType) {

              case 13:
                totalSteps++;
                break;

              case 11:
                if (hasDoc) {
                  totalSteps++;
                }
                break;

              case 12:
                if (hasDoc && !Objects.equals(documentFile.md5, docMd5)) {
                  totalSteps++;
                }
                break;

              // Counts only a file missing locally but held by the source, the same test
              // applyChanges uses before downloading it.
              case 0:
                if (!docFile.exists() && hasDoc) {
                  totalSteps++;
                }
                break;
            }
          }

          if (this.mode == 1 || this.mode == 3) {

            // Example for type 2: local file present, same md5, source has it gives false, so no
            // step; a differing md5 or a file absent at the source gives true.
            final boolean shouldDownload =
                switch (change.changeType) {

                  case 0 -> !hasDoc && docFile.exists();

                  case 1 -> docFile.exists();

                  case 2 ->
                      docFile.exists() && !(Objects.equals(documentFile.md5, docMd5) && hasDoc);

                  case 3 -> hasDoc;

                  default -> false;
                };

            if (shouldDownload) {
              totalSteps++;
            }
          }
        }
      }

      // Reports the prepared state: for each TaskEntry, SyncManager.getSyncType is given the
      // manager's database for kind 0 and its cache otherwise, and the value goes to onProgress on
      // a copy of that manager's listener list, so a listener may add or remove listeners during
      // the call without breaking the loop.
      Iterator listener = listeners.iterator();

      while (listener.hasNext()) {
        Object value = listener.next();
        if (value == null) continue;

        TaskEntry taskSnapshot = (TaskEntry) value;
        switch (taskSnapshot.kind) {
          case 0 -> {
            final int result0 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.database);
            var listeners0 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
            for (var listener0 : listeners0) {
              if (listener0 != null) {
                listener0.onProgress(result0);
              }
            }
          }

          default -> {
            final int result1 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.cache);
            var listeners1 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
            for (var listener1 : listeners1) {
              if (listener1 != null) {
                listener1.onProgress(result1);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Needs pendingChanges from performSync. Files are staged and committed before any database
   * write, and cancelled is checked only at three points, so once past a check the following phase
   * runs to its end.
   */
  public void applyChanges() throws IOException {
    if (cancelled) {
      stopped = true;
      return;
    }

    // Sent before the file and database work, so listeners hear it even when the cancel check
    // below ends the run.
    Iterator listener = listeners.iterator();

    while (listener.hasNext()) {
      Object value = listener.next();
      if (value == null) continue;

      TaskEntry taskSnapshot = (TaskEntry) value;
      switch (taskSnapshot.kind) {
        case 0 -> {
          final int result0 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.database);
          var listeners0 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener0 : listeners0) {
            if (listener0 != null) {
              listener0.onSyncFinished();
            }
          }
        }

        default -> {
          final int result1 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.cache);
          var listeners1 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener1 : listeners1) {
            if (listener1 != null) {
              listener1.onSyncFinished();
            }
          }
        }
      }
    }

    if (cancelled) {
      stopped = true;
      return;
    }

    // Downloads collect in temp and removals are parked there under the deleted_ prefix; nothing
    // reaches the live folders until every transfer has run, so an exception from a download
    // leaves only parked removals out of place, and the next cleanTempFiles moves them back.
    final ArrayList<File> thumbs = new ArrayList<>();
    final ArrayList<File> docs = new ArrayList<>();
    final ArrayList<File> thumbDeletions = new ArrayList<>();
    final ArrayList<File> docDeletions = new ArrayList<>();

    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.documentChanges) {

      final Document doc = (Document) change.entity;

      switch (change.changeType) {
        case 11, 12 -> {
          // continue applies to the for loop, so a skipped change sends no progress step; only
          // changes that reach the end of the switch count, matching performSync's tally.
          if (doc.thumbnail == null) {
            continue;
          }
          File out = FileUtils.getOrCreateFile(appContext, doc.thumbnail, "temp/_thumbnails");

          if (!engine.hasThumbnail(doc.thumbnail)) {
            continue;
          }

          engine.downloadThumbnail(out, doc.thumbnail);
          thumbs.add(out);
        }
        case 13 -> {
          if (doc.thumbnail != null) {
            // Deleted files keep a "deleted_" prefix until the sync completes
            File src = FileUtils.getOrCreateFile(appContext, doc.thumbnail, "thumbnails");
            File tmp =
                FileUtils.getOrCreateFile(appContext, "deleted_" + doc.thumbnail, "temp/_thumbnails");

            // If the rename does not happen, the original stays where it is and is not deleted
            // later; progress is still sent.
            if (src.renameTo(tmp)) {
              thumbDeletions.add(tmp);
            }
          }
        }
        default -> {
          continue;
        }
      }

      dispatchProgress();
    }

    // Same tests as the first counting block in performSync: type 0 fetches only a file missing
    // locally but held by the source, 11 any file the source has, 12 only when the source's md5
    // differs, and 13 parks the local file.
    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.fileChanges) {

      final DocumentFile documentFile = (DocumentFile) change.entity;
      final File tmpDocFile =
          FileUtils.getOrCreateFile(appContext, documentFile.name, "temp/_documents");

      final boolean hasDoc = engine.hasDocument(documentFile.name);
      final String docMd5 = engine.getDocumentMd5(documentFile.name);

      switch (change.changeType) {
        case 0 -> {
          if (FileUtils.getOrCreateFile(appContext, documentFile.name, "documents").exists()
              || !hasDoc) {
            continue;
          }

          engine.downloadDocument(tmpDocFile, documentFile.name);
          docs.add(tmpDocFile);
        }
        case 11 -> {
          if (!hasDoc) {
            continue;
          }

          engine.downloadDocument(tmpDocFile, documentFile.name);
          docs.add(tmpDocFile);
        }
        case 12 -> {
          if (!hasDoc || Objects.equals(documentFile.md5, docMd5)) {
            continue;
          }

          engine.downloadDocument(tmpDocFile, documentFile.name);
          docs.add(tmpDocFile);
        }
        case 13 -> {
          File src = FileUtils.getOrCreateFile(appContext, documentFile.name, "documents");
          File tmpDelDocFile =
              FileUtils.getOrCreateFile(appContext, "deleted_" + documentFile.name, "temp/_documents");

          if (src.renameTo(tmpDelDocFile)) {
            docDeletions.add(tmpDelDocFile);
          }
        }
        default -> {
          continue;
        }
      }

      dispatchProgress();
    }

    // Moves each staged file under the same name into the live folder; a file whose rename does
    // not happen stays in temp, where the next cleanTempFiles removes it.
    for (File thumb : thumbs) {
      final File thumbSrc = FileUtils.getOrCreateFile(appContext, thumb.getName(), "thumbnails");
      thumb.renameTo(thumbSrc);
    }

    for (File doc : docs) {
      final File docSrc = FileUtils.getOrCreateFile(appContext, doc.getName(), "documents");
      doc.renameTo(docSrc);
    }

    // Parked removals are deleted only after every download has been moved into place.
    for (File thumb : thumbDeletions) {
      thumb.delete();
    }

    for (File doc : docDeletions) {
      doc.delete();
    }

    dispatchProgress();

    // A cancel seen here keeps the moved files but skips every database write below.
    if (cancelled) {
      stopped = true;
      return;
    }

    final MetaDao metaDao = database.getMetaDao();
    final CategoryRepository categoryDao = database.getCategoryDao();
    final FileDocumentRepository fileDao = database.getFileDao();
    final ActionRepository actionDao = database.getActionDao();
    final TaskDao taskDao = database.getTaskDao();
    final FieldDao fieldDao = database.getFieldDao();
    final ColorDao colorDao = database.getColorDao();
    final DocumentDaoImpl documentDao = database.getDocumentDao();

    // The source's metadata, used here only to see whether it carries any categories.
    final AppData appData = engine.metadata;

    // With no local documents, drop the local categories that still equal the defaults
    if (localAppData.documents.isEmpty()) {

      // Runs only when the source's metadata has at least one category.
      if (!appData.categories.isEmpty()) {
        final ArrayList<CategoryDeleteRequest> deletedItems = new ArrayList<>();

        // Reads every category with its fields inside one transaction.
        final CategoryRepository categoryDao2 =
            AppDatabase.getDatabase(appContext).getCategoryDao();
        {
          final RoomSQLiteQuery _statement =
              RoomSQLiteQuery.acquire("SELECT * FROM categories order by `id` ASC", 0);
          final RoomDatabase __db = (RoomDatabase) categoryDao2.database;
          __db.assertNotSuspendingTransaction();
          __db.beginTransaction();
          try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
              final int _cursorIndexOfId = v_2.G(_cursor, "id");
              final int _cursorIndexOfName = v_2.G(_cursor, "name");
              final int _cursorIndexOfIcon = v_2.G(_cursor, "icon");
              final int _cursorIndexOfColor = v_2.G(_cursor, "color");
              final int _cursorIndexOfEnabled = v_2.G(_cursor, "enabled");
              final int _cursorIndexOfOrder = v_2.G(_cursor, "order");
              final int _cursorIndexOfGroupingBy = v_2.G(_cursor, "grouping_by");
              final int _cursorIndexOfGroupingOrder =
                  v_2.G(_cursor, "grouping_order");
              final int _cursorIndexOfAddDate = v_2.G(_cursor, "add_date");
              final int _cursorIndexOfLastUpdateDate =
                  v_2.G(_cursor, "last_update_date");
              final int _cursorIndexOfParentId = v_2.G(_cursor, "parent_id");
              // First pass: one empty field list per non-null category id, which loadFields then
              // fills.
              final LongSparseArray<ArrayList<Field>> _resultMap = new LongSparseArray<>();
              while (_cursor.moveToNext()) {
                final Long _tmpKey;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpKey = null;
                } else {
                  _tmpKey = _cursor.getLong(_cursorIndexOfId);
                }
                if (_tmpKey != null) {
                  if (!_resultMap.containsKey(_tmpKey)) {
                    _resultMap.put(_tmpKey, new ArrayList<>());
                  }
                }
              }
              // Rewinds to before the first row so the second pass reads every row again.
              _cursor.moveToPosition(-1);
              categoryDao2.loadFields(_resultMap);
              final ArrayList<CategoryDeleteRequest> _result =
                  new ArrayList<CategoryDeleteRequest>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final Category _item;
                final long _tmpId;
                // A row is treated as empty only when every column is null, and then yields a null
                // category.
                if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfGroupingBy) && _cursor.isNull(_cursorIndexOfGroupingOrder) && _cursor.isNull(_cursorIndexOfAddDate) && _cursor.isNull(_cursorIndexOfLastUpdateDate) && _cursor.isNull(_cursorIndexOfParentId))) {
                  _item = new Category();
                  _tmpId = _cursor.getLong(_cursorIndexOfId);
                  _item.id = _tmpId;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                  } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                  }
                  _item.icon = _cursor.getInt(_cursorIndexOfIcon);
                  _item.color = _cursor.getInt(_cursorIndexOfColor);
                  final int _tmp = _cursor.getInt(_cursorIndexOfEnabled);
                  // Stored as an integer; any non-zero value means enabled.
                  _item.enabled = _tmp != 0;
                  _item.order = _cursor.getInt(_cursorIndexOfOrder);
                  if (_cursor.isNull(_cursorIndexOfGroupingBy)) {
                    _item.groupingBy = null;
                  } else {
                    _item.groupingBy = _cursor.getString(_cursorIndexOfGroupingBy);
                  }
                  _item.groupingOrder = _cursor.getInt(_cursorIndexOfGroupingOrder);
                  final Long _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfAddDate)) {
                    _tmp_1 = null;
                  } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfAddDate);
                  }
                  _item.addDate = DateConverter.toDate(_tmp_1);
                  final Long _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
                  }
                  _item.lastUpdateDate = DateConverter.toDate(_tmp_2);
                  _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
                } else {
                  _item = null;
                }
                final ArrayList<Field> _tmpFieldsCollection;
                final Long _tmpKey_1;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpKey_1 = null;
                } else {
                  _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                }
                // Rows with a null id get a fresh empty field list instead of a map lookup.
                if (_tmpKey_1 != null) {
                  _tmpFieldsCollection = _resultMap.get(_tmpKey_1, null);
                } else {
                  _tmpFieldsCollection = new ArrayList<Field>();
                }
                final CategoryDeleteRequest _item_1 = new CategoryDeleteRequest();
                _item_1.category = _item;
                _item_1.fields = _tmpFieldsCollection;
                _result.add(_item_1);
              }
              // endTransaction in the outer finally then commits; if anything above threw, this is
              // never reached and the transaction rolls back.
              __db.setTransactionSuccessful();
              deletedItems.addAll(_result);
            } finally {
              _cursor.close();
              _statement.release();
            }
          } finally {
            __db.endTransaction();
          }
        }

        final ArrayList<CategoryDeleteRequest> deletedItems2 = new ArrayList<>();
        // A local category is queued when some default has the same name, icon, color, enabled
        // flag, grouping and grouping order and as many fields, each equal to the default field at
        // the same index by name and order.
        final List<CategoryDeleteRequest> categories = AppDatabase.createDefaultCategories(appContext);
        for (final CategoryDeleteRequest deletedItem : deletedItems) {
          outer:
          for (final CategoryDeleteRequest category : categories) {
            if (!Objects.equals(deletedItem.category.name, category.category.name)) {
              continue;
            }

            final Category category2 = category.category;
             List<Field> fields = category.fields;
            if (Objects.equals(deletedItem.category.name, category2.name)
                && deletedItem.category.icon == category2.icon
                && deletedItem.category.color == category2.color
                && deletedItem.category.enabled == category2.enabled
                && Objects.equals(deletedItem.category.groupingBy, category2.groupingBy)
                && deletedItem.category.groupingOrder == category2.groupingOrder
                && deletedItem.fields.size() == fields.size()) {

              // Compared by position: local fields [A order 0, B order 1] match defaults [A 0, B
              // 1], while [B 1, A 0] fails at index 0 and continue outer tries the next default.
              for (int i = 0;
                  i < deletedItem.fields.size();
                  i++) {
                final Field fieldFromDb = deletedItem.fields.get(i);
                 Field defaultField = fields.get(i);
                if (!Objects.equals(fieldFromDb.name, defaultField.name)
                    || fieldFromDb.order != defaultField.order) {
                  continue outer;
                }
              }

              // break stops at the first matching default, so each category is queued at most
              // once.
              deletedItems2.add(deletedItem);
              break;
            }
          }
        }

        // Each queued category is deleted along with the fields loaded for it.
        for (final CategoryDeleteRequest item : deletedItems2) {
          categoryDao.deleteCategory(item.category);
          for (final Field field : item.fields) {
            fieldDao.deleteField(field);
          }
        }
      }
    }

    // From here each list is applied in turn, categories first, then documents, files, fields,
    // meta, tasks, colors and actions; type 11 inserts, 12 updates, 13 deletes, and any other type
    // is ignored.
    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.categoryChanges) {
      Category category = (Category) change.entity;

      switch (change.changeType) {
        case 11:
          categoryDao.insertCategory(category);
          break;

        case 12:
          categoryDao.updateCategory(category);
          break;

        case 13:
          categoryDao.deleteCategory(category);
          break;
      }
    }

    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.documentChanges) {
      Document document = (Document) change.entity;

      switch (change.changeType) {
        case 11:
          documentDao.insertDocument(document);
          break;

        case 12:
          documentDao.updateDocumentWithoutResult(document);
          break;

        case 13:
          documentDao.deleteDocument(document);
          break;
      }
    }

    for (EntityChange change :
        (ArrayList<EntityChange>) pendingChanges.fileChanges) {
      DocumentFile documentFile = (DocumentFile) change.entity;

      switch (change.changeType) {
        case 11:
          fileDao.insertFile(documentFile);
          break;

        case 12:
          fileDao.updateFile(documentFile);
          break;

        case 13:
          fileDao.deleteFile(documentFile);
          break;
      }
    }

    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.fieldChanges) {
      Field field = (Field) change.entity;

      switch (change.changeType) {
        case 11:
          fieldDao.insertField(field);
          break;

        case 12:
          fieldDao.updateField(field);
          break;

        case 13:
          fieldDao.deleteField(field);
          break;
      }
    }

    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.metaChanges) {
      Meta meta = (Meta) change.entity;

      switch (change.changeType) {
        case 11:
          metaDao.insertMeta(meta);
          break;

        case 12:
          metaDao.updateMeta(meta);
          break;

        case 13:
          metaDao.deleteMeta(meta);
          break;
      }
    }

    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.taskChanges) {
      Task2 entity = (Task2) change.entity;

      switch (change.changeType) {
        case 11:
          taskDao.insertTask(entity);
          break;

        case 12:
          taskDao.updateTask(entity);
          break;

        case 13:
          taskDao.deleteTask(entity);
          break;
      }
    }

    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.colorChanges) {
      ColorEntry entity = (ColorEntry) change.entity;

      switch (change.changeType) {
        // For colors, type 11 goes through the dao's update method.
        case 11:
          colorDao.update(entity);
          break;

        // Runs the dao's update adapter in its own transaction; if handle throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the update back.
        case 12:
          {
            final RoomDatabase __db = (RoomDatabase) colorDao.database;
            __db.assertNotSuspendingTransaction();
            __db.beginTransaction();
            try {
              ((EntityDeletionOrUpdateAdapter) colorDao.updateAdapter).handle(entity);
              __db.setTransactionSuccessful();
            } finally {
              __db.endTransaction();
            }
            break;
          }

        case 13:
          colorDao.delete(entity);
          break;
      }
    }

    // Actions are only ever saved; changes of any type other than 11 are ignored.
    for (EntityChange change : (ArrayList<EntityChange>) pendingChanges.actionChanges) {

      if (change.changeType == 11) {
        Action action = (Action) change.entity;

        actionDao.saveAction(action);
      }
    }

    // Last step of the run.
    dispatchProgress();
  }

  /**
   * Marks the run completed, then calls onCancelled on every registered manager's listeners, using
   * the same per-entry fan-out as the other dispatch methods.
   */
  public void dispatchDone() {
    completed = true;
    Iterator listener = listeners.iterator();

    while (listener.hasNext()) {
      Object value = listener.next();
      if (value == null) continue;

      TaskEntry taskSnapshot = (TaskEntry) value;
      switch (taskSnapshot.kind) {
        case 0 -> {
          final int result0 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.database);
          var listeners0 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener0 : listeners0) {
            if (listener0 != null) {
              listener0.onCancelled();
            }
          }
        }

        default -> {
          final int result1 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.cache);
          var listeners1 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener1 : listeners1) {
            if (listener1 != null) {
              listener1.onCancelled();
            }
          }
        }
      }
    }
  }

  /**
   * Counts one step, then, unless the run has been stopped, sends onStepFinished with each
   * manager's sync type.
   */
  public void dispatchProgress() {
    updateCount = updateCount + 1;

    // Checked after the increment, so updateCount keeps counting after a stop.
    if (stopped) {
      return;
    }

    Iterator listener = listeners.iterator();

    while (listener.hasNext()) {
      Object value = listener.next();
      if (value == null) continue;

      TaskEntry taskSnapshot = (TaskEntry) value;
      switch (taskSnapshot.kind) {
        case 0 -> {
          final int result0 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.database);
          var listeners0 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener0 : listeners0) {
            if (listener0 != null) {
              listener0.onStepFinished(result0);
            }
          }
        }

        default -> {
          final int result1 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.cache);
          var listeners1 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener1 : listeners1) {
            if (listener1 != null) {
              listener1.onStepFinished(result1);
            }
          }
        }
      }
    }
  }

  /**
   * Sends onStepDone to every manager's listeners; unlike dispatchProgress, it neither counts a
   * step nor checks stopped.
   */
  public void dispatchStep() {
    Iterator listener = listeners.iterator();

    while (listener.hasNext()) {
      Object value = listener.next();
      if (value == null) continue;

      TaskEntry taskSnapshot = (TaskEntry) value;
      switch (taskSnapshot.kind) {
        case 0 -> {
          final int result0 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.database);
          var listeners0 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener0 : listeners0) {
            if (listener0 != null) {
              listener0.onStepDone(result0);
            }
          }
        }

        default -> {
          final int result1 = SyncManager.getSyncType((SyncTask) taskSnapshot.task.cache);
          var listeners1 = new ArrayList<>((List<SyncListener>) taskSnapshot.task.listeners);
          for (var listener1 : listeners1) {
            if (listener1 != null) {
              listener1.onStepDone(result1);
            }
          }
        }
      }
    }
  }

  /**
   * Prepares a new run and must precede performSync, which adds to totalSteps rather than setting
   * it. Example: mode 1 with 3 source work units gives 6 + 3 = 9 steps; mode 3 with 3 gives 4 + 3
   * = 7.
   */
  public void reset() {
    cancelled = false;
    stopped = false;
    paused = false;
    restartRequested = false;
    engine.reset();
    updateCount = 0;
    totalSteps = 4;

    if (mode == 1 || mode == 2) {
      totalSteps = 6;
    }

    totalSteps += engine.getWorkUnits(mode);
    hasError = false;
    Exception error2 = null;
    error = error2;
    phase = 0;
    completed = false;
  }

  /**
   * The task's flag is seen only between phases; the source gets its own cancelled and stopped
   * flags.
   */
  public void cancel() {
    cancelled = true;
    engine.cancelled = true;
    engine.stopped = true;
    // Wake the source if it is waiting
    synchronized (engine) {
      engine.notify();
    }
  }

  /**
   * Moves parked removals back to their live folders, then removes both temp folders and the temp
   * data and lock files; it ends with one progress step.
   */
  public void cleanTempFiles() {
    Context context = appContext;
    // Restore files left over from an interrupted sync
    File[] thumbnails = new File(
            context.getFilesDir(),
            "temp/_thumbnails")
        .listFiles();

    // listFiles returns null when the folder does not exist, so a first run skips this.
    if (thumbnails != null) {
      for (File file : thumbnails) {
        // Only the leading prefix is stripped, so a name that itself contains it is kept as is.
        if (file.getName().startsWith("deleted_") && file.exists()) {
          File thumb = FileUtils.getOrCreateFile(
              context,
              file.getName().substring("deleted_".length()),
              "thumbnails");
          file.renameTo(thumb);
        }
      }
    }

    File[] documents = new File(
            context.getFilesDir(),
            "temp/_documents")
        .listFiles();

    if (documents != null) {
      for (File file : documents) {
        if (file.getName().startsWith("deleted_") && file.exists()) {
          File toDelete = FileUtils.getOrCreateFile(
              context,
              file.getName().substring("deleted_".length()),
              "documents");
          file.renameTo(toDelete);
        }
      }
    }

    // Runs only after the restore; anything still in temp, such as downloads never moved into
    // place, is discarded.
    FileUtils.deleteRecursively(new File(
        context.getFilesDir(),
        "temp/_thumbnails"));
    FileUtils.deleteRecursively(new File(
        context.getFilesDir(),
        "temp/_documents"));
    FileUtils.getOrCreateFile(context, "_data.json", "temp")
        .delete();
    FileUtils.getOrCreateFile(context, "LOCK_FILE", "temp")
        .delete();
    dispatchProgress();
  }
}
