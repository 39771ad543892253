/*
 * Holds a single TaskConfig, set once at construction and never changed.
 */
package app.sync;

public final class TaskHolder {
    public final TaskConfig config;

    public TaskHolder(TaskConfig config) {
        this.config = config;
    }
}
