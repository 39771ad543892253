/*
 * Callbacks for a changed category and for a chosen category menu item.
 */
package app.adapter;

import android.view.MenuItem;

import app.model.Category;

public interface CategoryActionListener {
    void onCategoryChanged(Category category);

    void onCategoryMenuItem(MenuItem menuItem, Category category);
}
