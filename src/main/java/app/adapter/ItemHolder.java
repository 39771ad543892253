package app.adapter;

/**
 * Host of the page strip of PageThumbAdapter (the page-menu listener, DialogHolder kinds 8/9).
 */
public interface ItemHolder {
}
