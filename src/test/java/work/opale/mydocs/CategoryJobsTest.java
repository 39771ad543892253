/*
 * Robolectric tests that drive the category, colour and reorder screens through their real views
 * and then read the results back through the DAOs. Each test starts from a closed database
 * singleton and a deleted my_docs.db, so the default categories are recreated on first access.
 * Database reads run on AppDatabase.executor through db(), and screen actions save asynchronously,
 * so tests poll with TestSupport.waitUntil rather than asserting right away. Helpers find strip
 * rows, open popups, answer dialogs and pick colour swatches by reaching into the activities'
 * public bindings and adapters.
 */
package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.adapter.CategoryAdapter;
import app.adapter.ColorViewHolder;
import app.files.BackupFileNamer;
import app.model.ColorEntry;
import app.sync.ColorEntryTask;
import shared.MultiTypeHolder;
import app.listeners.BaseActivity;
import app.listeners.ReorderClearCallback;
import app.model.Category;
import app.relation.CategoryDeleteRequest;
import app.settings.ui.SettingsFragment;
import app.model.Field;
import work.opale.mydocs.data.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    /**
     * The Robolectric application, refreshed before each test; every DAO lookup passes it to
     * AppDatabase.getDatabase.
     */
    private Application app;

    @Before
    public void freshDatabase() {
        // The database singleton would otherwise outlive the previous test's application.
        if (AppDatabase.instance != null) {
            // Closing before clearing the field releases the open file, so the deleteDatabase call
            // below can remove it.
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
        app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("my_docs.db");
    }

    /** Runs a database read off the main thread, as Room requires. */
    private static <T> T db(Callable<T> read) {
        // Blocks on get(), so the caller sees the value as if read inline. Any failure, including
        // an exception inside the read, turns into an AssertionError that carries the cause.
        // Writes use the same path and return null.
        try {
            return AppDatabase.executor.submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first category with that name, or null when none matches; tests use null to mean
     * "deleted".
     */
    private Category categoryNamed(String name) {
        List<Category> all = db(() -> AppDatabase.getDatabase(app).getCategoryDao().loadCategories());
        for (Category c : all) {
            if (name.equals(c.name)) {
                return c;
            }
        }
        return null;
    }

    private List<Field> fieldsOf(long categoryId) {
        List<Field> fields = db(() -> AppDatabase.getDatabase(app).getFieldDao().getFieldsByCategory(categoryId));
        // Sorted by the stored order, so list indexes match field positions: fields.get(1) is the
        // second field.
        fields.sort((a, b) -> Integer.compare(a.order, b.order));
        return fields;
    }

    /** Colours the user added earlier on the colours screen (type 1 categories, 2 documents). */
    private void storeColours(int type, int... values) {
        MultiTypeHolder colours = new MultiTypeHolder(app, 20);
        for (int value : values) {
            // Each colour goes through ColorEntryTask in its own executor call, so they are stored
            // one after another, in argument order.
            db(() -> {
                new ColorEntryTask(colours, new ColorEntry(value, type), 0).run();
                return null;
            });
        }
    }

    /**
     * Reads from the options menu the activity kept, so tests can pass a real MenuItem to
     * onOptionsItemSelected.
     */
    private static MenuItem menuItem(BaseActivity activity, int id) {
        return activity.optionsMenu.findItem(id);
    }

    /** Types a name into the open input card and presses its positive button. */
    private static void answerInputCard(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131362198)).setText(text);
        dialog.findViewById(2131362362).performClick();
    }

    /** Clicks the swatch of the given colour in the open colour picker (the palette's order). */
    private static void pickColour(int colour) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int n = 0;
        // n is used both as the palette index and as the swatch index, so swatches must follow
        // palette order. A colour missing from the palette runs past the end of the array and
        // throws ArrayIndexOutOfBoundsException.
        while (BackupFileNamer.categoryNames[n] != colour) {
            n++;
        }
        findSwatches(dialog.getWindow().getDecorView()).get(n).performClick();
    }

    /**
     * Polled by the tests until colours stored through storeColours show up in the palette.
     */
    private static boolean paletteHas(int colour) {
        for (int c : BackupFileNamer.categoryNames) {
            if (c == colour) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the direct children of every GridLayout under root, in child order, without
     * descending into those children.
     */
    private static List<View> findSwatches(View root) {
        List<View> out = new ArrayList<>();
        if (root instanceof android.widget.GridLayout) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.add(g.getChildAt(i));
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(findSwatches(g.getChildAt(i)));
            }
        }
        return out;
    }

    private static List<Category> strip(MainActivity main) {
        // Returns the adapter's own items list, so it reflects the strip's content at the moment
        // it is read.
        return ((CategoryAdapter) ((RecyclerView) main.findViewById(2131361947)).getAdapter()).items;
    }

    /** The strip's row at a position, made by its adapter as the list would make it. */
    private static RecyclerView.ViewHolder stripRow(MainActivity main, int position) {
        RecyclerView stripView = main.findViewById(2131361947);
        // Only rows laid out on screen have a holder here; others return null.
        RecyclerView.ViewHolder shown = stripView.findViewHolderForAdapterPosition(position);
        if (shown != null) {
            return shown;
        }
        RecyclerView.Adapter adapter = stripView.getAdapter();
        // Off-screen positions get a detached holder that the adapter binds itself, so its click
        // listeners act as on a real row. Passing position items.size() gives the trailing "+"
        // cell.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(stripView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }


    /** Long-presses a category on the home strip and picks an item of its popup. */
    private static void stripMenu(MainActivity main, int position, int itemId) {
        // The long press opens the row's PopupMenu, which Robolectric records as the latest popup.
        stripRow(main, position).itemView.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        assertTrue(item.isVisible());
        // The item's listener is called directly, and the main looper is drained so work the
        // handler posted runs before the test goes on.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * -1 means the name is not on the strip; tests compare with < 0 to see that a category left
     * it.
     */
    private static int stripIndex(MainActivity main, String name) {
        List<Category> items = strip(main);
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> names(List<Field> fields) {
        List<String> out = new ArrayList<>();
        for (Field f : fields) {
            out.add(f.name);
        }
        return out;
    }

    // J6: a category with name, colour, icon, parent and two fields, from the "+" cell of the home strip.
    @Test
    public void addCategoryFromHomeStrip() {
        // The colours are stored before the add screen opens, so the palette it shows can include
        // them.
        MainActivity main = TestSupport.startMain();
        storeColours(1, 0xFF112233, 0xFF445566, 0xFF778899);
        TestSupport.waitUntil("default categories on the strip", () -> !strip(main).isEmpty());
        // Position items.size() is one past the last category, the "+" cell.
        stripRow(main, strip(main).size()).itemView.performClick(); // the "+" cell
        CategoryAddActivity add = TestSupport.next(main, CategoryAddActivity.class);

        add.binding.searchInput.setText("Boat papers");
        TestSupport.waitUntil("the category palette", () -> paletteHas(0xFF778899));
        add.binding.divider.performClick();
        pickColour(0xFF778899);
        assertEquals(0xFF778899, add.viewModel.defaultColor);
        add.binding.clearButton.performClick();
        // The icon-dialog callback is called directly with icon 730 from the screen's own pack, in
        // place of a tap in the dialog.
        add.onIconDialogIconsSelected(null, Collections.singletonList(add.getIconDialogIconPack().getIcon(730)));
        assertEquals(730, add.viewModel.iconId);
        Category parent = strip(main).get(0);
        // Waits for more than one entry, so index 1 exists when it is selected.
        TestSupport.waitUntil("parents in the spinner", () -> add.binding.categorySpinner.getCount() > 1);
        add.binding.categorySpinner.setSelection(1);
        // Draining the looper lets the spinner's selection listener run and set parentCategoryId.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This click opens the input card that answerInputCard fills with the new field's name.
        add.binding.iconImage.performClick();
        answerInputCard("Policy number");
        // On this screen the action_sort item saves; the screen finishing shows that the save was
        // accepted.
        add.onOptionsItemSelected(menuItem(add, R.id.action_sort));
        assertTrue(add.isFinishing());

        TestSupport.waitUntil("the category stored", () -> categoryNamed("Boat papers") != null);
        Category saved = categoryNamed("Boat papers");
        assertEquals(0xFF778899, saved.color);
        assertEquals(730, saved.icon);
        assertEquals(add.viewModel.parentCategoryId, saved.parentId);
        assertTrue(saved.parentId != 0);
        // Two fields are expected, and sorted by order the new one comes second.
        TestSupport.waitUntil("its fields stored", () -> fieldsOf(saved.id).size() == 2);
        List<Field> fields = fieldsOf(saved.id);
        assertEquals("Policy number", fields.get(1).name);
    }

    // J7: rename, new colour, a field added, one removed (after confirming), fields dragged; saved.
    @Test
    public void editCategoryFromHomeStrip() {
        MainActivity main = TestSupport.startMain();
        storeColours(1, 0xFF112233, 0xFF445566);
        TestSupport.waitUntil("default categories on the strip", () -> !strip(main).isEmpty());
        Category original = strip(main).get(0);
        List<String> before = names(fieldsOf(original.id));
        // At least three fields are needed, so that after one is removed, two are still left to
        // swap and check.
        assertTrue(before.size() >= 3);
        stripMenu(main, 0, R.id.category_edit);
        CategoryEditActivity edit = TestSupport.next(main, CategoryEditActivity.class);
        TestSupport.waitUntil("its fields listed", () -> edit.adapter.getItemCount() == before.size());

        edit.binding.searchInput.setText("Renamed one");
        TestSupport.waitUntil("the category palette", () -> paletteHas(0xFF445566));
        edit.binding.divider.performClick();
        pickColour(0xFF445566);
        edit.binding.iconImage.performClick();
        answerInputCard("Added field");
        RecyclerView list = edit.binding.itemList;
        // Removing a field shows a confirm dialog first; its positive button completes the
        // removal.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeEntry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // One field added and one removed leave the count where it started.
        assertEquals(before.size(), edit.adapter.getItemCount());
        ReorderClearCallback drag = new ReorderClearCallback(edit, 51, 1);
        // Swaps rows 0 and 1 in the adapter; the save that follows stores the new order.
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        edit.onOptionsItemSelected(menuItem(edit, R.id.action_sort));
        assertTrue(edit.isFinishing());

        // Builds the expected order the same way: drop the first field, append the new one, swap
        // the first two. For before = [A, B, C] this gives [B, C, Added], then [C, B, Added].
        List<String> expected = new ArrayList<>(before.subList(1, before.size()));
        expected.add("Added field");
        Collections.swap(expected, 0, 1);
        TestSupport.waitUntil("the edit stored", () -> categoryNamed("Renamed one") != null
                && names(fieldsOf(original.id)).equals(expected));
        assertEquals(0xFF445566, categoryNamed("Renamed one").color);
        TestSupport.waitUntil("the strip shows the new name", () -> stripIndex(main, "Renamed one") >= 0);
    }

    // J8 + J9 on the home strip: lock hides the category; delete asks first, then removes it.
    @Test
    public void lockAndDeleteFromHomeStrip() {
        MainActivity main = TestSupport.startMain();
        // More than two categories are needed, so the strip still has a first entry to delete
        // after one is locked.
        TestSupport.waitUntil("default categories on the strip", () -> strip(main).size() > 2);
        String locked = strip(main).get(0).name;
        stripMenu(main, 0, R.id.category_lock);
        TestSupport.waitUntil("the locked category off the strip", () -> stripIndex(main, locked) < 0);
        assertFalse(categoryNamed(locked).enabled);

        // After the lock, index 0 holds a different category, the one deleted next.
        String deleted = strip(main).get(0).name;
        long deletedId = strip(main).get(0).id;
        stripMenu(main, 0, R.id.category_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The category still exists while the dialog is up, which shows that deletion waits for
        // the positive button.
        assertNotNull(categoryNamed(deleted));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the category deleted", () -> categoryNamed(deleted) == null && stripIndex(main, deleted) < 0);
        // The category's fields go with it.
        assertTrue(fieldsOf(deletedId).isEmpty());
    }

    /** The row menu's "Set the parent category", then the user's pick in the spinner it opens. */
    private void moveUnder(CategoryListActivity list, String child, String parent) {
        RecyclerView rows = list.binding.recyclerView;
        int row = 0;
        // Steps through the list until it finds the child's row; a missing name runs past the end
        // and throws.
        while (!child.equals(((CategoryDeleteRequest) list.adapter.items.get(row)).category.name)) {
            row++;
        }
        // Scrolling first and draining the looper lays out the row, so
        // findViewHolderForAdapterPosition can return it.
        rows.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.category_move));
        ShadowLooper.idleMainLooper();
        int pick = 0;
        while (!parent.equals(((Category) list.spinnerAdapter.getItem(pick)).name)) {
            pick++;
        }
        // Selecting in the spinner is what applies the move; the wait below checks the stored
        // parentId.
        list.binding.spinner.setSelection(pick);
        long parentId = categoryNamed(parent).id;
        TestSupport.waitUntil(child + " under " + parent, () -> categoryNamed(child).parentId == parentId);
    }

    // J10: the list shows each category's fields (toggle hides them), a drag stores the new order, a tap opens the editor,
    // and the row menu sets the parent of a top-level category, then of a subcategory, on the same open list.
    @Test
    public void categoryListTogglesFieldsStoresDragAndOpensEditor() {
        // The first DAO access creates the database, and onCreate inserts the defaults, so
        // "Energy" and "Bank" exist. Energy becomes a subcategory before the UI starts.
        Category energy = categoryNamed("Energy");
        energy.parentId = categoryNamed("Bank").id;
        db(() -> {
            AppDatabase.getDatabase(app).getCategoryDao().updateCategory(energy);
            return null;
        });
        MainActivity main = TestSupport.startMain();
        TestSupport.waitUntil("default categories on the strip", () -> !strip(main).isEmpty());
        main.onOptionsItemSelected(menuItem(main, R.id.action_category_edit));
        CategoryListActivity list = TestSupport.next(main, CategoryListActivity.class);
        TestSupport.waitUntil("categories listed", () -> list.adapter.getItemCount() > 2);
        RecyclerView rows = list.binding.recyclerView;
        TextView fields = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_items);
        assertEquals(View.VISIBLE, fields.getVisibility());
        // Field names show as a bullet list, each line starting with a bullet and a space.
        assertTrue(fields.getText().toString().startsWith("\u2022 "));
        Category first = ((CategoryDeleteRequest) list.adapter.items.get(0)).category;
        Category second = ((CategoryDeleteRequest) list.adapter.items.get(1)).category;
        ReorderClearCallback drag = new ReorderClearCallback(list, 51, 2);
        RecyclerView.ViewHolder dragged = rows.findViewHolderForAdapterPosition(0);
        // onMove swaps the rows in the adapter, and clearView ends the drag. The test waits for
        // the stored order only after clearView, since that is where the order is written.
        drag.onMove(rows, dragged, rows.findViewHolderForAdapterPosition(1));
        drag.clearView(rows, dragged);
        TestSupport.waitUntil("the dragged order stored", () -> categoryNamed(second.name).order > categoryNamed(first.name).order);

        ShadowLooper.idleMainLooper();
        // After the swap, row 0 holds the second category, so the editor must open that one.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        CategoryEditActivity edit = TestSupport.next(list, CategoryEditActivity.class);
        assertEquals(second.id, edit.viewModel.category.id);

        list.binding.toggleText.performClick();
        ShadowLooper.idleMainLooper();
        // The toggle hides every row's field list; row 0 is checked.
        assertEquals(View.GONE, ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_items)).getVisibility());

        // First moves a top-level category, then Energy, which was already under Bank, both on the
        // same open list.
        moveUnder(list, "Phone", "House");
        moveUnder(list, "Energy", "House");
    }

    /** Clicks the n-th swatch of the open colour picker. */
    private static void clickSwatch(int n) {
        findSwatches(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(n).performClick();
    }

    private List<ColorEntry> storedColours(int type) {
        List<ColorEntry> out = new ArrayList<>();
        for (ColorEntry c : db(() -> AppDatabase.getDatabase(app).getColorDao().getAll())) {
            if (c.type == type) {
                out.add(c);
            }
        }
        // Sorted by stored order, so index 1 is the second swatch on the screen.
        out.sort((a, b) -> Integer.compare(a.order, b.order));
        return out;
    }

    /** The middle of the swatch at this position, in the grid's coordinates. */
    private static float[] swatchMiddle(RecyclerView grid, int position) {
        ColorViewHolder holder = (ColorViewHolder) grid.findViewHolderForAdapterPosition(position);
        // Each offset adds the row's position in the grid and the card's position in the row, so
        // the point is in the grid's coordinates, as touch() needs.
        return new float[]{holder.itemView.getLeft() + holder.colorCard.getLeft() + holder.colorCard.getWidth() / 2f,
                holder.itemView.getTop() + holder.colorCard.getTop() + holder.colorCard.getHeight() / 2f};
    }

    /** One finger event on the grid, handed down to whatever lies under it, then 20 ms of the main looper. */
    private static void touch(RecyclerView grid, int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same, and there are no meta keys; each call
        // makes a separate event.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        // Moving the main-looper clock by 20 ms lets timed handlers, such as a long-press check,
        // react as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    // J12: from Settings, the category colours: add four, tap two in selection mode and delete them after confirming,
    // press and drag a swatch onto the next to reorder.
    @Test
    public void coloursScreenAddsDeletesAndReorders() {
        MainActivity main = TestSupport.startMain();
        main.onOptionsItemSelected(menuItem(main, R.id.action_settings));
        SettingsActivity settings = TestSupport.next(main, SettingsActivity.class);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference("categories_colors").performClick();
        ColorsEditActivity colours = TestSupport.next(settings, ColorsEditActivity.class);
        // The database survives within a run only through this test's own steps, but counts are
        // taken relative to what is stored anyway.
        int before = storedColours(1).size(); // the colours a previous run left in the database
        // Document colours (type 2) are counted so the test can check that adding category colours
        // leaves them untouched.
        int markings = storedColours(2).size();
        TestSupport.waitUntil("the stored colours listed", () -> colours.colorAdapter.getItemCount() == before);
        for (int i = 0; i < 4; i++) {
            colours.binding.addButton.performClick();
            // Swatch i + 1 picks a different palette colour each round and skips index 0.
            clickSwatch(i + 1);
            int count = before + i + 1;
            TestSupport.waitUntil("colour " + count + " listed", () -> colours.colorAdapter.getItemCount() == count);
        }
        assertEquals(before + 4, storedColours(1).size());
        assertEquals(markings, storedColours(2).size());

        RecyclerView grid = colours.binding.recyclerView;
        colours.binding.thirdButton.performClick();
        ShadowLooper.idleMainLooper();
        List<Long> doomed = new ArrayList<>();
        // Ids are recorded before tapping, so after deletion the test can check that neither
        // survived.
        for (int position = 1; position <= 2; position++) {
            doomed.add(((ColorEntry) colours.colorAdapter.items.get(position)).id);
            touch(grid, MotionEvent.ACTION_DOWN, swatchMiddle(grid, position));
            touch(grid, MotionEvent.ACTION_UP, swatchMiddle(grid, position));
        }
        assertEquals(2, colours.colorAdapter.getSelectedCount());
        assertEquals(View.VISIBLE, colours.binding.fab.getVisibility());
        colours.binding.fab.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is removed while the confirm dialog is up.
        assertEquals(before + 4, storedColours(1).size());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the selected colours deleted", () -> colours.colorAdapter.getItemCount() == before + 2);
        assertEquals(before + 2, storedColours(1).size());
        for (ColorEntry c : storedColours(1)) {
            assertFalse(doomed.contains(c.id));
        }

        colours.binding.thirdButton.performClick();
        ShadowLooper.idleMainLooper();
        int firstValue = ((ColorEntry) colours.colorAdapter.items.get(0)).value;
        float[] from = swatchMiddle(grid, 0);
        float[] to = swatchMiddle(grid, 1);
        touch(grid, MotionEvent.ACTION_DOWN, from);
        // a little past the next swatch's middle, where the dragged one lies over it
        float[] at = from;
        // Six steps of a fifth of the gap end at 1.2 times the distance to the next middle, 20%
        // past it, with the height kept. For from x = 50 and to x = 150, the last move is at x =
        // 170.
        for (int step = 1; step <= 6; step++) {
            at = new float[]{from[0] + (to[0] - from[0]) * step / 5, from[1]};
            touch(grid, MotionEvent.ACTION_MOVE, at);
        }
        touch(grid, MotionEvent.ACTION_UP, at);
        // One more second on the looper lets the drop finish before the stored order is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The former first colour now sits second in stored order.
        TestSupport.waitUntil("the new colour order stored", () -> storedColours(1).get(1).value == firstValue);
    }

    // J8 from the category list: the row menu's delete asks first, then removes the category and its fields.
    @Test
    public void deleteFromCategoryListAfterConfirming() {
        MainActivity main = TestSupport.startMain();
        TestSupport.waitUntil("default categories on the strip", () -> !strip(main).isEmpty());
        main.onOptionsItemSelected(menuItem(main, R.id.action_category_edit));
        CategoryListActivity list = TestSupport.next(main, CategoryListActivity.class);
        TestSupport.waitUntil("categories listed", () -> list.adapter.getItemCount() > 2);
        CategoryDeleteRequest doomed = (CategoryDeleteRequest) list.adapter.items.get(0);
        // The first category must have fields, so the emptiness check after deletion shows that
        // they were deleted.
        assertFalse(fieldsOf(doomed.category.id).isEmpty());
        list.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.category_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The category is still stored while the dialog is up.
        assertNotNull(categoryNamed(doomed.category.name));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("the category and its fields deleted", () -> categoryNamed(doomed.category.name) == null
                && fieldsOf(doomed.category.id).isEmpty());
    }

    // J9 from a document list: the subcategory strip's popup archives (disables) the subcategory, and it is saved.
    @Test
    public void archiveSubcategoryFromDocumentList() {
        MainActivity main = TestSupport.startMain();
        TestSupport.waitUntil("default categories on the strip", () -> strip(main).size() > 2);
        Category parent = strip(main).get(0);
        Category child = strip(main).get(1);
        // Makes the second strip entry a child of the first; the home strip then drops it.
        child.parentId = parent.id;
        db(() -> {
            AppDatabase.getDatabase(app).getCategoryDao().updateCategory(child);
            return null;
        });
        TestSupport.waitUntil("the child off the home strip", () -> stripIndex(main, child.name) < 0);
        stripRow(main, stripIndex(main, parent.name)).itemView.performClick();
        DocumentListActivity documents = TestSupport.next(main, DocumentListActivity.class);
        // The parent's document screen lists its one subcategory as the only item of
        // documentAdapter.
        TestSupport.waitUntil("the subcategory strip", () -> documents.documentAdapter.items.size() == 1);
        RecyclerView subStrip = (RecyclerView) documents.binding.list;
        subStrip.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // category_lock archives the subcategory by storing enabled as false.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.category_lock));
        TestSupport.waitUntil("the archive saved", () -> !categoryNamed(child.name).enabled);
    }

    // The add screen refuses a blank name: hint shown, nothing stored, the screen stays.
    @Test
    public void addRefusesBlankName() {
        MainActivity main = TestSupport.startMain();
        TestSupport.waitUntil("default categories on the strip", () -> !strip(main).isEmpty());
        int count = db(() -> AppDatabase.getDatabase(app).getCategoryDao().loadCategories()).size();
        main.onOptionsItemSelected(menuItem(main, R.id.action_category_add));
        CategoryAddActivity add = TestSupport.next(main, CategoryAddActivity.class);
        // Spaces alone count as blank.
        add.binding.searchInput.setText("   ");
        add.onOptionsItemSelected(menuItem(add, R.id.action_sort));
        // The screen stays open, and the toast below shows the hint.
        assertFalse(add.isFinishing());
        assertEquals(app.getString(R.string.info_add_category), ShadowToast.getTextOfLatestToast());
        // The category count is unchanged, so nothing was stored.
        assertEquals(count, db(() -> AppDatabase.getDatabase(app).getCategoryDao().loadCategories()).size());
    }

    // J11: the reorder screen lists the documents and a drag stores their new order.
    @Test
    public void reorderScreenStoresDraggedOrder() {
        MainActivity main = TestSupport.startMain();
        TestSupport.waitUntil("default categories on the strip", () -> !strip(main).isEmpty());
        long category = strip(main).get(0).id;
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            app.model.Document document = new app.model.Document();
            document.name = "Reorder doc " + i;
            document.categoryId = category;
            // Orders -1000 and -999 put these documents first, in insertion order.
            document.order = i - 1000; // ahead of anything a previous run left
            ids.add(document.id);
            db(() -> AppDatabase.getDatabase(app).getDocumentDao().insertDocument(document));
        }
        main.onOptionsItemSelected(menuItem(main, R.id.action_reorder));
        ReorderActivity reorder = TestSupport.next(main, ReorderActivity.class);
        TestSupport.waitUntil("the documents listed", () -> reorder.adapter.items.size() >= 2);
        // The lowest stored order is listed first, so row 0 is the first document.
        assertEquals((long) ids.get(0), ((app.relation.Document) reorder.adapter.items.get(0)).document.id);
        RecyclerView rows = (RecyclerView) reorder.viewBinding.reorderList;
        ReorderClearCallback drag = new ReorderClearCallback(reorder, 51, 6);
        RecyclerView.ViewHolder dragged = rows.findViewHolderForAdapterPosition(0);
        drag.onMove(rows, dragged, rows.findViewHolderForAdapterPosition(1));
        drag.clearView(rows, dragged);
        // Stored orders are rewritten from the new positions, so after the swap the second
        // document has 0 and the first has 1.
        TestSupport.waitUntil("the new order stored", () -> orderOf(ids.get(1)) == 0 && orderOf(ids.get(0)) == 1);
    }

    /**
     * Returns -1 when no document has that id, which never equals the orders the wait above
     * expects.
     */
    private int orderOf(long documentId) {
        for (Object o : db(() -> AppDatabase.getDatabase(app).getDocumentDao().getAllDocuments())) {
            app.model.Document d = (app.model.Document) o;
            if (d.id == documentId) {
                return d.order;
            }
        }
        return -1;
    }
}
