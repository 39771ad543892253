/*
 * Single-method callback that receives a RecyclerView view holder from its caller.
 */
package app.files;

public interface ItemHolderListener {
   void onHolderBound(androidx.recyclerview.widget.RecyclerView.ViewHolder holder);
}
