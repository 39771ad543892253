package app.backup.export;

import app.backup.SyncManager;

/**
 * Pairs a SyncManager with a kind that SyncTask's dispatch methods switch on.
 */
public final class TaskEntry {
  public final SyncManager task;
  public final int kind;

  public TaskEntry(SyncManager task, int kind) {
    this.kind = kind;
    this.task = task;
  }
}
