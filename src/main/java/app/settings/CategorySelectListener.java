/*
 * Serves two category-picking flows with one listener, and each method casts the constructor's
 * target and subject to its own types. onCategorySelected needs a DocumentListBaseActivity and an
 * app.relation.Document. onPreferenceClick needs a SettingsFragment and a CategoryFilterViewModel,
 * and it passes this listener to the adapter it builds.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;

import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import app.adapter.CategoryListAdapter;
import app.backup.export.DriveSyncManager;
import app.category.FileDocumentRepository;
import app.documents.CategoryFilterViewModel;
import app.model.Category;
import app.relation.Document;
import app.settings.ui.SettingsFragment;
import app.listeners.DocumentListBaseActivity;

/**
 * kind 3: moves a document into the category picked in BackupFileNamer.selectCategory.
 * kind 4: the main-screen category preference: a dialog listing the categories
 * (CategoryListAdapter, whose row click stores the choice and closes the dialog).
 */
public final class CategorySelectListener implements Preference.OnPreferenceClickListener {
    /**
     * Neither method reads kind, so the caller must call only the method that fits the objects it
     * passed in.
     */
    public final int kind;
    public final Object fragment;
    public final Object subject;
    public Object dialog;

    public CategorySelectListener(Object target, Object subject, int kind) {
        this.fragment = target;
        this.subject = subject;
        this.kind = kind;
    }

    /**
     * Changes only the wrapped model row's category id and update time, saves that row
     * asynchronously, then counts one pending change with DriveSyncManager.
     */
    public void onCategorySelected(Category category) {
        DocumentListBaseActivity activity = (DocumentListBaseActivity) this.fragment;
        Document document = (Document) this.subject;
        // The relation's own category field keeps the old category; only the stored row's id
        // changes.
        document.document.categoryId = category.id;
        document.document.lastUpdateDate = new Date();
        new FileDocumentRepository(activity.getApplication()).saveDocumentAsync(document.document);
        DriveSyncManager.getInstance(activity).incrementPending();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
        Context context = settingsFragment.requireContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Shows the categories the view model already holds in its list and loads nothing, so an
        // empty list gives an empty dialog.
        CategoryListAdapter adapter = new CategoryListAdapter(context, ((CategoryFilterViewModel) this.subject).list);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        Dialog categoryDialog = new Dialog(context);
        categoryDialog.setContentView(recyclerView);
        // Kept on this listener so the dialog can still be reached after a row is picked.
        this.dialog = categoryDialog;
        categoryDialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}
