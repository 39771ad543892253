/*
 * Callbacks reporting a sync's preparation, failure, cancellation, phase changes, progress and
 * steps; SyncTask calls the progress, step, finish and cancel ones.
 */
package app.backup.export;

public interface SyncListener {
  void onPrepared(SyncTask task, AppData appData);

  void onFailed(int id, Exception ex);

  void onCancelled();

  void onPhaseChanged(int previous, int current);

  void onSyncFinished();

  void onStepFinished(int step);

  void onProgress(int progress);

  void onStepDone(int step);
}
