/*
 * Robolectric tests drive the document add, edit and crop screens end to end through their views,
 * menus and activity results, then check the rows in the Room database and the files under the
 * app's files directory. Each test starts from MainActivity through TestSupport, follows the
 * screens it opens with TestSupport.next or the shadow's queue of started-for-result intents, and
 * answers those with receiveResult, building any CropActivity itself from the intent it was given.
 * Saves finish off the main thread, so database checks poll with TestSupport.waitUntil before
 * asserting. freshApp resets the static singletons before every test, and private helpers lay out
 * lists, reach menu items, write real PNG files and run raw SQL.
 */
package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.backup.SyncManager;
import app.backup.export.DriveSyncManager;
import app.files.FileUtils;
import work.opale.mydocs.data.AppDatabase;
import work.opale.mydocs.util.crop.CropImageView;

@RunWith(RobolectricTestRunner.class)
public class DocumentEditJobsTest {

    /**
     * Robolectric gives every test a new application while static fields keep their values, so
     * each singleton the screens reach is cleared here before any screen starts.
     */
    @Before
    public void freshApp() {
        // the database singleton would otherwise outlive the previous test's application
        if (AppDatabase.instance != null) {
            // Closed before the field is dropped, so the previous test's connection does not stay
            // open once nothing refers to it.
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
        // Cleared so that no instance built around the previous test's application is reused by
        // this one.
        SyncManager.instance = null;
        DriveSyncManager.instance = null;
        // bound to this test's application at once, before a late thread of the previous test can bind it to its own
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // the system starts the manifest's providers with the process; Picasso's gives it its context
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("work.opale.mydocs.com.squareup.picasso").close();
        // The app's own provider is started the same way; the camera test expects capture URIs
        // under this authority.
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("work.opale.mydocs.provider").close();
    }

    /** J13: a document with a name, colour, two field values, two tasks, a cropped gallery image and a file. */
    @Test
    public void addsADocumentWithPagesMetasAndTasks() throws Exception {
        MainActivity main = TestSupport.startMain();
        // Returns the same singleton freshApp bound to this test's application.
        AppDatabase db = AppDatabase.getDatabase(main.getApplication());
        // one document colour, as the colours screen stores it
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO colors (value, type, `order`) VALUES (-16776961, 2, 0)");
        main.binding.actionView.performClick();
        DocumentAddActivity add = TestSupport.next(main, DocumentAddActivity.class);
        // The category's fields arrive asynchronously, and the first two are filled by index
        // below, so at least two must exist before typing.
        TestSupport.waitUntil("the category fields", () -> add.binding.chipGroup.getChildCount() >= 2);

        add.binding.noteInput.setText("Passport");
        ((EditText) add.binding.chipGroup.getChildAt(0).findViewById(R.id.editText)).setText("AB123");
        ((EditText) add.binding.chipGroup.getChildAt(1).findViewById(R.id.editText)).setText("2030-01-01");
        // The colour picker is an AlertDialog whose grid sits somewhere in its decor view, hence
        // the recursive search.
        add.binding.infoCard.performClick();
        findGrid(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).getChildAt(0).performClick();
        // Kept because the document subquery below matches on this colour, so a colour that was
        // not saved makes that subquery find no document.
        int colour = (Integer) add.viewModel.bitmaps.getValue();
        // The two tasks added here are the two task rows the test waits for after saving.
        addTask(add, "Renew");
        addTask(add, "Copy");

        // a file from the document picker
        add.binding.secondaryButton.performClick();
        // The click only starts the picker; the file is created afterwards and delivered through
        // receiveResult, as a picker app would return it.
        File text = new File(add.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("hello".getBytes());
        }
        // Each call removes the oldest intent started for a result, so reads must follow the order
        // in which the screen started them.
        ShadowActivity.IntentForResult filePick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(filePick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // gallery: the picked image goes through the crop screen (rotated, cropped)
        add.binding.tertiaryButton.performClick();
        // A 40 by 20 PNG; the gallery result does not add a page directly but starts CropActivity.
        Uri image = Uri.fromFile(imageFile(add, "picked.png", 40, 20));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        ShadowActivity.IntentForResult cropStart = shadowOf(add).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so the crop screen is built from its
        // intent and set up by hand.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropStart.intent).setup().get();
        crop.findViewById(R.id.rotate_button).performClick();
        crop.findViewById(R.id.crop_frame_button).performClick();
        ((CropImageView) crop.binding.cropView).setCropPoints(new android.graphics.Point[]{
                new android.graphics.Point(0, 0), new android.graphics.Point(20, 0),
                new android.graphics.Point(20, 30), new android.graphics.Point(0, 30)});
        crop.findViewById(R.id.apply_crop_button).performClick();
        crop.findViewById(R.id.save_crop_button).performClick();
        // Hands the crop screen's own result code and intent back to the add screen under the crop
        // request.
        shadowOf(add).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The file page came back first, so it sits at 0 and the cropped bitmap at 1.
        assertEquals(2, add.viewModel.getItems().size());
        Bitmap croppedPage = (Bitmap) add.viewModel.getItems().get(1);
        assertEquals(20, croppedPage.getWidth());
        assertEquals(30, croppedPage.getHeight());

        // drag the image before the file
        RecyclerView strip = add.binding.primaryList;
        // A RecyclerView binds no view holders until measured and laid out; the wide exact size
        // lets both pages bind, otherwise findViewHolderForAdapterPosition returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 300);
        // The drag helper's callback is called directly, as a drag gesture would, moving the page
        // at 1 to position 0.
        dragCallback(strip).onMove(strip, strip.findViewHolderForAdapterPosition(1), strip.findViewHolderForAdapterPosition(0));
        assertTrue(add.viewModel.getItems().get(0) instanceof Bitmap);

        add.onOptionsItemSelected(saveItem(add));
        assertTrue(add.isFinishing());

        // The two task rows are taken as the sign that the background save has landed; the other
        // rows are then checked without waiting.
        TestSupport.waitUntil("the document rows", () -> count(db, "SELECT COUNT(*) FROM tasks WHERE document_id = (SELECT id FROM documents WHERE name = 'Passport')") == 2);
        // Matching on both name and colour means the checks below also prove the colour was stored
        // with the document.
        String doc = "(SELECT id FROM documents WHERE name = 'Passport' AND color = " + colour + ")";
        assertEquals(2, count(db, "SELECT COUNT(*) FROM metas WHERE value IN ('AB123', '2030-01-01') AND document_id = " + doc));
        // Ordered by the stored order: the dragged image comes first as a .jpg, then the text file
        // keeps its extension.
        List<String> names = strings(db, "SELECT name FROM files WHERE document_id = " + doc + " ORDER BY `order`");
        assertEquals(2, names.size());
        assertTrue(names.get(0).endsWith(".jpg"));
        assertTrue(names.get(1).endsWith(".txt"));
        File docs = new File(add.getFilesDir(), "documents");
        assertTrue(new File(docs, names.get(0)).isFile());
        assertTrue(new File(docs, names.get(1)).isFile());
        // The document's thumbnail is named after its first page, and a file of that name must
        // exist under thumbnails.
        assertEquals(names.get(0), strings(db, "SELECT thumbnail FROM documents WHERE name = 'Passport'").get(0));
        assertTrue(new File(new File(add.getFilesDir(), "thumbnails"), names.get(0)).isFile());

        // the home screen lists it
        TestSupport.waitUntil("the home list", () -> ((RecyclerView) main.findViewById(2131362423)).getAdapter().getItemCount() > 0);
    }

    /** J13 camera: the photo written through the FileProvider URI goes through the crop screen, which then deletes the capture file. */
    @Test
    public void cameraPhotoIsAddedAndItsCaptureFileRemoved() throws Exception {
        MainActivity main = TestSupport.startMain();
        main.binding.actionView.performClick();
        DocumentAddActivity add = TestSupport.next(main, DocumentAddActivity.class);
        // This button starts the camera with an output URI instead of expecting image data in the
        // result.
        add.binding.primaryButton.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("work.opale.mydocs.provider", output.getAuthority());
        // The URI's path is resolved under the cache directory, where the provider's file is
        // expected to live.
        File photo = new File(add.getCacheDir(), output.getPath());
        // the camera app writes its photo into the file behind that URI
        java.nio.file.Files.copy(imageFile(add, "camera.png", 30, 40).toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        assertTrue(photo.length() > 0);
        // A camera that writes to EXTRA_OUTPUT returns no data, so the result intent is null.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult cropStart = shadowOf(add).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropStart.intent).setup().get();
        // Checked right after setup and before save: the crop screen has already removed the
        // capture file by then.
        assertFalse(photo.exists());
        // No crop frame is set, so save finishes without the confirmation the crop test sees.
        crop.findViewById(R.id.save_crop_button).performClick();
        shadowOf(add).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(1, add.viewModel.getItems().size());
    }

    /** J13 rule: saving with no page keeps the screen open and asks for an image instead. */
    @Test
    public void savingWithNoPageShowsTheDialog() {
        MainActivity main = TestSupport.startMain();
        main.binding.actionView.performClick();
        DocumentAddActivity add = TestSupport.next(main, DocumentAddActivity.class);
        // The item list is still empty at this point.
        add.onOptionsItemSelected(saveItem(add));
        assertFalse(add.isFinishing());
        // The screen stays open and the latest dialog's positive button carries the pick_image
        // text.
        assertEquals(add.getString(R.string.pick_image), ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** J14: five images sent to the app at once open the add screen with those pages; saving stores each page in its own
     *  file, with the md5 of that file, and returns to the home screen. */
    @Test
    public void sharedImagesOpenTheAddScreen() throws Exception {
        MainActivity main = TestSupport.startMain();
        ArrayList<Uri> images = new ArrayList<>();
        // Widths 30 to 34 make every PNG's bytes differ, so the five stored pages are distinct
        // files.
        for (int i = 0; i < 5; i++) {
            images.add(Uri.fromFile(imageFile(main, "shared" + i + ".png", 30 + i, 30)));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // activity class.
        List<ResolveInfo> targets = main.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(DocumentAddActivity.class.getName(), targets.get(0).activityInfo.name);
        // buildActivity needs an explicit component, so the resolved class is set on the same
        // intent.
        send.setClassName(main, targets.get(0).activityInfo.name);
        DocumentAddActivity add = Robolectric.buildActivity(DocumentAddActivity.class, send).setup().get();
        // A non-null loading state is taken as the sign that the category has loaded.
        TestSupport.waitUntil("the category", () -> add.viewModel.loadingState.getValue() != null);
        assertEquals(5, add.viewModel.getItems().size());
        assertTrue(add.viewModel.getItems().get(0) instanceof Bitmap);
        assertEquals(5, add.previewAdapter.getItemCount());

        add.onOptionsItemSelected(saveItem(add));
        // Saving from a shared intent starts MainActivity, returning to the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        AppDatabase db = AppDatabase.getDatabase(add.getApplication());
        // The newest document, which is the one this save created.
        String doc = "(SELECT MAX(id) FROM documents)";
        TestSupport.waitUntil("the shared document", () -> count(db, "SELECT COUNT(*) FROM files WHERE document_id = " + doc) == 5);
        assertEquals(1, count(db, "SELECT COUNT(*) FROM documents WHERE type = 0 AND thumbnail IS NOT NULL AND id = " + doc));
        List<String> names = strings(db, "SELECT name FROM files WHERE document_id = " + doc + " ORDER BY `order`");
        List<String> md5s = strings(db, "SELECT md5 FROM files WHERE document_id = " + doc + " ORDER BY `order`");
        assertEquals(5, new HashSet<>(names).size());
        for (int i = 0; i < 5; i++) {
            // Each stored md5 must equal the md5 recomputed from the file on disk, so no page
            // shares another's file or hash.
            assertEquals(md5s.get(i), FileUtils.calculateMd5(new File(new File(add.getFilesDir(), "documents"), names.get(i))));
        }
    }

    /** J17: a document opened from the home list is edited in the viewer's edit screen (name, a field value, a page removed). */
    @Test
    public void editsADocumentFromTheViewer() throws Exception {
        MainActivity main = TestSupport.startMain();
        AppDatabase db = AppDatabase.getDatabase(main.getApplication());
        // Two shared images of 30 by 30 and 20 by 20 give the document two pages.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setClass(main, DocumentAddActivity.class)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(java.util.Arrays.asList(
                        Uri.fromFile(imageFile(main, "a.png", 30, 30)), Uri.fromFile(imageFile(main, "b.png", 20, 20)))));
        DocumentAddActivity add = Robolectric.buildActivity(DocumentAddActivity.class, send).setup().get();
        TestSupport.waitUntil("the category fields", () -> add.binding.chipGroup.getChildCount() >= 2);
        add.binding.noteInput.setText("Old name");
        ((EditText) add.binding.chipGroup.getChildAt(0).findViewById(R.id.editText)).setText("first");
        add.onOptionsItemSelected(saveItem(add));
        TestSupport.waitUntil("the document", () -> count(db, "SELECT COUNT(*) FROM metas WHERE value = 'first'") == 1);
        // Matches either name, so the same subquery works before and after the rename.
        String doc = "(SELECT id FROM documents WHERE name IN ('Old name', 'New name'))";
        // The page file names are captured before editing, to check which one the removal keeps.
        List<String> pages = strings(db, "SELECT name FROM files WHERE document_id = " + doc + " ORDER BY `order`");

        RecyclerView home = main.findViewById(2131362423);
        TestSupport.waitUntil("the home list", () -> home.getAdapter().getItemCount() > 0);
        // Laid out so the first row has a view holder to click.
        home.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1000, 2000);
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        DocumentViewerActivity viewer = TestSupport.next(main, DocumentViewerActivity.class);
        // The viewer loads its document asynchronously; the edit item is read only after that.
        TestSupport.waitUntil("the document in the viewer", () -> viewer.document != null);
        viewer.onOptionsItemSelected(toolbarItem(viewer, R.id.action_edit));
        DocumentEditActivity edit = TestSupport.next(viewer, DocumentEditActivity.class);
        TestSupport.waitUntil("the field inputs", () -> edit.binding.chipGroup.getChildCount() >= 2);
        assertEquals("first", ((EditText) edit.binding.chipGroup.getChildAt(0).findViewById(R.id.editText)).getText().toString());

        edit.binding.noteInput.setText("New name");
        ((EditText) edit.binding.chipGroup.getChildAt(0).findViewById(R.id.editText)).setText("changed");
        // Page 1 is removed through its popup menu and confirmed; idling the main looper runs the
        // work the dialog posts.
        pickPageMenuItem(edit.binding.primaryList, 1, R.id.page_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, edit.viewModel.getItems().size());

        edit.onOptionsItemSelected(saveItem(edit));
        assertTrue(edit.isFinishing());
        // the update writes the document, then its files, then its metas
        TestSupport.waitUntil("the edited metas", () -> count(db, "SELECT COUNT(*) FROM metas WHERE value = 'changed' AND document_id = " + doc) == 1);
        assertEquals(1, count(db, "SELECT COUNT(*) FROM documents WHERE name = 'New name'"));
        // The file removal is polled separately, since it may land after the metas the previous
        // wait looked for.
        TestSupport.waitUntil("the page removal", () -> count(db, "SELECT COUNT(*) FROM files WHERE document_id = " + doc) == 1);
        // Only the first page remains, and the thumbnail follows it.
        assertEquals(pages.subList(0, 1), strings(db, "SELECT name FROM files WHERE document_id = " + doc));
        assertEquals(pages.get(0), strings(db, "SELECT thumbnail FROM documents WHERE name = 'New name'").get(0));
        // The removed page's file is deleted from disk as well as from the table.
        assertFalse(new File(new File(add.getFilesDir(), "documents"), pages.get(1)).exists());
    }

    /** J18: on the crop screen a rotation is undone by "restore original"; done with the frame still set asks first, then hands the image back.
     *  A page opened again from the page menu stays on the crop screen when the screen is rebuilt. */
    @Test
    public void cropScreenRestoresTheOriginalAndHandsItBack() throws Exception {
        MainActivity main = TestSupport.startMain();
        main.binding.actionView.performClick();
        DocumentAddActivity add = TestSupport.next(main, DocumentAddActivity.class);
        add.binding.tertiaryButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile(add, "photo.png", 40, 20))));
        ShadowActivity.IntentForResult cropStart = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), cropStart.intent.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropStart.intent).setup().get();
        CropImageView view = (CropImageView) crop.binding.cropView;

        Bitmap original = view.getRealBitmap();
        crop.findViewById(R.id.rotate_button).performClick();
        // Rotation yields a new bitmap object rather than changing the original.
        assertNotSame(original, view.getRealBitmap());
        crop.findViewById(R.id.restore_button).performClick();
        // Restore brings back that exact original object, not a copy.
        assertSame(original, view.getRealBitmap());

        crop.findViewById(R.id.crop_frame_button).performClick();
        assertNotNull(view.getCropPoints());
        // With a crop frame set, save asks for confirmation first and the screen stays open.
        crop.findViewById(R.id.save_crop_button).performClick();
        assertFalse(crop.isFinishing());
        // The positive button confirms; the looper must idle before the finish and result show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        shadowOf(add).receiveResult(cropStart.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(1, add.viewModel.getItems().size());
        // The returned page keeps the original width of 40.
        assertEquals(original.getWidth(), ((Bitmap) add.viewModel.getItems().get(0)).getWidth());
        // The file the crop screen passed in its result is gone once the add screen has taken the
        // page.
        assertFalse(((File) shadowOf(crop).getResultIntent().getSerializableExtra("file")).exists());

        // editing that page opens it on the crop screen, which keeps it when the screen is rebuilt (device turned)
        pickPageMenuItem(add.binding.primaryList, 0, R.id.page_edit);
        ShadowActivity.IntentForResult pageEdit = shadowOf(add).getNextStartedActivityForResult();
        // The controller is kept so the same screen can be recreated below.
        ActivityController<CropActivity> pageCrop = Robolectric.buildActivity(CropActivity.class, pageEdit.intent).setup();
        Bitmap page = ((CropImageView) pageCrop.get().binding.cropView).getRealBitmap();
        // Recreating stands in for a configuration change, such as the device being turned.
        CropActivity rebuilt = pageCrop.recreate().get();
        assertFalse(rebuilt.isFinishing());
        // the page's copy is gone by then, so the rebuilt screen shows the image it already read
        assertSame(page, ((CropImageView) rebuilt.binding.cropView).getRealBitmap());
    }

    /** Lays out the page strip, taps the page at position and picks itemId from its menu. */
    private static void pickPageMenuItem(RecyclerView strip, int position, int itemId) {
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 300);
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.page_card).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** The save item of the screen's toolbar menu. */
    private static MenuItem saveItem(Activity activity) {
        return toolbarItem(activity, R.id.action_sort);
    }

    /**
     * Asserts the item is visible, so a hidden item fails the test instead of being selected
     * silently.
     */
    private static MenuItem toolbarItem(Activity activity, int id) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertTrue(item.isVisible());
        return item;
    }

    /**
     * Depth-first in child order: returns the first GridLayout found, or null when the tree has
     * none.
     */
    private static GridLayout findGrid(View view) {
        if (view instanceof GridLayout) {
            return (GridLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridLayout found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the task dialog, types the content into its text field, taps its button, then idles
     * the main looper so posted work finishes before the next task.
     */
    private static void addTask(DocumentAddActivity add, String content) {
        add.binding.coverImage.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131362198)).setText(content);
        dialog.findViewById(2131362362).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * ItemTouchHelper attaches itself as an item decoration and keeps its callback in the private
     * mCallback field, read here by reflection; a list without a helper fails with an
     * AssertionError.
     */
    private static ItemTouchHelper.Callback dragCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag helper on the page strip");
    }

    /** A real PNG file, as a gallery or another app would hand over. */
    private static File imageFile(Activity activity, String name, int width, int height) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Reads the first column of the first row; meant for COUNT queries, which always return
     * exactly one row.
     */
    private static int count(AppDatabase db, String sql) {
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query(sql)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Collects the first column of every row in query order, giving an empty list when nothing
     * matches; the cursor is closed by the try block.
     */
    private static List<String> strings(AppDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query(sql)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
