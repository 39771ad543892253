package app.viewmodel;

import androidx.lifecycle.D_2;

/**
 * Declares no members of its own; all behaviour comes from D_2.
 */
public final class AppViewModel extends D_2 {
}
