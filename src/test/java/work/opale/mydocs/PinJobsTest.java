/*
 * Robolectric tests for creating a PIN on the security screen, turning the lock on and off, the
 * fingerprint option, and the unlock screen shown when the app comes back to the foreground. Each
 * test keeps activity controllers so it can move screens through their lifecycle by hand. It also
 * sends process-wide ProcessLifecycleOwner events itself, and the return to the foreground is what
 * brings the unlock screen. The step helpers at the bottom chain together: openSecurity follows
 * the menu's intent, createPin enters the PIN twice, and lockWithPin combines both and passes the
 * first unlock. State shared across tests lives in AppPrefs.prefs, the static FileUtils.flag and
 * the process lifecycle singleton.
 */
package work.opale.mydocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.beautycoder.pflockscreen.views.PFCodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import app.files.AppPrefs;
import app.files.FileUtils;
import app.pinlock.PinLockFragment;

/** J26 (create a PIN, lock on / off, fingerprint option) and J27 (unlock on return to the app). */
@RunWith(RobolectricTestRunner.class)
public class PinJobsTest {
    /**
     * Must hold only the characters 0 to 9, because type maps each character to one keypad button.
     */
    private static final String PIN = "123456";

    /**
     * A fresh process in the foreground. ProcessLifecycleOwner is a process-wide singleton that the startup
     * provider would attach; here its events are driven by hand, as the system would send them. FileUtils.flag
     * (raised before the app opens another app) is static and starts lowered in a new process.
     */
    @Before
    public void foreground() {
        FileUtils.flag = false;
        // The start event is sent before the resume event, in the order the system sends them, so
        // the process counts as visible and then in the foreground before any screen opens.
        process(Lifecycle.Event.ON_START);
        process(Lifecycle.Event.ON_RESUME);
    }

    @Test
    public void pinCreatedOnTheSecurityScreenIsStoredAndTurnsTheLockOn() {
        ActivityController<MainActivity> main = startMain();
        ActivityController<SecurityActivity> security = openSecurity(main.get());
        SwitchCompat pinSwitch = security.get().findViewById(R.id.pin_switch);
        assertFalse(pinSwitch.isChecked());

        pinSwitch.performClick();
        // The create screen now covers the security screen, so the security screen is stopped as
        // the system would stop it. Its later restart then runs the start and resume steps again.
        security.pause().stop();
        PinCreateActivity create = TestSupport.next(security.get(), PinCreateActivity.class);
        type(create, PIN);
        View next = create.findViewById(R.id.action_button);
        assertEquals(View.VISIBLE, next.getVisibility());
        // This first press does not keep the PIN; the title changes and the screen stays open for
        // the repeat entry.
        next.performClick();
        // The code asks for the PIN a second time before it keeps it.
        assertEquals(create.getString(R.string.default_encryption_key), ((TextView) create.findViewById(R.id.title)).getText().toString());
        assertFalse(create.isFinishing());
        type(create, PIN);
        next.performClick();
        // Runs the work posted to the main looper, such as the finish after the second entry,
        // before the checks below.
        ShadowLooper.idleMainLooper();

        assertTrue(create.isFinishing());
        // The PIN is stored in encoded form, so the expected value is the same PIN passed through
        // PinLockFragment.encodeCode.
        assertEquals(PinLockFragment.encodeCode(PIN), AppPrefs.prefs.getString("encoded_pin", null));
        assertTrue(AppPrefs.prefs.getBoolean("pin_enabled", false));
        // Brings the security screen back to the front, as after the create screen closes. The
        // switch is read again at that point.
        security.restart().start().resume();
        assertTrue(pinSwitch.isChecked());
        // No fingerprint hardware here: the fingerprint option stays off.
        assertFalse(((SwitchCompat) security.get().findViewById(R.id.fingerprint_switch)).isEnabled());
    }

    @Test
    public void returningShowsTheUnlockScreenUntilTheRightPin() {
        ActivityController<MainActivity> main = startMain();
        ActivityController<SecurityActivity> security = lockWithPin(main);
        // Closing a screen inside the app does not stop the process, so resuming the home screen
        // must not ask for the PIN.
        security.pause().stop().destroy();
        main.restart().start().resume();
        assertNoUnlockScreen(main.get());

        // Only a full process stop and start, as leaveAndReturn sends, brings the unlock screen.
        leaveAndReturn(main);
        UnlockActivity unlock = TestSupport.next(main.get(), UnlockActivity.class);
        // With a wrong PIN the screen stays open, is_authenticated stays false and the entered
        // code is cleared back to length 0.
        type(unlock, "000000");
        assertFalse(unlock.isFinishing());
        assertFalse(AppPrefs.prefs.getBoolean("is_authenticated", true));
        assertEquals(0, ((PFCodeView) unlock.findViewById(R.id.code_view)).getInputCodeLength());

        type(unlock, PIN);
        assertTrue(unlock.isFinishing());
        // Pausing and resuming the home screen without a process stop must not lock it again.
        main.pause().resume();
        assertNoUnlockScreen(main.get());
    }

    @Test
    public void turningTheLockOffAsksThePinAndStopsTheUnlockScreen() {
        ActivityController<SecurityActivity> security = lockWithPin(startMain());
        SwitchCompat pinSwitch = security.get().findViewById(R.id.pin_switch);
        // While the lock is on, the switch does not turn it off directly; the PIN fragment asks
        // for the current PIN first.
        pinSwitch.performClick();
        ShadowLooper.idleMainLooper();
        SecurityActivity screen = security.get();
        assertTrue(screen.pinFragment.isVisible());
        // A wrong PIN leaves pin_enabled set.
        type(screen, "654321");
        assertTrue(AppPrefs.prefs.getBoolean("pin_enabled", false));

        type(screen, PIN);
        ShadowLooper.idleMainLooper();
        assertFalse(AppPrefs.prefs.getBoolean("pin_enabled", true));
        assertFalse(pinSwitch.isChecked());
        assertFalse(screen.pinFragment.isVisible());
        // The lock is off, so returning from outside the app shows no unlock screen.
        leaveAndReturn(security);
        assertNoUnlockScreen(screen);
    }

    @Test
    public void fingerprintOptionIsOfferedWithAnEnrolledFingerprintAndUnlocks() {
        Context app = RuntimeEnvironment.getApplication();
        // All three conditions are set before any screen starts: the system feature, detected
        // hardware and one enrolled fingerprint.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        ActivityController<MainActivity> main = startMain();
        ActivityController<SecurityActivity> security = openSecurity(main.get());
        SwitchCompat fingerprintSwitch = security.get().findViewById(R.id.fingerprint_switch);
        // The hardware is present, but the option stays disabled while no PIN exists.
        assertFalse(fingerprintSwitch.isEnabled());
        ((View) security.get().findViewById(R.id.pin_switch)).performClick();
        security.pause().stop();
        PinCreateActivity create = createPin(security.get());
        // After the second PIN entry a dialog asks about fingerprint unlock, and its positive
        // button stores fingerprint_enabled.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(create.isFinishing());
        assertTrue(AppPrefs.prefs.getBoolean("fingerprint_enabled", false));

        security.restart().start().resume();
        assertTrue(fingerprintSwitch.isEnabled());
        assertTrue(fingerprintSwitch.isChecked());
        // The unlock screen starts the fingerprint reader by itself (fingerprint first).
        UnlockActivity unlock = TestSupport.next(security.get(), UnlockActivity.class);
        assertFalse(unlock.isFinishing());
        // Reports a successful scan to the reader the unlock screen started, and the looper idle
        // then delivers the callback.
        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(unlock.isFinishing());
        assertTrue(AppPrefs.prefs.getBoolean("is_authenticated", false));
    }

    // ---- steps ----

    /** As TestSupport.startMain, keeping the controller to move the screen through its lifecycle. */
    private static ActivityController<MainActivity> startMain() {
        // setup runs create, start and resume, so the screen is fully in the foreground on return.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static ActivityController<SecurityActivity> openSecurity(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_security));
        // Robolectric only records the started intent; the test builds the security screen from
        // that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SecurityActivity> security = Robolectric.buildActivity(SecurityActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return security;
    }

    /** Types the PIN twice on the create screen the security screen started, pressing "next" after each. */
    private static PinCreateActivity createPin(Activity security) {
        PinCreateActivity create = TestSupport.next(security, PinCreateActivity.class);
        // Two rounds: the first entry, then the confirmation the create screen asks for.
        for (int i = 0; i < 2; i++) {
            type(create, PIN);
            create.findViewById(R.id.action_button).performClick();
            ShadowLooper.idleMainLooper();
        }
        return create;
    }

    /** Security screen with the PIN turned on and created; the unlock screen it then shows is passed. */
    private static ActivityController<SecurityActivity> lockWithPin(ActivityController<MainActivity> main) {
        ActivityController<SecurityActivity> security = openSecurity(main.get());
        ((View) security.get().findViewById(R.id.pin_switch)).performClick();
        security.pause().stop();
        // The create screen must have closed, which shows both entries matched.
        assertTrue(createPin(security.get()).isFinishing());
        security.restart().start().resume();
        // Entering the PIN here clears the first unlock, so callers start from an unlocked,
        // locked-on state.
        type(TestSupport.next(security.get(), UnlockActivity.class), PIN);
        security.pause().resume();
        return security;
    }

    /** Home button and back: the screen stops, then the process stops (ProcessLifecycleOwner), and both start again. */
    private static void leaveAndReturn(ActivityController<?> screen) {
        // Activity and process events alternate as the system sends them: a screen pauses before
        // the process does, and the process starts again only after the screen restarts.
        screen.pause();
        process(Lifecycle.Event.ON_PAUSE);
        screen.stop();
        process(Lifecycle.Event.ON_STOP);
        screen.restart().start();
        process(Lifecycle.Event.ON_START);
        screen.resume();
        process(Lifecycle.Event.ON_RESUME);
        ShadowLooper.idleMainLooper();
    }

    /** None of the screens the given one started since the last look is the unlock screen. */
    private static void assertNoUnlockScreen(Activity screen) {
        // Each call takes an intent off the queue, so the loop empties it and a later check sees
        // only intents started after this one.
        for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertNotEquals(UnlockActivity.class.getName(), intent.getComponent().getClassName());
        }
    }

    private static void process(Lifecycle.Event event) {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(event);
    }

    private static void type(Activity screen, String code) {
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char digit : code.toCharArray()) {
            // Subtracting '0' turns a digit character into its button index; for example '3' (51)
            // minus '0' (48) gives 3, which selects button3.
            screen.findViewById(keys[digit - '0']).performClick();
        }
        // Lets the screen handle the entered code, such as checking it and finishing, before the
        // caller checks the result.
        ShadowLooper.idleMainLooper();
    }
}
