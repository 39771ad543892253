/*
 * Runs the document screens end to end under Robolectric, against the app's own database, which is
 * filled anew before each test. The setup stores two categories and three documents on the app's
 * write executor, with real JPEG pages in the files folder. The tests then open screens in the
 * order a user would: home, the category list, the viewer, search and bookmarks. They click
 * laid-out rows and menu items, and check adapters, intents, dialogs and stored rows. The teardown
 * clears the static database instance and FileProvider's static cache, so the next test's fresh
 * application gets its own database and folders.
 */
package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.adapter.BaseViewHolder2;
import app.adapter.ItemAdapter;
import app.category.FileDocumentRepository;
import app.files.FileUtils;
import app.listeners.BaseActivity;
import app.model.Category;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Meta;
import app.sync.DocumentPagerTask;

import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.util.HackyViewPager;

@RunWith(RobolectricTestRunner.class)
public class DocumentViewJobsTest {
    private Application app;
    /**
     * Both are set by seed before each test, with fixed ids 5001 and 5002, so tests can find them
     * in adapters and in stored rows.
     */
    private Category cards;
    private Category sub;

    @Before
    public void storeDocuments() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric starts no manifest providers; the system would start Picasso's, which gives it its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The database object is a static of the app: this test's app gets its own (a late thread of the
        // last test may have built one on that test's folder).
        AppDatabase.instance = null;
        // The database refuses the main thread: store on the app's write executor, as the add screen does.
        AppDatabase.executor.submit(() -> {
            // Seeding runs on the executor and get() blocks, so no test starts before the rows and
            // files exist; any failure in seed surfaces as an ExecutionException here.
            seed();
            return null;
        }).get();
    }

    @After
    public void dropDatabase() throws Exception {
        AppDatabase.instance = null;
        // FileProvider keeps the roots of the first app's files folder; each test has a new one.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The seed data shapes every assertion below. Passport has 2 pages and is unmarked, Insurance
     * has 1 page and is marked, and Library card has none and lives in the subcategory. So the
     * Cards list holds 3 documents, Passport shows page dots, and Insurance shares one file.
     * Library card shares text, and bookmarks show only Insurance.
     */
    private void seed() throws Exception {
        AppDatabase db = AppDatabase.getDatabase(app);
        cards = new Category("Cards", 115, Color.BLUE);
        cards.id = 5001;
        db.getCategoryDao().insertCategory(cards);
        sub = new Category("Cards sub", 1, Color.RED);
        sub.id = 5002;
        sub.parentId = cards.id;
        db.getCategoryDao().insertCategory(sub);
        store("Passport", cards, "number", "X123", 2, false);
        store("Insurance", cards, "number", "A100", 1, true);
        store("Library card", sub, "city", "Lyon", 0, false);
    }

    /** Stores one document with pages of small real images, as the add screen does (DocumentPagerTask mode 0). */
    private Document store(String name, Category category, String field, String value, int pages, boolean marked) throws Exception {
        Document doc = new Document();
        doc.name = name;
        doc.categoryId = category.id;
        doc.marked = marked;
        List<DocumentFile> files = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            // The page name is the document name with spaces turned into underscores plus the
            // index, so Passport gets Passport0.jpg and Passport1.jpg.
            String page = name.replace(' ', '_') + i + ".jpg";
            // A failed write fails the setup at once, instead of leaving a page row with no file
            // behind it.
            assertTrue(FileUtils.saveBitmapAsJpeg(app, bitmap, page, "documents"));
            if (i == 0) {
                FileUtils.saveBitmapAsJpeg(app, bitmap, page, "thumbnails");
                doc.thumbnail = page;
            }
            DocumentFile file = new DocumentFile();
            file.name = page;
            file.order = i;
            files.add(file);
        }
        Meta meta = new Meta();
        meta.name = field;
        meta.value = value;
        // run() is called directly, so the task works on the current thread, which is the executor
        // thread because store is only reached from seed.
        new DocumentPagerTask(new FileDocumentRepository(app), doc, files, Collections.singletonList(meta), new ArrayList<>(), 0).run();
        return doc;
    }

    /** The row view of a RecyclerView at a position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        // indexOf gives -1 for a name missing from the adapter; failing here names the cause
        // instead of clicking nothing.
        assertTrue("no row " + position, position >= 0);
        // Scrolling first and then measuring at 1080 px wide, at most 4000 px high, makes the
        // RecyclerView bind a holder for the position; the result is null if it still has none.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private DocumentListActivity openCards(MainActivity main) {
        RecyclerView strip = main.binding.listContainer;
        TestSupport.waitUntil("categories on the home screen", () -> main.adapter2.items.size() >= 1);
        int position = -1;
        for (int i = 0; i < main.adapter2.items.size(); i++) {
            // If Cards is missing, position stays -1 and row fails with its message.
            if (main.adapter2.items.get(i).id == cards.id) position = i;
        }
        row(strip, position).performClick();
        return TestSupport.next(main, DocumentListActivity.class);
    }

    /** Reads from the database off the main thread, as the app must. */
    private static <T> T onDb(Callable<T> read) {
        try {
            return AppDatabase.executor.submit(read).get();
        } catch (Exception e) {
            // A timeout, a DAO error or an interruption all become an AssertionError, so callers
            // need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    private Category storedCategory(long id) {
        // get() throws when no category has the id; storedDocument instead returns null, which the
        // delete checks rely on.
        return onDb(() -> ((List<Category>) AppDatabase.getDatabase(app).getCategoryDao().loadCategories()).stream()
                .filter(c -> c.id == id).findFirst().get());
    }

    private Document storedDocument(String name) {
        return onDb(() -> ((List<Document>) AppDatabase.getDatabase(app).getDocumentDao().getAllDocuments()).stream()
                .filter(d -> d.name.equals(name)).findFirst().orElse(null));
    }

    /** From the app's start: the category "Cards", then the document of that name. */
    private DocumentViewerActivity openDocument(String name) {
        DocumentListActivity list = openCards(TestSupport.startMain());
        TestSupport.waitUntil("documents of the category", () -> list.adapter.items.size() == 3);
        // The click only works once the list holds all three seeded documents, hence the wait just
        // before it.
        row(list.recyclerView, names(list.adapter).indexOf(name)).performClick();
        DocumentViewerActivity viewer = TestSupport.next(list, DocumentViewerActivity.class);
        // The viewer loads its document in the background; tests read viewer.document, so they
        // wait for it.
        TestSupport.waitUntil("the document shown", () -> viewer.document != null);
        return viewer;
    }

    /** The share intent inside the chooser the screen started last. */
    private static Intent shared(Activity from) {
        // getNextStartedActivity takes the recorded intent off the queue, so each call returns the
        // next chooser the screen started.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static List<String> names(ItemAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (app.relation.Document doc : adapter.items) names.add(doc.document.name);
        return names;
    }

    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                // Idling the main looper lets the spinner's selection listener run before the
                // caller checks its effect.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(label + " not in the spinner");
    }

    @Test
    public void categoryListShowsDocumentsSubcategoriesAndItsSpinners() {
        MainActivity main = TestSupport.startMain();
        DocumentListActivity list = openCards(main);
        // its own documents and those of its subcategory
        TestSupport.waitUntil("documents of the category", () -> list.adapter.items.size() == 3);
        // The title counts the documents of the category and of its subcategory: 2 plus 1 gives
        // "Cards (3)".
        assertEquals("Cards (3)", list.getTitle().toString());
        assertTrue(names(list.adapter).containsAll(Arrays.asList("Passport", "Insurance", "Library card")));
        // the subcategory strip
        TestSupport.waitUntil("subcategories", () -> list.documentAdapter.items.size() == 1);
        assertEquals("Cards sub", list.documentAdapter.items.get(0).name);

        // folder spinner: group by the field "number" (ascending), stored on the category
        Spinner folder = list.binding.categorySpinner;
        TestSupport.waitUntil("field names in the folder spinner", () -> folder.getAdapter() != null && folder.getAdapter().getCount() > 1);
        select(folder, "number");
        // Grouping by "number" in ascending order puts A100 (Insurance) before X123 (Passport);
        // Library card has no "number" field and comes last.
        TestSupport.waitUntil("grouped by number", () -> names(list.adapter).equals(Arrays.asList("Insurance", "Passport", "Library card")));
        assertEquals("number : A100", list.adapter.items.get(0).subtitle);
        // The choice is written to the category row off the main thread, so the test polls the
        // stored category.
        TestSupport.waitUntil("grouping stored", () -> "number".equals(storedCategory(cards.id).groupingBy));
        // sort spinner: position 2 is descending
        Spinner sort = list.binding.categoryListSpinner;
        sort.setSelection(2);
        ShadowLooper.idleMainLooper();
        // With descending order, X123 comes before A100; Library card stays last.
        TestSupport.waitUntil("sorted descending", () -> names(list.adapter).equals(Arrays.asList("Passport", "Insurance", "Library card")));

        // list types from the toolbar menu: grid rows
        list.onOptionsItemSelected(list.optionsMenu.findItem(R.id.action_list_type_list));
        // The action_list_type_list item switches the adapter to list type 2, which uses a
        // GridLayoutManager.
        TestSupport.waitUntil("grid list", () -> list.adapter.listType == 2 && list.adapter.items.size() == 3);
        assertTrue(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);

        // open a document
        row(list.recyclerView, 0).performClick();
        DocumentViewerActivity viewer = TestSupport.next(list, DocumentViewerActivity.class);
        // The viewer is opened with the clicked row's id in the "documentId" extra.
        assertEquals(list.adapter.items.get(0).document.id, viewer.getIntent().getLongExtra("documentId", -1));

        // edit the category from the toolbar
        MenuItem edit = list.optionsMenu.findItem(R.id.action_more);
        assertTrue(edit.isVisible());
        list.onOptionsItemSelected(edit);
        CategoryEditActivity editor = TestSupport.next(list, CategoryEditActivity.class);
        assertEquals(cards.id, ((Category) editor.getIntent().getParcelableExtra("category")).id);
    }

    @Test
    public void viewerShowsPagesDetailsSharesTogglesFavouriteAndCopies() {
        DocumentViewerActivity viewer = openDocument("Passport");
        assertEquals("Passport", viewer.getTitle().toString());
        // two pages with dots
        HackyViewPager pager = viewer.binding.layoutIds;
        assertEquals(2, pager.getAdapter().getCount());
        // tintIds holds the page dots; they show here because Passport has two pages, and they are
        // gone for the one-page Insurance.
        assertEquals(View.VISIBLE, viewer.binding.tintIds.getVisibility());
        // details sheet: the card toggles it, and it shows the field
        viewer.binding.buttonIds.listContainer.performClick();
        // The bottom sheet animates; a second of looper time lets it reach its final state before
        // the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the sheet settles
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, viewer.bottomSheet.getState());
        viewer.binding.buttonIds.listContainer.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, viewer.bottomSheet.getState());
        assertEquals("number : X123", viewer.binding.buttonIds.labelText.getText().toString());

        // share several files: a dialog of three ways; the second sends all pages
        viewer.onOptionsItemSelected(viewer.optionsMenu.findItem(R.id.action_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        Intent several = shared(viewer);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // favourite, stored
        assertFalse(viewer.document.document.marked);
        viewer.onOptionsItemSelected(viewer.optionsMenu.findItem(R.id.action_category_delete));
        // The action_category_delete item flips the marked flag; the store happens off the main
        // thread, so the test polls the row.
        TestSupport.waitUntil("favourite stored", () -> storedDocument("Passport").marked);

        // copy the text
        viewer.binding.buttonIds.iconView.performClick();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text carries the name and the field value.
        assertTrue(copied, copied.contains("Passport") && copied.contains("X123"));
    }

    @Test
    public void viewerSharesOneFileOrText() {
        DocumentViewerActivity one = openDocument("Insurance");
        // With one page, no dots show and sharing skips the dialog, sending a single stream.
        assertEquals(View.GONE, one.binding.tintIds.getVisibility());
        one.onOptionsItemSelected(one.optionsMenu.findItem(R.id.action_delete));
        Intent file = shared(one);
        assertEquals(Intent.ACTION_SEND, file.getAction());
        assertNotNull(file.getParcelableExtra(Intent.EXTRA_STREAM));

        DocumentViewerActivity text = openDocument("Library card");
        text.onOptionsItemSelected(text.optionsMenu.findItem(R.id.action_delete));
        Intent plain = shared(text);
        // Library card has no pages, so sharing falls back to plain text built from its fields.
        assertEquals("text/plain", plain.getType());
        assertTrue(plain.getStringExtra(Intent.EXTRA_TEXT).contains("Lyon"));
    }

    /** Types the query in the toolbar's search field of the screen and submits it. */
    private static DocumentSearchActivity search(BaseActivity from, String query) {
        SearchView field = (SearchView) from.optionsMenu.findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which starts the search screen.
        field.setQuery(query, true);
        DocumentSearchActivity results = TestSupport.next(from, DocumentSearchActivity.class);
        // The count label starts with the result count and a space, for example "1 document
        // found…", so the wait ends once the label matches the loaded items.
        TestSupport.waitUntil("search results", () -> results.binding.taskChanges.getText().toString().startsWith(
                results.adapter.items.size() + " "));
        return results;
    }

    @Test
    public void searchFromTheToolbarFindsByNameAndFieldValueWithCountsAndCategoryChips() {
        MainActivity main = TestSupport.startMain();
        // The lowercase query still finds "Passport", so the match ignores case.
        DocumentSearchActivity byName = search(main, "passport");
        TestSupport.waitUntil("found by name", () -> names(byName.adapter).equals(Arrays.asList("Passport")));
        assertEquals("1 document found for \"passport\"", byName.binding.taskChanges.getText().toString());
        assertTrue(byName.binding.taskChanges.isShown() && byName.binding.colorChanges.isShown());
        assertEquals(1, byName.binding.colorChanges.getChildCount());

        // The search runs again from the results screen; "A10" matches part of Insurance's value
        // A100.
        DocumentSearchActivity byValue = search(byName, "A10");
        TestSupport.waitUntil("found by field value", () -> names(byValue.adapter).equals(Arrays.asList("Insurance")));

        DocumentSearchActivity nothing = search(main, "zqxw");
        TestSupport.waitUntil("nothing found", () -> nothing.binding.searchDocumentEmpty.isShown());
        assertEquals(nothing.getString(R.string.search_no_result), nothing.binding.searchDocumentEmpty.getText().toString());
        assertEquals(0, nothing.adapter.items.size());
        // With 0 results the label uses the plural, as does "2 categories" below.
        assertEquals("0 documents found for \"zqxw\"", nothing.binding.taskChanges.getText().toString());

        // category chips: "cards" names two categories; a chip opens its category's list
        DocumentSearchActivity chips = search(main, "cards");
        FlexboxLayout flex = chips.binding.flexSearchResult;
        TestSupport.waitUntil("category chips", () -> flex.getChildCount() == 2);
        assertEquals("2 categories found for \"cards\"", chips.binding.fieldChanges.getText().toString());
        assertTrue(chips.binding.fieldChanges.isShown() && flex.isShown());
        View chip = null;
        for (int i = 0; i < flex.getChildCount(); i++) {
            if (((TextView) flex.getChildAt(i).findViewById(2131361956)).getText().toString().equals("Cards")) chip = flex.getChildAt(i);
        }
        chip.performClick();
        DocumentListActivity list = TestSupport.next(chips, DocumentListActivity.class);
        assertEquals(cards.id, list.categoryId);
    }

    @Test
    public void bookmarksListTheMarkedDocuments() {
        MainActivity main = TestSupport.startMain();
        main.binding.detailText.performClick();
        BookmarkActivity marks = TestSupport.next(main, BookmarkActivity.class);
        // Only Insurance was stored as marked in seed.
        TestSupport.waitUntil("marked documents", () -> names(marks.adapter).equals(Arrays.asList("Insurance")));
    }

    private static View rowRoot(RecyclerView list, int position) {
        row(list, position);
        // Long presses go to the holder's rootView rather than to the item view that row returns.
        return ((BaseViewHolder2) list.findViewHolderForAdapterPosition(position)).rootView;
    }

    /** Long-presses the rows of these documents, then picks the action-mode item. */
    private static void selectAndDo(DocumentListActivity list, int itemId, String... docs) {
        for (String doc : docs) {
            assertTrue(rowRoot(list.recyclerView, names(list.adapter).indexOf(doc)).performLongClick());
        }
        // The action mode's title is the count of selected rows, for example "2" after two long
        // presses.
        assertEquals(String.valueOf(docs.length), list.actionMode.getTitle().toString());
        // The item is invoked through the callback, as a tap on the action bar would be, and the
        // looper then runs the work it posts.
        list.actionCallback.onActionItemClicked(list.actionMode, list.actionMode.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void multiSelectArchivesSharesDeletesAndMoves() {
        DocumentListActivity list = openCards(TestSupport.startMain());
        TestSupport.waitUntil("documents of the category", () -> list.adapter.items.size() == 3);

        selectAndDo(list, R.id.item_archive, "Passport");
        TestSupport.waitUntil("marked", () -> storedDocument("Passport").marked);
        // Archiving marks the document and ends the action mode, which the activity shows by
        // setting its field to null.
        assertEquals(null, list.actionMode);

        selectAndDo(list, R.id.item_share, "Passport", "Insurance");
        Intent share = shared(list);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Passport's 2 pages plus Insurance's 1 give 3 streams.
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // move (the row's menu): into the subcategory
        row(list.recyclerView, names(list.adapter).indexOf("Insurance")).findViewById(R.id.menuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item_move_to));
        TestSupport.waitUntil("category choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = choice.getListView();
        int subPosition = -1;
        // The target is chosen by its label, because the dialog's order is not fixed here.
        for (int i = 0; i < choices.getCount(); i++) if ("Cards sub".equals(choices.getItemAtPosition(i))) subPosition = i;
        choices.performItemClick(null, subPosition, subPosition);
        // The move is seen in the stored row: Insurance's categoryId becomes 5002.
        TestSupport.waitUntil("moved", () -> storedDocument("Insurance").categoryId == sub.id);

        // delete two selected documents after the confirmation
        selectAndDo(list, R.id.item_delete, "Passport", "Library card");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs only after the positive button of the confirmation; both rows must be
        // gone from the database.
        TestSupport.waitUntil("deleted", () -> storedDocument("Passport") == null && storedDocument("Library card") == null);
        // Insurance stays in the Cards list after its move, because the list also shows its
        // subcategory's documents.
        TestSupport.waitUntil("list updated", () -> names(list.adapter).equals(Arrays.asList("Insurance")));
    }
}
