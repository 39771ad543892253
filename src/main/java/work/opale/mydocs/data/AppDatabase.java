/*
 * Provides the app's Room database as one shared instance, and builds the default categories in
 * memory. getDatabase creates the instance once under a class lock. It attaches a creation
 * callback and registers the migrations before building, so every caller gets the same configured
 * object. The abstract DAO getters are implemented in AppDatabase_Impl. createDefaultCategories
 * only returns a list; it writes nothing to the database, so saving the list is the caller's job.
 * The static executor is a shared pool of four threads for work that must stay off the calling
 * thread.
 */
package work.opale.mydocs.data;

import work.db.schema.ContextMigration;
import work.db.schema.SchemaMigration;

import app.category.ActionRepository;
import app.category.CategoryRepository;
import app.category.ColorDao;
import app.category.DocumentDaoImpl;
import app.category.FieldDao;
import app.category.FileDocumentRepository;
import app.category.MetaDao;
import app.category.TaskDao;

import app.model.Category;
import app.model.Field;

import app.relation.CategoryDeleteRequest;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * A fixed pool of four threads shared by the whole process. A fifth task submitted while four
     * are running waits in the pool's queue instead of starting a new thread.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * volatile is needed for the double-checked locking in getDatabase. Without it, a thread that
     * skips the lock could see a reference to a database that is not fully built.
     */
    public static volatile AppDatabase instance;

    // Déclaration des DAO abstraits
    public abstract ActionRepository getActionDao();

    public abstract MetaDao getMetaDao();

    public abstract DocumentDaoImpl getDocumentDao();

    public abstract CategoryRepository getCategoryDao();

    public abstract FieldDao getFieldDao();

    public abstract FileDocumentRepository getFileDao();

    public abstract TaskDao getTaskDao();

    public abstract ColorDao getColorDao();

    // Migration 1 -> 2
    public static final SchemaMigration MIGRATION_1_TO_2 = new SchemaMigration(1, 2, 7);

    // Migration 2 -> 3
    public static final SchemaMigration MIGRATION_2_TO_3 = new SchemaMigration(2, 3, 8);

    // Migration 3 -> 4
    public static final SchemaMigration MIGRATION_3_TO_4 = new SchemaMigration(3, 4, 9);

    // Migration 4 -> 5
    public static final SchemaMigration MIGRATION_4_TO_5 = new SchemaMigration(4, 5, 10);

    /**
     * The first null check skips the lock once the database exists. The second check inside the
     * lock stops two threads that both saw null from each building a database. Only the
     * application context is passed to Room and the callback, so no activity is kept alive by the
     * singleton.
     */
    public static AppDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Every call opens the same file name, which is why the single instance
                    // matters: two builders would give two Room objects over one file.
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "my_docs.db");
                    // The callback must be added before build(), because Room reads the builder's
                    // settings only when it builds.
                    builder.addCallback(new DatabaseCallback(context.getApplicationContext()));
                    builder.addMigrations(MIGRATION_1_TO_2);
                    builder.addMigrations(MIGRATION_2_TO_3);
                    builder.addMigrations(MIGRATION_3_TO_4);
                    builder.addMigrations(MIGRATION_4_TO_5);
                    // Registered last, after the four fixed version steps. Room picks among all
                    // registered migrations by their start and end versions when it opens an older
                    // file.
                    builder.addMigrations(new ContextMigration(context.getApplicationContext(), 2));
                    // build() only creates the object. Room opens the file, and runs the callback
                    // and any needed migrations, on first access.
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    /**
     * Builds fourteen default categories. Each pairs a Category with its Field list, and none is
     * saved here. After the list is built, categories are numbered in descending order, and every
     * field list gets one extra trailing field before its fields are numbered from zero.
     */
    public static ArrayList<CategoryDeleteRequest> createDefaultCategories(Context context) {
        ArrayList<CategoryDeleteRequest> categories = new ArrayList<>();
        // Liste des catégories par défaut
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131951947), 115, -8090, true), Field.fromNames(new String[]{context.getString(2131951656),
                context.getString(2131952111), context.getString(2131951782), context.getString(2131952077)})));
        // Starts with no fields. After the loop below it holds only the extra appended field, at
        // order 0.
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131952144), 1, -10302265, true), Field.fromNames(new String[0])));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131951690), 296, -26139, true), Field.fromNames(new String[]{context.getString(2131951656),
                context.getString(2131952077)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131952009), 120, -29556, true), Field.fromNames(new String[]{context.getString(2131952010),
                context.getString(2131951827), context.getString(2131951823), context.getString(2131952149),
                context.getString(2131951782)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131951713), 328, -3954945, true), Field.fromNames(new String[]{
                context.getString(2131951762), context.getString(2131952077), context.getString(2131952152),
                context.getString(2131951843), context.getString(2131952246)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131952249), 509, -17831, true), Field.fromNames(new String[]{context.getString(2131951656)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131952269), 456, -7544065, true), Field.fromNames(new String[]{context.getString(2131951656),
                context.getString(2131952013), context.getString(2131952111)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131951842), 706, -8090, true), Field.fromNames(new String[]{context.getString(2131951656),
                context.getString(2131952013), context.getString(2131952111)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131951888), 622, -4393581, true), Field.fromNames(new String[]{context.getString(2131951656),
                context.getString(2131952013), context.getString(2131952111)})));
        // This is the only default category whose last Category argument is false; all the others
        // pass true.
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131952270), 110, -6308619, false), Field.fromNames(new String[]{
                context.getString(2131951656), context.getString(2131952013), context.getString(2131952111)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131951702), 310, -2507603, true), Field.fromNames(new String[]{context.getString(2131952250),
                context.getString(2131952149), context.getString(2131952131), context.getString(2131951668),
                context.getString(2131951703), context.getString(2131951948)})));
        // Like the second entry, this one starts empty and ends with just the appended field.
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131952192), 64, -17831, true), Field.fromNames(new String[0])));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131952151), 75, -6308619, true), Field.fromNames(new String[]{
                context.getString(2131952149), context.getString(2131952155), context.getString(2131951712),
                context.getString(2131952012), context.getString(2131952207), context.getString(2131951763), context.getString(2131951862),
                context.getString(2131951927)})));
        categories.add(new CategoryDeleteRequest(new Category(context.getString(2131951772), 260, -8205668, true), Field.fromNames(new String[]{context.getString(2131951656),
                context.getString(2131952111), context.getString(2131951782), context.getString(2131952077)})));
        // ordre décroissant des catégories, ajout d'un dernier champ puis numérotation des champs
        int size = categories.size();
        // size starts at the list length (14), so the first category gets order 14, the second 13,
        // and the last 1. The later categories get the lower numbers.
        Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
            CategoryDeleteRequest category = (CategoryDeleteRequest) iterator.next();
            Category cat = category.category;
            // The next value is taken before the assignment below. The step down takes effect only
            // at the end of the pass, so the current category keeps the current size.
            int nextSize = size - 1;
            cat.order = size;
            List<Field> fields = category.fields;
            // The extra field is appended before numbering, so it always gets the highest order in
            // its category. For example, the first category's four named fields get orders 0 to 3
            // and this field gets 4. This relies on the list from Field.fromNames accepting add.
            fields.add(new Field(context.getString(2131951818)));
            Iterator fieldIterator = category.fields.iterator();
            // The counter restarts for each category, so field orders are numbered per category,
            // not across the whole list.
            int i = 0;
            while (fieldIterator.hasNext()) {
                ((Field) fieldIterator.next()).order = i;
                i++;
            }
            size = nextSize;
        }
        // Categories and fields carry their order values but are not yet stored. Inserting them is
        // left to the caller.
        return categories;
    }

}
