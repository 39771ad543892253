/*
 * Click handler for CategoryAddActivity that picks its action by kind. Kind 0 opens a dialog,
 * built from the MetaDao input-card binding, that asks for the category name. Any other kind opens
 * BackupFileNamer.promptFileName, and the colour it returns updates the view model and the
 * previews.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.category.MetaDao;
import app.files.BackupFileNamer;

import work.opale.mydocs.CategoryAddActivity;
import work.opale.mydocs.R;

public final class CategoryAddClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoryAddActivity activity;

    public CategoryAddClickListener(CategoryAddActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        CategoryAddActivity activity = this.activity;
        switch (i) {
            case 0:
                int i3 = CategoryAddActivity.DEFAULT_VALUE;

                // The transparent window background removes the dialog's default frame, so only
                // the inflated card is visible.
                Dialog dialog = new Dialog(activity);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // In this binding, deleteByNameQuery is the prompt text, updateAdapter the
                // TextInputLayout, deleteAllQuery the confirm button and insertAdapter the other
                // button.
                MetaDao binding = MetaDao.inflateInputCard(activity.getLayoutInflater());

                dialog.setContentView(binding.getRoot());
                ((TextView) binding.deleteByNameQuery).setText(R.string.set_name_for_category);
                ((TextInputLayout) binding.updateAdapter).setHint(R.string.category_name);
                Button btnPositive = (Button) binding.deleteAllQuery;
                btnPositive.setText(R.string.apply);
                // The confirm button gets ActionClickListener kind 1, with the activity, the
                // binding and the dialog, so the entered name can be read and the dialog closed
                // from there.
                btnPositive.setOnClickListener(new ActionClickListener(1, activity, binding, dialog));
                ((Button) binding.insertAdapter).setOnClickListener(new DismissDialogClickListener(dialog, 5));
                // The dismiss and show listeners are set before show is called, so they also run
                // for this first showing.
                dialog.setOnDismissListener(new SoftInputResetListener(activity, 0));
                dialog.setOnShowListener(new DialogFocusListener(binding, 0));
                dialog.show();
            return;
            default:
                int i2 = CategoryAddActivity.DEFAULT_VALUE;
                // The picked colour becomes the new category's colour, on the swatch and the icon
                // preview.
                BackupFileNamer.promptFileName(activity, 0, color -> {
                    activity.viewModel.defaultColor = color;
                    activity.binding.divider.setBackgroundColor(color);
                    activity.applyPreviewColor(color);
                });
        }
    }
}
