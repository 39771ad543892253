package app.files;

/**
 * Host of the category manager rows' popup menu (CategoryListActivity).
 */
public interface ItemListener {
}
