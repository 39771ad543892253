// Library code that R8 had merged into app/listeners/BaseActivity.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 142-163:
            app.viewmodel2.I_2 delegate = (app.viewmodel2.I_2) u();
            if (delegate.u instanceof Activity) {
                delegate.D();
                X0.w_2 actionBar = delegate.z;
                if (actionBar instanceof i.d0_2) {
                    // A toolbar cannot replace an action bar the window decor already supplies;
                    // the theme must disable the window action bar.
                    throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                }
                // The previous action bar is dropped before the one wrapping this toolbar is
                // installed with the activity's title.
                delegate.A = null;
                if (actionBar != null) {
                    actionBar.G();
                }
                delegate.z = null;
                app.viewmodel2.Y_2 newActionBar = new app.viewmodel2.Y_2(toolbar, delegate.u instanceof Activity ? ((Activity) delegate.u).getTitle() : delegate.B, delegate.x);
                delegate.z = newActionBar;
                delegate.x.m_3 = newActionBar.h;
                toolbar.setBackInvokedCallbackEnabled(true);
                delegate.b();
            }

// first commit, lines 591-596:
        IconLoader loader = app.iconLoader;
        if (loader == null) {
            IconLoader factoryResult = app.createIconLoader();
            loader = factoryResult;
        }
        IconResult iconResult = null;

