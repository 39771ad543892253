package app.listeners;

import com.google.android.material.tabs.TabLayout;

import work.opale.mydocs.BackupActivity;

public final class BackupTabListener implements TabLayout.OnTabSelectedListener {
    public final BackupActivity activity;

    public BackupTabListener(BackupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Each selection leaves exactly one panel visible. Reselecting a tab does not call this
        // method, so the starting panels must match the tab that is selected first.
        if (tab.getPosition() == 0) {
            BackupActivity activity = this.activity;

            // First tab shows the local data panel
            activity.binding.formScroll.setVisibility(0);
            activity.binding.contentScroll.setVisibility(8);

        } else {
            BackupActivity activity = this.activity;

            // Other tabs show the cloud data panel
            activity.binding.formScroll.setVisibility(8);
            activity.binding.contentScroll.setVisibility(0);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // No operations needed when a tab is unselected
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // No operations needed when the current tab is reselected
    }
}
