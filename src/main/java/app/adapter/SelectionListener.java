package app.adapter;

/**
 * Host of the colour grid of ColorsAdapter (ColorsEditActivity).
 */
public interface SelectionListener {
}
