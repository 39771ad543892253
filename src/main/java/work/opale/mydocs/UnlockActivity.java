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

import navigation.BackPressCallback;

import app.files.AppPrefs;

/**
 * Hosts the lock fragment used to unlock the app. Like PinCreateActivity, it picks the t_2.m mode
 * before super.onCreate.
 */
public class UnlockActivity extends o_2 {

    public ActivityPinBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (AppPrefs.isNightMode()) {
            t_2.m(2);
        } else {
            t_2.m(1);
        }
        super.onCreate(savedInstanceState);
        final View view = getLayoutInflater().inflate(2131558449, null, false);
        final FrameLayout container = (FrameLayout) v_2.E(R.id.container_fragment, view);
        if (container == null) {
            final String resourceName = view.getResources().getResourceName(R.id.container_fragment);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        final ConstraintLayout root = (ConstraintLayout) view;
        viewBinding = new ActivityPinBinding(root, container, 1);
        setContentView(root);
        if (v() != null) {
            v().x();
        }
        final j_2 fragment = new j_2();
        // encoded_pin is null when no PIN is stored, and it is passed on as is.
        fragment.y = AppPrefs.preferences.getString("encoded_pin", null);
        final String pageTitle = getResources().getString(R.string.title_activity_pinlock);
        final String subtitle = getString(2131951857);
        final String cancelText = "";
        // Both fingerprint flags default to false when absent. Unlike SecurityActivity, d follows
        // fingerprint_first and i is true.
        boolean useFingerprint = AppPrefs.preferences.getBoolean("fingerprint_enabled", false);
        boolean useFingerprintFirst = AppPrefs.preferences.getBoolean("fingerprint_first", false);
        // Lock screen configuration used to unlock the app
        final a config = new a();
        config.a = "";
        config.b = "";
        config.c = useFingerprint;
        config.d = useFingerprintFirst;
        config.e = subtitle;
        config.f = 1;
        config.g = 6;
        config.h = true;
        config.i = true;
        config.j = true;
        config.k = false;
        config.l = cancelText;
        fragment.z = config;
        fragment.f(config);
        fragment.v = new DialogHolder(this, 14);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        fragmentTransaction.h(fragment, R.id.container_fragment);
        fragmentTransaction.d(false);
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, true, 8));
    }

}
