/*
 * Holds a mutable item list together with the CategoryDeleteRequest listener given at
 * construction; both references are final.
 */
package app.files;

import app.relation.CategoryDeleteRequest;

import java.util.ArrayList;

public final class ItemAdapterState {
   public final ArrayList items = new ArrayList<>();
   public final CategoryDeleteRequest listener;

   public ItemAdapterState(CategoryDeleteRequest listener) {
      this.listener = listener;
   }
}
