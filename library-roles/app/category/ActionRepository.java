// Library code that R8 had merged into app/category/ActionRepository.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 4-6:
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

// first commit, lines 32-40:
    public ActionRepository(View view, ViewGroup viewGroup, androidx.fragment.app.c_2 animationInfo,
            androidx.fragment.app.e_2 controller, androidx.fragment.app.v_2 operation) {
        this.upsertAdapter = controller;
        this.database = view;
        this.insertAdapter = viewGroup;
        this.deleteAdapter = animationInfo;
        this.updateAdapter = operation;
    }


// first commit, lines 95-110:
            appRoomDatabase.m();
        }
    }

    @Override
    public final void c() {
        // Only valid on an instance built by the fragment constructor; with the other constructors
        // these casts fail.
        View view = (View) this.database;
        view.clearAnimation();
        ((ViewGroup) this.insertAdapter).endViewTransition(view);
        ((androidx.fragment.app.c_2) this.deleteAdapter).a();
        // The verbose message is built only when that log level is on.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager",
                    "Animation from operation " + (androidx.fragment.app.v_2) this.updateAdapter + " has been cancelled.");

