package app.menu;

import android.view.Menu;

/**
 * Shows or hides two toolbar menu items in one call.
 */
public final class MenuHelper {
    private MenuHelper() {
    }

    public static void configureItems(Menu menu, int firstId, boolean firstVisible, int secondId, boolean secondVisible) {
        menu.findItem(firstId).setVisible(firstVisible);
        menu.findItem(secondId).setVisible(secondVisible);
    }
}
