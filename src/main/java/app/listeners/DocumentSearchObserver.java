/*
 * Observer for the document search screen's LiveData, with the kind given at construction choosing
 * how an emitted value is handled. Kind 0 passes document results to a SearchResultsTask on a new
 * thread; that task prepares them and posts the UI update back. Kind 1 rebuilds the flex area of
 * matching categories, adding one inflated chip per category with a click dispatcher. It then
 * shows a plural count line that includes the query and hides the category placeholder section.
 * Kind 3 rebinds rows for the creation-date flag, and all other kinds only recount.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import app.clicks.ClickDispatcher;
import app.model.Category;
import app.relation.Document;
import androidx.viewbinding.ViewBindings;
import work.opale.mydocs.DocumentSearchActivity;

public final class DocumentSearchObserver implements Observer {
    public final DocumentSearchActivity activity;
    public final int kind;

    public DocumentSearchObserver(DocumentSearchActivity activity, int i) {
        super();
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.kind) {
            case 0:
                List<Document> searchResults = (List<Document>) data;
                DocumentSearchActivity activity1 = this.activity;
                // Process the results in the background
                Thread thread = new Thread(new SearchResultsTask(activity1, searchResults, 0));
                // Each emission starts its own thread; SearchResultsTask kind 0 runs there and
                // posts kind 1 to the UI thread.
                thread.start();
                break;

            case 1:
                List<Category> categories = (List<Category>) data;
                DocumentSearchActivity activity2 = this.activity;
                ((FlexboxLayout) activity2.binding.flexSearchResult).removeAllViews();

                // Toggle visibility based on whether the list is empty
                if (categories.isEmpty()) {
                    ((TextView) activity2.binding.fieldChanges).setVisibility(8);
                    ((FlexboxLayout) activity2.binding.flexSearchResult).setVisibility(8);
                } else {
                    ((TextView) activity2.binding.fieldChanges).setVisibility(0);
                    ((FlexboxLayout) activity2.binding.flexSearchResult).setVisibility(0);
                }

                // Update the count text view
                String countFormat = activity2.getResources().getQuantityString(2131820544, categories.size(), categories.size(), activity2.query);
                ((TextView) activity2.binding.fieldChanges).setText(countFormat);

                // Iterate through categories to create and add views
                for (Category category : categories) {
                    // Inflate a new view
                    View categoryView = activity2.getLayoutInflater().inflate(2131558489, null, false);

                    // Find child views
                    CardView cardView = (CardView) ViewBindings.findChildViewById(categoryView, 2131361953);
                    // Both child views are required. If either id is missing, the loop ends with a
                    // NullPointerException naming the resource, and the remaining categories and
                    // the final hiding step are skipped.
                    if (cardView != null) {
                        TextView categoryText = (TextView) ViewBindings.findChildViewById(categoryView, 2131361956);
                        if (categoryText != null) {
                            // Configure the TextView
                            FrameLayout frameLayout = (FrameLayout) categoryView;
                            // The category colour becomes the text background, and its icon is
                            // drawn at the start of the text.
                            categoryText.setText(category.name);
                            categoryText.setBackgroundColor(category.color);
                            categoryText.setCompoundDrawablesWithIntrinsicBounds(activity2.loadIconDrawable(category.icon), null, null, null);

                            // Add the view to the FlexboxLayout
                            ((FlexboxLayout) activity2.binding.flexSearchResult).addView(frameLayout);

                            // Set the click listener
                            frameLayout.setOnClickListener(new ClickDispatcher(activity2, category, 8));
                            // continue skips the throw statements below, so only a chip with both
                            // views completes.
                            continue;
                        }
                        // Reached only when the card exists but the text view does not.
                        String name = categoryView.getResources().getResourceName(2131361956);
                        throw new NullPointerException("Missing required view with ID: ".concat(name));

                    }
                    // Reached when the card view itself is missing.
                    String name = categoryView.getResources().getResourceName(2131361953);
                    throw new NullPointerException("Missing required view with ID: ".concat(name));

                }
                // Hide the UI section after processing
                ((LinearLayout) activity2.binding.categorySearchResult).setVisibility(8);
                break;

            case 2:
                // Kinds 2, 4 and every unlisted kind only recount; the emitted value is ignored.
                this.activity.refreshCount();
                break;

            case 3:
                // Rebinds every existing row so the new creation-date flag shows without a new
                // search.
                // Refresh the list UI for existing items
                if (activity.adapter != null) {
                    activity.adapter.hideCreationDate = (Boolean) data;
                    activity.adapter.notifyItemRangeChanged(0, activity.adapter.items.size());
                }
                break;

            case 4:
                this.activity.refreshCount();
                break;

            default:
                this.activity.refreshCount();
                break;
        }
    }
}
