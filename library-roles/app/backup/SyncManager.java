// Library code that R8 had merged into app/backup/SyncManager.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 24-26:
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

// first commit, lines 28-36:
import buffer.BufferTable;
import buffer.MetadataList;

import cache.CacheSlot;
import cache.ObjectPool;

import check.Checks;

import collection.SimpleMap;

// first commit, lines 39-49:

import db.AppRoomDatabase;
import db.EntityWriter;
import db.LiveQuery;
import db.SqlQuery;

import entity.EntityRecord;

import executor.TaskExecutor;

import item.ExtendedMenuItem;

// first commit, lines 55-70:

import logging.LogUtil;

import menu.MenuBuilder;
import menu.MenuItemWrapper;
import menu.MenuWrapper;
import menu.StatementPool;

import metadata.CodepointMetadata;
import metadata.MetadataNode;

import mode.ActionCallback;
import mode.ActionModeBase;
import mode.ActionModeWrapper;

import sql.SqlStatement;

// first commit, lines 84-100:
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;

    /**
     * kind 5 leaves all four slots null. Any other value creates three pools of size 256 and an
     * array of 32 cache slots.
     */
    public SyncManager(int kind) {
        if (kind != 5) {
            this.primary = new ObjectPool(256, 0);
            this.secondary = new ObjectPool(256, 0);
            this.tertiary = new ObjectPool(256, 0);
            this.quaternary = new CacheSlot[32];
        }
    }

// first commit, lines 129-146:
    }

    /**
     * This is synchronized so concurrent first calls create only one instance. Each tracker
     * receives the application context rather than the caller's context.
     */
    public static synchronized SyncManager getInstance(Context context, TaskExecutor executor) {
        if (SyncManager.defaultInstance == null) {
            SyncManager manager = new SyncManager();
            Context applicationContext = context.getApplicationContext();
            manager.primary = new MenuItemClickListener(applicationContext, executor);
            manager.secondary = new StatusTracker(applicationContext, executor);
            manager.tertiary = new ConditionTracker(applicationContext, executor);
            manager.quaternary = new ResourceTracker(applicationContext, executor);
            SyncManager.defaultInstance = manager;
        }

        return SyncManager.defaultInstance;

// first commit, lines 330-339:
    public final void executeUpdate(String s) {
        AppRoomDatabase roomDatabase = (AppRoomDatabase) this.primary;
        roomDatabase.checkThread();
        SqlStatement statement = ((StatementPool) this.tertiary).acquire();
        // A null argument is bound as SQL NULL, because the string-binding call is used only for
        // non-null values.
        if (s == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, s);

// first commit, lines 354-416:
    public final void executeClear() {
        AppRoomDatabase roomDatabase = (AppRoomDatabase) this.primary;
        roomDatabase.checkThread();
        SqlStatement statement = ((StatementPool) this.quaternary).acquire();
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdate();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            ((StatementPool) this.quaternary).release(statement);
        }
    }

    @Override
    public final boolean onActionItemClicked(ActionModeBase mode, MenuItem menuItem) {
        return ((ActionMode.Callback) this.primary).onActionItemClicked(getActionModeWrapper(mode),
                new MenuItemWrapper((Context) this.secondary, (ExtendedMenuItem) menuItem));
    }

    @Override
    public final boolean onCreateActionMode(ActionModeBase mode, MenuBuilder menu) {
        return ((ActionMode.Callback) this.primary).onCreateActionMode(getActionModeWrapper(mode), getMenuWrapper(menu));
    }

    public final ActionModeWrapper getActionModeWrapper(ActionModeBase mode) {
        // Wrappers are matched to modes by identity, so create, prepare, click and destroy
        // callbacks for one mode all receive the same wrapper object.
        int size = ((ArrayList) this.tertiary).size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) ((ArrayList) this.tertiary).get(i);
            if (wrapper != null && wrapper.wrapped == mode) {
                return wrapper;
            }
        }

        ActionModeWrapper wrapper = new ActionModeWrapper((Context) this.secondary, mode);
        ((ArrayList) this.tertiary).add(wrapper);
        return wrapper;
    }

    public final LiveQuery getAllCategories() {
        CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
        // `order` is backticked because ORDER is an SQL keyword.
        SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM categories order by `order` DESC");
        return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 13));
    }

    public final LiveQuery getCategoryCounts() {
        CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
        SqlQuery query = SqlQuery.acquire(0, "SELECT c.id as categoryId, c.parent_id as parentCategoryId, COUNT(doc.id) as documentsCount FROM categories c LEFT JOIN documents doc ON c.id =doc.category_id GROUP BY c.id");
        // Both tables are listed because the counts change when documents change. The LEFT JOIN
        // keeps categories that have no documents, with a count of 0.
        return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 9));
    }

    public final int getDriveSyncStep() {
        SyncTask driveSyncTask = (SyncTask) this.secondary;
        // This returns 0 when no Drive task has been set up.
        return driveSyncTask != null ? driveSyncTask.step : 0;
    }

    public final LiveQuery getRootCategories() {

// first commit, lines 424-434:
            CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
            SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM categories WHERE enabled = 1 AND parent_id = 0 order by `order` DESC");
            return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 1));
        }
    }

    public final LiveQuery getSubCategories(long parentId) {
        if (AppPrefs.isEmptyCategoriesHidden()) {
            CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
            // In this mode a subcategory is kept only if it holds documents directly.
            SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM categories WHERE enabled = 1 AND parent_id = ? AND id in(SELECT DISTINCT(category_id) FROM documents) order by `order` DESC");

// first commit, lines 436-467:
            return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories", "documents"}, false, new CategoryLoader(categoryRepository, query, 5));
        } else {
            CategoryRepository categoryRepository = (CategoryRepository) this.secondary;
            SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM categories WHERE enabled = 1 AND parent_id = ? order by `order` DESC");
            query.bindLong(1, parentId);
            return ((AppRoomDatabase) categoryRepository.database).tracker.createLiveData(new String[]{"categories"}, false, new CategoryLoader(categoryRepository, query, 4));
        }
    }

    public final Menu getMenuWrapper(MenuBuilder menuBuilder) {
        // One MenuWrapper is cached per MenuBuilder, so repeated callbacks do not rebuild it.
        Menu menu = (Menu) ((SimpleMap) this.quaternary).getOrDefault(menuBuilder, null);
        if (menu == null) {
            menu = new MenuWrapper((Context) this.secondary, menuBuilder);
            ((SimpleMap) this.quaternary).put(menuBuilder, menu);
        }

        return menu;
    }

    /**
     * The insert runs in its own transaction and commits only if it returns normally.
     */
    public final void insertRecord(EntityRecord record) {
        AppRoomDatabase roomDatabase = (AppRoomDatabase) this.primary;
        roomDatabase.checkThread();
        roomDatabase.beginTransaction();
        try {
            ((EntityWriter) this.secondary).insert(record);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();

// first commit, lines 529-579:
        this.primary = application;
        AppDatabase appDatabase = AppDatabase.getInstance(application);
        this.secondary = appDatabase.categoryDao();
        this.tertiary = appDatabase.documentDao();
        this.quaternary = appDatabase.historyDao();
    }

    public SyncManager(Typeface typeface, MetadataList metadataList) {
        this.quaternary = typeface;
        this.primary = metadataList;
        this.tertiary = new MetadataNode(1024);
        BufferTable table = (MetadataList) this.primary;
        int offset = table.offset(6);
        int count;
        if (offset != 0) {
            // The int stored at the field is a relative offset from its own position. The first
            // int at the target is the element count. A field offset of 0 means the vector is
            // absent and the count is 0.
            int vectorPosition = offset + table.position;
            int vectorStart = table.buffer.getInt(vectorPosition) + vectorPosition;
            count = table.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        // Two chars are reserved per entry because a codepoint above the BMP needs a surrogate
        // pair. For example, 3 entries give a 6-char array, and entry i is written at index 2*i. A
        // BMP codepoint fills one slot and leaves the next unused.
        this.secondary = new char[count * 2];
        BufferTable listTable = (MetadataList) this.primary;
        int listOffset = listTable.offset(6);
        int length;
        if (listOffset != 0) {
            int vectorPosition = listOffset + listTable.position;
            int vectorStart = listTable.buffer.getInt(vectorPosition) + vectorPosition;
            length = listTable.buffer.getInt(vectorStart);
        } else {
            length = 0;
        }

        for (int i = 0; i < length; i++) {
            CodepointMetadata metadata = new CodepointMetadata(this, i);
            BufferTable metadataTable = metadata.getTable();
            // An absent codepoint field writes codepoint 0.
            int codepointOffset = metadataTable.offset(4);
            // two chars are reserved per entry
            Character.toChars(codepointOffset != 0 ? metadataTable.buffer.getInt(codepointOffset + metadataTable.position) : 0, (char[]) this.secondary, i * 2);
            // An entry with no codepoints is rejected before put, which would otherwise get the
            // range 0 to -1.
            Checks.checkArgument(metadata.getCodepointsLength() > 0, "invalid metadata codepoint length");
            ((MetadataNode) this.tertiary).put(metadata, 0, metadata.getCodepointsLength() - 1);
        }

