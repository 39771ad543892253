package app.adapter;

import android.content.Intent;
import android.view.View;

import work.opale.mydocs.CategoryAddActivity;

/**
 * The "+" cell of the category strip: opens the new-category screen, the new category going under
 * the strip's category (0 on the home screen).
 */
public final class AddCategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;

    public AddCategoryClickListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, CategoryAddActivity.class);
        intent.putExtra("parentCategoryId", adapter.id);
        adapter.context.startActivity(intent);
    }
}
