package app.files;

/**
 * Host of the action mode of ItemAdapter's multi-select (DocumentListBaseActivity).
 */
public interface ActionCallback {
}
