package work.opale.mydocs;

import X0.v_2;

import Y0.a;

import Z0.j_2;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import callbacks.DialogHolder;

import app.viewmodel2.o_2;
import app.viewmodel2.t_2;

import lockbinding.ActivityPinBinding;

import app.files.AppPrefs;

/**
 * Hosts the lock fragment in container_fragment with the configuration for setting a new PIN. The
 * layout and lock setup are repeated in UnlockActivity, so keep the two in step.
 */
public class PinCreateActivity extends o_2 {

    public ActivityPinBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The mode passed to t_2.m is chosen from AppPrefs before super.onCreate, so the activity
        // is created with it.
        if (AppPrefs.isNightMode()) {
            t_2.m(2);
        } else {
            t_2.m(1);
        }
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558444, null, false);
        final FrameLayout container = (FrameLayout) v_2.E(R.id.container_fragment, view);
        // The layout must contain container_fragment. Without it, creation fails here with the
        // resource name in the message, before any fragment is added.
        if (container == null) {
            final String resourceName = view.getResources().getResourceName(R.id.container_fragment);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        final ConstraintLayout root = (ConstraintLayout) view;
        viewBinding = new ActivityPinBinding(root, container, 0);
        setContentView(root);
        if (v() != null) {
            v().x();
        }

        // Unlike UnlockActivity, no encoded_pin is given to this fragment. It gets fragment.u
        // instead of fragment.v.
        final j_2 fragment = new j_2();
        final String pageTitle = getResources().getString(R.string.title_activity_pinlock);
        final String subtitle = getString(R.string.fragment_pinlock_text_set);
        final String cancelText = getString(R.string.dialog_ok);
        final String defaultKey = getString(R.string.default_encryption_key);
        // Lock screen configuration used when a new PIN is set
        final a config = new a();
        config.a = "";
        config.b = cancelText;
        config.c = false;
        config.d = false;
        config.e = subtitle;
        config.f = 0;
        config.g = 6;
        config.h = false;
        config.i = true;
        config.j = true;
        config.k = true;
        config.l = defaultKey;
        fragment.z = config;
        fragment.f(config);
        fragment.u = new DialogHolder(this, 11);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        fragmentTransaction.h(fragment, R.id.container_fragment);
        fragmentTransaction.d(false);
    }


}
