/*
 * Edits one existing document passed in the launching intent under "documentDetail". onCreate
 * binds the layout, seeds DocumentEditViewModel once from that detail, then wires lists,
 * observers, result launchers and click listeners. The view model's LiveData fields hold the
 * shared state: editState the DocumentFile list, saveState the metas, loadingState the chosen
 * category, and getItems() the pages on screen, which may be existing files, new bitmaps or picked
 * Uris. The save menu action runs saveDocument, which writes new pages to storage, merges form
 * fields into the document and metas, refreshes the thumbnail and hands everything to a background
 * DocumentPagerTask.
 */
package work.opale.mydocs;

import app.dialogs.DialogHolder;

import app.listeners.ActivityDataObserver;
import app.listeners.BaseActivity;
import app.listeners.DialogClickListener;
import app.listeners.DocumentEditCallback;
import app.listeners.DocumentEditClickListener;
import app.listeners.DocumentEditClickListener2;
import app.listeners.DocumentEditObserver;
import app.listeners.FinishEditClickListener;
import app.listeners.ListCacheObserver;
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

import app.relation.CategoryDeleteRequest;

import app.sync.DocumentPagerTask;

import app.util.DbUtil;

import app.binding.activity.DetailScreenBinding;

import app.files.AppPrefs;
import app.files.BackupUtils;
import app.files.FileTypes;
import app.files.FileUtils;
import app.files.Setting;

import app.documents.DocumentEditViewModel;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.lifecycle.ViewModelProvider;
import app.viewmodel2.ValueMapper;

import app.files.BackupFileNamer;

import app.sort.SortComparator;

import app.ui.BackPressCallback;

import app.backup.export.DriveSyncManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import work.opale.mydocs.data.AppDatabase;

public class DocumentEditActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Formats today's date for the fallback name saveDocument gives an unnamed document: a
     * category named Bills gives "Bills-" followed by year, month and day.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Each launcher is registered in onCreate with a DocumentEditCallback, and the callbacks are
     * told apart by their index.
     */
    public ActivityResultLauncher pickMediaLauncher;
    public ActivityResultLauncher pickDocumentLauncher;
    public ActivityResultLauncher takePhotoLauncher;
    public PageThumbAdapter thumbnailAdapter;
    public ActivityResultLauncher pickFileLauncher;
    public CheckListAdapter attachmentAdapter;
    public DocumentEditViewModel viewModel;
    /**
     * onItemSelected writes the chosen position into this adapter, so it has to be assigned before
     * the spinner reports a selection.
     */
    public CategorySpinnerAdapter selection;
    public DetailScreenBinding binding;

    /**
     * Sets the document's type and thumbnail from the first file in editState, then persists the
     * document asynchronously when save is true. Types set here are 0 for an image, a FileTypes
     * type matched by extension (1 is treated as PDF), -1 when no extension matches and -2 when
     * there are no files. If the first file's base name equals the thumbnail's, for example
     * "T_0.pdf" against "T_0.jpg" (both give "T_0"), the method returns early and skips the save
     * step too.
     */
    public final void updateThumbnail(Document document, final boolean save) {
        List<DocumentFile> files = (List<DocumentFile>) viewModel.editState.getValue();
        // Captured before any change so the old thumbnail file can still be found and deleted once
        // a new one is written.
        String currentThumbnail = document.thumbnail;
        if (!files.isEmpty()) {
            DocumentFile firstFile = files.get(0);

            // Extract base name of first file
            String firstBaseName = firstFile.name;
            if (firstBaseName != null) {
                int dotIndex = firstBaseName.lastIndexOf('.');
                if (dotIndex != -1) {
                    firstBaseName = firstBaseName.substring(0, dotIndex);
                }
            }

            // Extract base name of existing thumbnail
            String thumbnailBaseName = currentThumbnail;
            if (thumbnailBaseName != null) {
                int dotIndex = thumbnailBaseName.lastIndexOf('.');
                if (dotIndex != -1) {
                    thumbnailBaseName = thumbnailBaseName.substring(0, dotIndex);
                }
            }

            // If base names are the same, skip
            if (firstBaseName.equals(thumbnailBaseName)) {
                return;
            }
            if (FileUtils.isImageFile(firstFile.name)) {
                Bitmap bitmap = FileUtils.getDocumentBitmap(this, firstFile.name);
                bitmap = BackupFileNamer.createThumbnail(bitmap);
                // An image's thumbnail is a scaled JPEG in the thumbnails folder, stored under the
                // image's own file name. That shared name is what lets the base-name check above
                // match on the next call.
                boolean saved = FileUtils.saveBitmapAsJpeg(this, bitmap, firstFile.name, "thumbnails");

                document.type = 0; // Image

                // The old thumbnail is deleted only after the new one is written, so a failed
                // write leaves the previous file and reference as they were.
                if (saved) {
                    document.thumbnail = firstFile.name;

                    // Delete old thumbnail after saving new one
                    File oldFile = FileUtils.getThumbnailFile(this, currentThumbnail);
                    if (oldFile != null) {
                        oldFile.delete();
                    }
                }
            } else {
                // Cleared first, so a first file that is neither an image nor a PDF leaves the
                // document without a thumbnail.
                document.thumbnail = null;

                String ext = FileUtils.getFileExtension(firstFile.name);
                int type = -1;
                if (ext != null && !ext.trim().isEmpty()) {
                    // Compares the extension with each Setting title, ignoring case, and the first
                    // match wins. For example, an extension "PDF" matches a title "pdf".
                    for (Setting option : FileTypes.fileTypes) {
                        if (option.title != null && option.title.equalsIgnoreCase(ext)) {
                            type = option.type;
                            break;
                        }
                    }
                }
                document.type = type;

                // generate thumbnail for PDF
                if (document.type == 1) { // 1 = PDF
                    // A render or save failure is only logged, and the document keeps type 1 with
                    // a null thumbnail.
                    try {
                        File pdfFile = FileUtils.getDocumentFile(this, firstFile.name);
                        Bitmap pdfBitmap = BackupUtils.renderPdfPage(pdfFile);
                        pdfBitmap = BackupFileNamer.createThumbnail(pdfBitmap);

                        // Naming the PDF thumbnail after the file with .jpg keeps its base name
                        // equal to the file's, which the early-return check relies on.
                        String thumbnailName = firstFile.name.replace(".pdf", ".jpg");
                        boolean saved = FileUtils.saveBitmapAsJpeg(this, pdfBitmap, thumbnailName, "thumbnails");
                        if (saved) {
                            document.thumbnail = thumbnailName;

                            // Delete old thumbnail
                            File oldFile = FileUtils.getThumbnailFile(this, currentThumbnail);
                            if (oldFile != null) {
                                oldFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("DocumentEditActivity", "generate pdf thumbnail error: " + e.getMessage());
                    }
                }
            }
        } else {
            document.type = -2;
            document.thumbnail = null;
        }

        // saveDocument passes false here because its own background task saves the document
        // together with its files.
        if (save) {
            viewModel.database.saveDocumentAsync(document);
        }
    }

    /**
     * Returns the object from saveState whose name equals key, or a new Meta that is not in that
     * list when none matches. saveDocument tells the two cases apart with contains(). Expects
     * saveState to hold a list whose metas all have non-null names.
     */
    public final Meta findMetaByKey(String key) {
        for (Meta existing : (List<Meta>) viewModel.saveState.getValue()) {
            if (existing.name.equals(key)) {
                return existing;
            }
        }
        return new Meta();
    }

    /**
     * Builds the document from the form and saves it with its files, metas and tasks.
     */
    public final void saveDocument() {
        // The category comes from loadingState, which onItemSelected keeps current. It has to be
        // non-null here or this dereference fails.
        Category selectedCategory = ((CategoryDeleteRequest) viewModel.loadingState.getValue()).category;
        Document document = viewModel.getCurrentFolder();
        List<DocumentFile> files = (List<DocumentFile>) viewModel.editState.getValue();
        List<Meta> metas = (List<Meta>) viewModel.saveState.getValue();

        // Set name
        String inputName = binding.noteInput.getText().toString().trim();
        // An empty name is replaced by the category name, a dash and today's date. The builder
        // starts from the empty input, so the input adds nothing.
        if (TextUtils.isEmpty(inputName)) {
            StringBuilder sb = new StringBuilder(inputName);
            sb.append(selectedCategory.name).append("-");
            sb.append(DATE_FORMAT.format(new Date()));
            inputName = sb.toString();
        }
        document.name = inputName;
        document.categoryId = selectedCategory.id;

        // Meta management
        for (int i = 0; i < binding.chipGroup.getChildCount(); i++) {
            if (binding.chipGroup.getChildAt(i) instanceof TextInputLayout) {
                TextInputLayout inputLayout = (TextInputLayout) binding.chipGroup.getChildAt(i);
                EditText editText = inputLayout.findViewById(R.id.editText);
                String value = editText.getText().toString().trim();
                String metaName = (String) editText.getTag();
                // For a known name this is the list's own object, so setting its fields updates
                // saveState in place. A new Meta is added only when its value is non-empty, so a
                // blank new field adds no row.
                Meta meta = findMetaByKey(metaName);
                meta.name = metaName;
                meta.value = value;
                meta.order = i;
                meta.documentId = document.id;
                if ((meta.id == 0L || !metas.contains(meta)) && !TextUtils.isEmpty(value)) {
                    metas.add(meta);
                }
            }
        }

        // Pages are taken in on-screen order. An existing DocumentFile only gets a new order,
        // while Bitmap and Uri items are first written to storage and then recorded as new
        // DocumentFile rows. fileOrder advances for every item, so orders run 0, 1, 2 in screen
        // sequence.
        ArrayList items = viewModel.getItems();
        if (!items.isEmpty()) {
            int fileOrder = 0;
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                // Each new file is named after the time in milliseconds and its index, with an extension
                // added below.
                String fileName = new Date().getTime() + "_" + i;
                if (item instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) item;
                    // The largest allowed side in pixels is read from preferences as a string,
                    // with 3000 as the default, and 0 turns scaling off. For example, a 4000x2000
                    // bitmap with limit 3000 goes through scaleToMaxSize, while a 2500x1800 one is
                    // saved unchanged.
                    int resolution = Integer.parseInt(AppPrefs.prefs.getString("images_max_resolution", "3000"));
                    Bitmap resized = bitmap;
                    if (resolution != 0 && (bitmap.getWidth() > resolution || bitmap.getHeight() > resolution)) {
                        resized = BackupFileNamer.scaleToMaxSize(bitmap, resolution);
                    }
                    // The source bitmap is recycled only when scaling returned a different object,
                    // because a resized bitmap that is the same object is still needed for the
                    // save below.
                    if (resized != bitmap) {
                        bitmap.recycle();
                    }

                    fileName = fileName + ".jpg";
                    FileUtils.saveBitmapAsJpeg(this, resized, fileName, "documents");
                }
                if (item instanceof Uri) {
                    Uri uri = (Uri) item;
                    // The extension is the title of the Setting matched to the Uri's MIME type.
                    // When that title is empty, the copied file has no extension.
                    Setting selectedSetting = FileTypes.findByExtension(FileUtils.getMimeType(this, uri));
                    String extension = selectedSetting.title;
                    if (!extension.isEmpty()) {
                        fileName = ValueMapper.concatThree(fileName, ".", extension);
                    }
                    FileUtils.saveImageFromUri(this, uri, fileName);
                }
                if (item instanceof DocumentFile) {
                    ((DocumentFile) item).order = fileOrder++;
                } else {
                    // A new row gets the document id and the stored file name. Its MD5 is computed
                    // only if the file exists on disk; otherwise md5 is left unset.
                    DocumentFile newFile = new DocumentFile();
                    newFile.documentId = document.id;
                    newFile.name = fileName;
                    newFile.order = fileOrder++;
                    File file = FileUtils.getDocumentFile(this, fileName);
                    if (file.exists()) {
                        newFile.md5 = FileUtils.calculateMd5(file);
                    }
                    files.add(newFile);
                }
            }
        } else {
            // With no pages, -2 and a null thumbnail mark the document as having no files.
            document.type = -2;
            document.thumbnail = null;
        }
        // The sorted list is written back to editState before updateThumbnail, which reads the
        // first entry from there to choose the thumbnail.
        Collections.sort(files, new SortComparator(1));
        viewModel.editState.setValue(files);

        // update or delete thumbnail
        updateThumbnail(document, false);
        List tasks = viewModel.getTasks();

        // save document, pages, metas and checklists
        document.lastUpdateDate = new Date();

        DocumentEditViewModel currentViewModel = viewModel;
        FileDocumentRepository repository = currentViewModel.database;
        // The document, files, metas and tasks are saved off the main thread in a single
        // DocumentPagerTask. The sync manager's pending count is raised once for this change.
        AppDatabase.executor.execute(new DocumentPagerTask(repository, document, files, metas, tasks, 1));
        DriveSyncManager.getInstance(currentViewModel.getApplication()).incrementPending();
    }


    /**
     * Builds the screen in a fixed order: bind views, read the intent, seed the view model, then
     * attach adapters, observers, launchers and listeners. Each later step reads state that an
     * earlier one set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131558439, null, false);

        // look up the required views; missingId keeps the first one not found
        int missingId;
        // Every lookup assigns missingId before its null check, so a break leaves the id of the
        // first absent view, and reaching the end resets it to 0.
        lookup:
        {
            missingId = 2131361866;
            FrameLayout headerFrame = (FrameLayout) DbUtil.findChildViewById(2131361866, root);
            if (headerFrame == null) {
                break lookup;
            }
            missingId = 2131361871;
            if (DbUtil.findChildViewById(2131361871, root) == null) {
                break lookup;
            }
            missingId = 2131361873;
            Button primaryButton = (Button) DbUtil.findChildViewById(2131361873, root);
            if (primaryButton == null) {
                break lookup;
            }
            missingId = 2131361874;
            Button secondaryButton = (Button) DbUtil.findChildViewById(2131361874, root);
            if (secondaryButton == null) {
                break lookup;
            }
            missingId = 2131361875;
            Button tertiaryButton = (Button) DbUtil.findChildViewById(2131361875, root);
            if (tertiaryButton == null) {
                break lookup;
            }
            missingId = 2131361876;
            ImageView coverImage = (ImageView) DbUtil.findChildViewById(2131361876, root);
            if (coverImage == null) {
                break lookup;
            }
            missingId = 2131361957;
            Spinner typeSpinner = (Spinner) DbUtil.findChildViewById(2131361957, root);
            if (typeSpinner == null) {
                break lookup;
            }
            missingId = 2131361987;
            MaterialCardView infoCard = (MaterialCardView) DbUtil.findChildViewById(2131361987, root);
            if (infoCard == null) {
                break lookup;
            }
            missingId = 2131362060;
            if (DbUtil.findChildViewById(2131362060, root) == null) {
                break lookup;
            }
            missingId = 2131362055;
            EditText noteInput = (EditText) DbUtil.findChildViewById(2131362055, root);
            if (noteInput == null) {
                break lookup;
            }
            missingId = 2131362110;
            LinearLayout chipGroup = (LinearLayout) DbUtil.findChildViewById(2131362110, root);
            if (chipGroup == null) {
                break lookup;
            }
            missingId = 2131362117;
            RecyclerView primaryList = (RecyclerView) DbUtil.findChildViewById(2131362117, root);
            if (primaryList == null) {
                break lookup;
            }
            missingId = 2131362236;
            NestedScrollView scrollView = (NestedScrollView) DbUtil.findChildViewById(2131362236, root);
            if (scrollView == null) {
                break lookup;
            }
            missingId = 2131362345;
            TextView labelView = (TextView) DbUtil.findChildViewById(2131362345, root);
            if (labelView == null) {
                break lookup;
            }
            missingId = 2131362349;
            TextView captionView = (TextView) DbUtil.findChildViewById(2131362349, root);
            if (captionView == null) {
                break lookup;
            }
            missingId = 2131362557;
            if (DbUtil.findChildViewById(2131362557, root) == null) {
                break lookup;
            }
            missingId = 2131362558;
            RecyclerView secondaryList = (RecyclerView) DbUtil.findChildViewById(2131362558, root);
            if (secondaryList == null) {
                break lookup;
            }
            binding = new DetailScreenBinding((CoordinatorLayout) root, headerFrame, primaryButton, secondaryButton,
                    tertiaryButton, coverImage, typeSpinner, infoCard, noteInput, chipGroup, primaryList, scrollView,
                    labelView, captionView, secondaryList, 1);
            missingId = 0;
        }
        // A missing view stops creation here with that id's resource name, before any half-built
        // binding is used.
        if (missingId != 0) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        setContentView(root);

        setupToolbar();
        setTitle(R.string.document);
        // Without the detail there is nothing to edit, so the screen closes and nothing below
        // runs.
        app.relation.Document documentDetail = getIntent().getParcelableExtra("documentDetail");
        if (documentDetail == null) {
            Toast.makeText(this, R.string.msg_document_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        viewModel = (DocumentEditViewModel) new ViewModelProvider(this).get(DocumentEditViewModel.class);
        // ViewModelProvider keeps the view model across configuration changes, so seeding runs
        // only while currentFolder is still null. A recreated screen keeps its unsaved edits
        // instead of reloading them from the intent.
        if (viewModel.currentFolder.getValue() == null) {
            viewModel.currentFolder.setValue(documentDetail.document);
            viewModel.editState.setValue(documentDetail.files);
            viewModel.saveState.setValue(documentDetail.metas);
            viewModel.deleteState.setValue(documentDetail.category);
            viewModel.tasks.setValue(documentDetail.tasks);
            for (DocumentFile file : (ArrayList<DocumentFile>) documentDetail.files) {
                viewModel.addItem(file);
            }
            // Builds the name-to-value map from the loaded metas and posts it back after each put.
            // A later meta with the same name overwrites the earlier value.
            for (Meta meta : (List<Meta>) viewModel.saveState.getValue()) {
                MutableLiveData metaValues = viewModel.metaValues;
                HashMap map = (HashMap) metaValues.getValue();
                map.put(meta.name, meta.value);
                metaValues.setValue(map);
            }

            viewModel.restoredDocumentName = documentDetail.document.name;
            viewModel.setPendingTasks(documentDetail.tasks);
            // keep copies of the metas as they were loaded
            for (Meta meta : (List<Meta>) documentDetail.metas) {
                // A meta that cannot be cloned is only logged and is left out of originalMetas.
                try {
                    viewModel.originalMetas.add((Meta) meta.clone());
                } catch (CloneNotSupportedException e) {
                    Log.e("DocumentEditViewModel", "meta clone error: " + e.getMessage());
                }
            }
            // The loaded files are appended to any list already in selectedFolder, or to a new
            // list when it holds none.
            LiveData selectedFolder = viewModel.selectedFolder;
            List selectedFiles;
            if (selectedFolder.getValue() != null) {
                selectedFiles = (List) selectedFolder.getValue();
            } else {
                selectedFiles = new ArrayList<>();
            }
            selectedFiles.addAll(documentDetail.files);
            viewModel.selectedFolder.setValue(selectedFiles);
        }

        // Read from the view model rather than the intent, so after recreation the form shows the
        // edited state.
        Document document = viewModel.getCurrentFolder();
        Category category = (Category) viewModel.deleteState.getValue();
        binding.noteInput.setText(document.name);

        // page thumbnail adapter
        thumbnailAdapter = new PageThumbAdapter(this);
        binding.primaryList.setHasFixedSize(true);
        binding.primaryList.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        );
        binding.primaryList.setAdapter(thumbnailAdapter);
        thumbnailAdapter.listener = new DialogHolder(this, 9);
        // drag and drop
        ReorderClearCallback dragDropCallback = new ReorderClearCallback(this, 48, 5);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragDropCallback);
        itemTouchHelper.attachToRecyclerView(binding.primaryList);

        // The spinner listener routes each choice through onItemSelected into loadingState, which
        // the observer below and saveDocument both read.
        viewModel.categories.observe(this, new ActivityDataObserver(this, category, 1));
        binding.typeSpinner.setOnItemSelectedListener(this);
        viewModel.loadingState.observe(this, new DocumentEditObserver(this, 0));
        viewModel.items.observe(this, new DocumentEditObserver(this, 1));
        viewModel.tasks.observe(this, new DocumentEditObserver(this, 2));

        // Activity result launchers must be registered before the activity is started, which is
        // why all of them are created here rather than on click.
        pickMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(), new DocumentEditCallback(this, 2)
        );
        binding.primaryButton.setOnClickListener(new DocumentEditClickListener2(this, 0));

        pickDocumentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new DocumentEditCallback(this, 3)
        );
        takePhotoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new DocumentEditCallback(this, 4));

        binding.tertiaryButton.setOnClickListener(new DocumentEditClickListener2(this, 1));

        binding.secondaryButton.setOnClickListener(new DocumentEditClickListener2(this, 2));

        pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentEditCallback(this, 0));

        // Checklist adapter
        binding.secondaryList.setHasFixedSize(false);
        binding.secondaryList.setLayoutManager(new LinearLayoutManager(this));
        binding.secondaryList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        attachmentAdapter = new CheckListAdapter();
        binding.secondaryList.setAdapter(attachmentAdapter);
        attachmentAdapter.listener = new DocumentEditCallback(this, 1);

        binding.coverImage.setOnClickListener(new DocumentEditClickListener(this, document, 0));

        ((ColorDao) viewModel.folderExecutor.payload).getByType(2).observe(this, new ListCacheObserver(3));

        // set color in header
        binding.infoCard.setCardBackgroundColor(document.color);
        binding.infoCard.setOnClickListener(new DocumentEditClickListener(this, document, 1));

        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 6));

        loadBannerAd(binding.headerFrame, getString(R.string.document_advertise));
    }

    /**
     * Copies a spinner choice into loadingState, using position as an index into
     * viewModel.categories. Nothing happens while that list is null or empty.
     */
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        List<CategoryDeleteRequest> categories = (List<CategoryDeleteRequest>) viewModel.categories.getValue();
        if (categories != null && !categories.isEmpty()) {
            // Update selected item in spinner
            selection.selectedPosition = position;

            // Get selected category from the list
            CategoryDeleteRequest selectedItem = categories.get(position);
            MutableLiveData loadingState = viewModel.loadingState;

            // Update viewModel only if selected category is different from current state
            if (!Objects.equals(loadingState.getValue(), selectedItem)) {
                // setValue notifies every loadingState observer, so an equal value is skipped to
                // avoid a redundant update.
                loadingState.setValue(selectedItem);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int itemId = item.getItemId();
        // action_sort is this screen's save action. With pages it saves and closes; with none it
        // first asks through a yes/no dialog.
        if (itemId == R.id.action_sort) {
            if (!viewModel.getItems().isEmpty()) {
                // The item is disabled first so a second tap before finish() cannot start a second
                // save.
                item.setEnabled(false);
                saveDocument();
                finish();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.msg_file_not_found)
                        .setPositiveButton(R.string.yes, new FinishEditClickListener(this, 0))
                        .setNegativeButton(R.string.no, new DialogClickListener(13))
                        .show();
            }
        }

        // Returns true for every item, including ones not handled here.
        return true;
    }
}
