/*
 * Builds the screen for adding a document and saves what the user collected into it. onCreate
 * binds the views and wires the view model's LiveData (categories, selected category, items,
 * tasks, colour) to observers and click handlers. It also registers the pickers and loads any URIs
 * passed in the launching intent into the view model's items. Spinner choices flow through
 * onItemSelected into viewModel.loadingState. The menu action calls saveDocument, which writes
 * every item to storage on the calling thread and then hands the document, its pages and its
 * metadata to a background task. saveDocument needs loadingState to hold a selection, so onCreate
 * and a spinner choice must come first.
 */
package work.opale.mydocs;

import app.logging.Logger2;

import app.dialogs.DialogHolder;

import app.listeners.BaseActivity;
import app.listeners.DialogClickListener;
import app.listeners.DocumentAddCallback;
import app.listeners.DocumentAddClickListener;
import app.listeners.DocumentAddDialogListener;
import app.listeners.DocumentAddObserver;
import app.listeners.ListCacheObserver;
import app.listeners.ListUpdateObserver;
import app.listeners.ReorderClearCallback;

import app.adapter.CategorySpinnerAdapter;
import app.adapter.CheckListAdapter;
import app.adapter.PageThumbAdapter;

import app.category.ColorDao;
import app.category.FileDocumentRepository;

import app.model.Category;
import app.model.Document;
import app.model.DocumentFile;
import app.model.Meta;

import app.sync.DocumentPagerTask;

import app.util.DbUtil;

import app.binding.activity.DetailScreenBinding;

import app.backup.export.DriveSyncManager;

import app.files.AppPrefs;
import app.files.BackupUtils;
import app.files.FileTypes;
import app.files.FileUtils;
import app.files.Setting;

import app.documents.DocumentAddViewModel;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import app.ui.BackPressCallback;

import androidx.lifecycle.ViewModelProvider;

import app.files.BackupFileNamer;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.relation.CategoryDeleteRequest;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import work.opale.mydocs.data.AppDatabase;

public class DocumentAddActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Used only by saveDocument for the default name: the category name, a hyphen, then the
     * current day as year-month-day.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared state for the screen; every observer, callback and saveDocument reads and writes
     * through it.
     */
    public DocumentAddViewModel viewModel;
    /**
     * Its selectedPosition is updated in onItemSelected to follow the spinner.
     */
    public CategorySpinnerAdapter spinnerAdapter;
    /**
     * Adapter for the vertical list in binding.secondaryList; its row events go to
     * DocumentAddCallback mode 1.
     */
    public CheckListAdapter imageAdapter;
    /**
     * Adapter for the horizontal thumbnail strip in binding.primaryList, which also has drag
     * handling attached.
     */
    public PageThumbAdapter previewAdapter;
    public DetailScreenBinding binding;
    /**
     * Registered with the PickMultipleVisualMedia contract, so its result is a list of URIs
     * handled by DocumentAddCallback mode 2.
     */
    public ActivityResultLauncher takePictureLauncher;
    /**
     * This launcher and the next two use StartActivityForResult and differ only in the
     * DocumentAddCallback mode (3, 4 and 0) that receives the result.
     */
    public ActivityResultLauncher pickImageLauncher;
    public ActivityResultLauncher pickFileLauncher;
    public ActivityResultLauncher pickPdfLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; it becomes the content view only after every required child
        // is found.
        final View root = getLayoutInflater().inflate(2131558438, null, false);

        // Look up every required view; the first missing one aborts with its resource name
        int missingId = 2131361866;
        DetailScreenBinding views = null;
        // Any break leaves this labelled block with views still null, which triggers the exception
        // after it.
        lookup:
        {
            final FrameLayout headerFrame = (FrameLayout) DbUtil.findChildViewById(missingId, root);
            if (headerFrame == null) break lookup;
            missingId = 2131361870;
            // This view and those checked with the same pattern further down must exist but are
            // not kept in the binding.
            if ((TextView) DbUtil.findChildViewById(missingId, root) == null) break lookup;
            missingId = 2131361873;
            final Button primaryButton = (Button) DbUtil.findChildViewById(missingId, root);
            if (primaryButton == null) break lookup;
            missingId = 2131361874;
            final Button secondaryButton = (Button) DbUtil.findChildViewById(missingId, root);
            if (secondaryButton == null) break lookup;
            missingId = 2131361875;
            final Button tertiaryButton = (Button) DbUtil.findChildViewById(missingId, root);
            if (tertiaryButton == null) break lookup;
            missingId = 2131361876;
            final ImageView coverImage = (ImageView) DbUtil.findChildViewById(missingId, root);
            if (coverImage == null) break lookup;
            missingId = 2131361957;
            final Spinner typeSpinner = (Spinner) DbUtil.findChildViewById(missingId, root);
            if (typeSpinner == null) break lookup;
            missingId = 2131361987;
            final MaterialCardView infoCard = (MaterialCardView) DbUtil.findChildViewById(missingId, root);
            if (infoCard == null) break lookup;
            missingId = 2131362060;
            if ((LinearLayout) DbUtil.findChildViewById(missingId, root) == null) break lookup;
            missingId = 2131362055;
            final EditText noteInput = (EditText) DbUtil.findChildViewById(missingId, root);
            if (noteInput == null) break lookup;
            missingId = 2131362110;
            final LinearLayout chipGroup = (LinearLayout) DbUtil.findChildViewById(missingId, root);
            if (chipGroup == null) break lookup;
            missingId = 2131362117;
            final RecyclerView primaryList = (RecyclerView) DbUtil.findChildViewById(missingId, root);
            if (primaryList == null) break lookup;
            missingId = 2131362236;
            final NestedScrollView scrollView = (NestedScrollView) DbUtil.findChildViewById(missingId, root);
            if (scrollView == null) break lookup;
            missingId = 2131362345;
            final TextView firstLabel = (TextView) DbUtil.findChildViewById(missingId, root);
            if (firstLabel == null) break lookup;
            missingId = 2131362349;
            final TextView secondLabel = (TextView) DbUtil.findChildViewById(missingId, root);
            if (secondLabel == null) break lookup;
            missingId = 2131362557;
            if ((TextView) DbUtil.findChildViewById(missingId, root) == null) break lookup;
            missingId = 2131362558;
            final RecyclerView secondaryList = (RecyclerView) DbUtil.findChildViewById(missingId, root);
            if (secondaryList == null) break lookup;
            // The root is cast to CoordinatorLayout, so the layout's top element must be of that
            // type.
            views = new DetailScreenBinding((CoordinatorLayout) root, headerFrame, primaryButton, secondaryButton,
                    tertiaryButton, coverImage, typeSpinner, infoCard, noteInput, chipGroup, primaryList,
                    scrollView, firstLabel, secondLabel, secondaryList, 0);
        }
        if (views == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        binding = views;
        setContentView((CoordinatorLayout) root);
        // setupToolbar comes from BaseActivity and runs after setContentView so the toolbar view
        // is attached.
        setupToolbar();
        setTitle(R.string.add);

        // Defaults to 0 when the extra is absent and is handed to the categories observer.
        final long categoryId = getIntent().getLongExtra("categoryId", 0L);
        viewModel = (DocumentAddViewModel) new ViewModelProvider(this).get(DocumentAddViewModel.class);
        previewAdapter = new PageThumbAdapter(this);
        binding.primaryList.setHasFixedSize(true);
        binding.primaryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.primaryList.setAdapter(previewAdapter);
        // Thumbnail events from the strip go to DialogHolder mode 8.
        previewAdapter.listener = new DialogHolder(this, 8);
        final ReorderClearCallback dragCallback = new ReorderClearCallback(this, 48, 4);
        // Attaching the helper lets dragCallback receive touch gestures on the thumbnail strip.
        final ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(binding.primaryList);

        // The int argument of each shared observer class picks which behaviour it runs for this
        // screen.
        viewModel.categories.observe(this, new ListUpdateObserver(this, categoryId, 0));
        // Spinner selections arrive in onItemSelected below.
        binding.typeSpinner.setOnItemSelectedListener(this);
        viewModel.loadingState.observe(this, new DocumentAddObserver(this, 0));
        viewModel.items.observe(this, new DocumentAddObserver(this, 1));

        viewModel.tasks.observe(this, new DocumentAddObserver(this, 2));
        final View.OnClickListener listenerDsh3 = new DocumentAddClickListener(this, 2);
        binding.tertiaryButton.setOnClickListener(listenerDsh3);
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why every launcher is created here in onCreate.
        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), new DocumentAddCallback(this, 2));

        final View.OnClickListener listenerDsh2 = new DocumentAddClickListener(this, 3);
        binding.primaryButton.setOnClickListener(listenerDsh2);
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentAddCallback(this, 3));

        pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentAddCallback(this, 4));

        final View.OnClickListener listenerDsh1 = new DocumentAddClickListener(this, 4);
        binding.secondaryButton.setOnClickListener(listenerDsh1);
        pickPdfLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentAddCallback(this, 0));

        imageAdapter = new CheckListAdapter();
        binding.secondaryList.setHasFixedSize(false);
        binding.secondaryList.setLayoutManager(new LinearLayoutManager(this));
        binding.secondaryList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        binding.secondaryList.setAdapter(imageAdapter);
        imageAdapter.listener = new DocumentAddCallback(this, 1);

        final View.OnClickListener listenerDsh = new DocumentAddClickListener(this, 0);
        binding.coverImage.setOnClickListener(listenerDsh);
        ((ColorDao) viewModel.imageExecutor.payload).getByType(2).observe(this, new ListCacheObserver(2));
        // Falls back to colour 0 when no colour is set; saveDocument applies the same default.
        binding.infoCard.setCardBackgroundColor(viewModel.bitmaps.getValue() != null ? (Integer) viewModel.bitmaps.getValue() : 0);
        binding.infoCard.setOnClickListener(new DocumentAddClickListener(this, 1));

        // ACTION_SEND carries one URI in EXTRA_STREAM, ACTION_SEND_MULTIPLE carries a list, and
        // any other action with a data URI contributes that URI.
        ArrayList<Uri> imagesUri = new ArrayList<>();
        final Intent imagesIntent = getIntent();
        if (Intent.ACTION_SEND.equals(imagesIntent.getAction())) {
            imagesUri.add((Uri) imagesIntent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(imagesIntent.getAction())) {
            // getParcelableArrayListExtra can return null when the extra is missing, hence the
            // null check before the loop.
            imagesUri = imagesIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else if (imagesIntent.getData() != null) {
            imagesUri.add(getIntent().getData());
        }

        if (imagesUri != null) {
            for (Uri imgUri : imagesUri) {
                try {
                    // The stream is closed in the finally block even when decoding throws.
                    final InputStream imgStream = getContentResolver().openInputStream(imgUri);
                    final Bitmap img;
                    try {
                        img = BitmapFactory.decodeStream(imgStream);
                    } finally {
                        if (imgStream != null) {
                            imgStream.close();
                        }
                    }
                    // decodeStream yields null for content it cannot decode as an image, and such
                    // URIs are skipped here without a message.
                    if (img != null) {
                        // bookmarked is set to TRUE only for content that arrived through the
                        // intent; onOptionsItemSelected then opens MainActivity after saving.
                        viewModel.bookmarked.setValue(Boolean.TRUE);
                        viewModel.addItem(img);
                    }
                } catch (Exception e) {
                    // A failure is logged and toasted per URI, and the loop continues with the
                    // next one.
                    Logger2.logError(e, new StringBuilder("load bitmap error : "), "DocumentAddActivity");
                    Toast.makeText(this, R.string.msg_broken, Toast.LENGTH_LONG).show();
                }
            }
        }

        // The same intent is read a second time, and each URI is evaluated again as a file,
        // independently of the bitmap pass above.
        ArrayList<Uri> filesUri = new ArrayList<>();
        final Intent filesIntent = getIntent();
        if (Intent.ACTION_SEND.equals(filesIntent.getAction())) {
            filesUri.add((Uri) filesIntent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(filesIntent.getAction())) {
            filesUri = filesIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else if (filesIntent.getData() != null) {
            filesUri.add(getIntent().getData());
        }

        if (filesUri != null) {
            for (Uri fileUri : filesUri) {
                try {
                    final String mimeType = FileUtils.getMimeType(this, fileUri);
                    final Setting type = FileTypes.findByExtension(mimeType);
                    // URIs whose MIME type maps to unknownType are dropped silently.
                    if (type != FileTypes.unknownType) {
                        viewModel.bookmarked.setValue(Boolean.TRUE);
                        viewModel.addItem(fileUri);
                    }
                } catch (Exception e) {
                    Logger2.logError(e, new StringBuilder("load file error : "), "DocumentAddActivity");
                    Toast.makeText(this, R.string.msg_broken, Toast.LENGTH_LONG).show();
                }
            }
        }
        // The boolean argument makes the back-press callback enabled from the start.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 5));
        // The banner is placed in headerFrame, the first view required by the lookup above.
        loadBannerAd(binding.headerFrame, getString(R.string.key_documents_add_ad));
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The categories list comes from the view model; an empty or missing list ignores the
        // selection so get(position) is never called on it.
        final List<CategoryDeleteRequest> categories = (List<CategoryDeleteRequest>) viewModel.categories.getValue();
        if (categories != null && !categories.isEmpty()) {
            spinnerAdapter.selectedPosition = position;
            // loadingState is set only when the selection actually changes, so its observer does
            // not fire again for the same category; Objects.equals also covers a null current
            // value.
            if (!Objects.equals(viewModel.loadingState.getValue(), categories.get(position))) {
                viewModel.loadingState.setValue(categories.get(position));
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        //Do nothing
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; this method always returns true.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_sort) {
            // With no items, nothing is saved and the dialog offers to pick an image through
            // DocumentAddDialogListener mode 0.
            if (!viewModel.getItems().isEmpty()) {
                // The item is disabled before saving so a second tap cannot start another save
                // while the activity finishes.
                item.setEnabled(false);
                saveDocument();
                if (Boolean.TRUE.equals(viewModel.bookmarked.getValue())) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.msg_error)
                        .setPositiveButton(R.string.pick_image, new DocumentAddDialogListener(this, 0))
                        .setNegativeButton(R.string.cancel, new DialogClickListener(10))
                        .show();
            }
        }
        return true;
    }

    /**
     * Files are written synchronously on the calling thread, while the database insert runs later
     * on AppDatabase.executor. loadingState must already hold a CategoryDeleteRequest, or the
     * category lookup fails.
     */
    public final void saveDocument() {
        final Document document = new Document();
        final ArrayList<Meta> metaList = new ArrayList<>();
        final ArrayList<DocumentFile> pageList = new ArrayList<>();
        final Category category = ((CategoryDeleteRequest) viewModel.loadingState.getValue()).category;

        final String name = binding.noteInput.getText().toString().trim();
        // A blank name falls back to the category name plus the date, for example the category
        // "Bills" gives "Bills-" followed by the current day.
        document.name = TextUtils.isEmpty(name) ? category.name + '-' + dateFormat.format(new Date()) : name;
        // The type starts at -1. It becomes 0 when the first item is a saved bitmap, becomes that
        // type's code when the first item is a URI with a named extension, and becomes -2 when
        // there are no items.
        document.type = -1;
        document.creationDate = new Date();
        document.marked = false;
        document.categoryId = category.id;
        document.color = viewModel.bitmaps.getValue() != null ? (Integer) viewModel.bitmaps.getValue() : 0;
        // Each TextInputLayout child with non-blank text becomes a Meta named by its EditText tag.
        // The order is the child's index among all children, so children [label, field, field]
        // give orders 1 and 2.
        for (int i = 0; i < binding.chipGroup.getChildCount(); i++) {
            if (binding.chipGroup.getChildAt(i) instanceof TextInputLayout) {
                final EditText editTextView = (EditText) binding.chipGroup.getChildAt(i).findViewById(R.id.editText);
                final String chipValue = editTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(chipValue)) {
                    final Meta meta = new Meta();
                    meta.name = (String) editTextView.getTag();
                    meta.value = chipValue;
                    meta.order = i;
                    metaList.add(meta);
                }
            }
        }

        final List<Object> items = viewModel.getItems();
        if (items.isEmpty()) {
            document.type = -2;
        }
        // order counts every item whether or not its file was saved, so it always equals i here.
        int order = 0;
        for (int i = 0; i < items.size(); i++) {
            final Object object = items.get(i);
            final Date date = new Date();
            // Page files are named by the time in milliseconds and the index, and the extension is added
            // below.
            String pageName = date.getTime() + "_" + i;
            if (object instanceof Bitmap) {
                final Bitmap bitmap = (Bitmap) object;
                // With the default limit of 3000, a 4000x3000 bitmap is scaled and a 2000x1500 one
                // is kept; a value of 0 turns scaling off.
                final int maxSize = Integer.parseInt(AppPrefs.prefs.getString("images_max_resolution", "3000"));
                final Bitmap scaled;
                if (maxSize != 0 && (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize)) {
                    // Avoid re-scale if no need
                    scaled = BackupFileNamer.scaleBitmap(bitmap, maxSize);
                } else {
                    scaled = bitmap;
                }
                // The original is recycled only when scaling produced a new bitmap, so the bitmap
                // being saved is never recycled.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }

                pageName += ".jpg";
                // Only a successfully saved first item sets the thumbnail and type 0; the
                // thumbnail reuses the page name in the "thumbnails" folder.
                if (FileUtils.saveBitmapAsJpeg(this, scaled, pageName, "documents") && i == 0) {
                    FileUtils.saveBitmapAsJpeg(this, BackupFileNamer.createThumbnail(scaled), pageName, "thumbnails");
                    document.thumbnail = pageName;
                    document.type = 0;
                }
            }

            if (object instanceof Uri) {
                final Setting type;
                Uri uri = (Uri) object;
                type = FileTypes.findByExtension(FileUtils.getMimeType(this, uri));
                // A type with an empty title leaves the page name without an extension, and the
                // document type unchanged.
                if (!type.title.isEmpty()) {
                    pageName = pageName + '.' + type.title;
                    if (i == 0) {
                        document.type = type.type;
                    }
                }

                // The thumbnail step runs only for the first item and only when saveImageFromUri
                // reports success.
                if (FileUtils.saveImageFromUri(this, uri, pageName) && i == 0) {
                    // A first PDF page gets a rendered thumbnail
                    if (document.type == 1) {
                        try {
                            final Bitmap bitmap;
                            bitmap = BackupFileNamer.createThumbnail(BackupUtils.renderPdfPage(FileUtils.getDocumentFile(this, pageName)));
                            // The thumbnail keeps the page's base name with a .jpg extension, for
                            // example "<millis>_0.pdf" becomes "<millis>_0.jpg".
                            final String thumbName = pageName.replace(".pdf", ".jpg");
                            if (FileUtils.saveBitmapAsJpeg(this, bitmap, thumbName, "thumbnails")) {
                                document.thumbnail = thumbName;
                            }
                        } catch (Exception e) {
                            // A thumbnail failure is only logged; the document is still saved
                            // without a thumbnail.
                            Logger2.logError(e, new StringBuilder("generate pdf thumbnail error: "), "DocumentAddActivity");
                        }
                    }
                }
            }
            // A page record is added for every item even when writing its file failed, and md5 is
            // filled only when the file exists.
            final DocumentFile page = new DocumentFile();
            page.name = pageName;
            page.order = order++;
            final File file = FileUtils.getDocumentFile(this, pageName);
            if (file.exists()) {
                page.md5 = FileUtils.calculateMd5(file);
            }
            pageList.add(page);
        }

        // The view model's task list is passed to the background task together with the document.
        final ArrayList tasks = (ArrayList) viewModel.tasks.getValue();
        final FileDocumentRepository repository = viewModel.database;
        // DocumentPagerTask mode 0 receives the repository, the document, its pages, its metadata
        // and the tasks, and does the database work off the calling thread.
        AppDatabase.executor.execute(new DocumentPagerTask(repository, document, pageList, metaList, tasks, 0));
        // The pending count is raised once per saved document, right after the insert is queued.
        DriveSyncManager.getInstance(viewModel.getApplication()).incrementPending();
    }
}
