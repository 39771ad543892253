package app.adapter;

/**
 * Host of the document rows of ItemAdapter (DocumentListBaseActivity), told of row menu picks.
 */
public interface SortMode {
}
