/*
 * Single-method callback that receives the clicked view, its position and its item.
 */
package app.files;

import android.view.View;

public interface ItemClickListener {
   void onItemClick(View view, int position, Object item);
}
