package app.viewmodel;

import androidx.lifecycle.LiveData;

/**
 * Declares no members of its own; all behaviour comes from LiveData.
 */
public final class AppViewModel extends LiveData {
}
