package app.listeners;

import android.view.View;

import app.backup.export.ExportSession;

/**
 * Cancel button of the local export's progress card: the export thread sees the flag and stops.
 */
public final class ExportCancelClickListener implements View.OnClickListener {
    public final ExportSession session;

    public ExportCancelClickListener(ExportSession session) {
        this.session = session;
    }

    @Override
    public final void onClick(View view) {
        session.cancelled = true;
    }
}
