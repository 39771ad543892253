/*
 * Drives the app through a list of taps and records the screen it ends on. The taps are view id
 * names, comma-separated, in the system property "start.clicks". Starting from MainActivity, each
 * name is looked up on the current activity and its view is clicked. When a click starts another
 * activity, that activity is built from its intent and becomes the current one. At the end the
 * visible view tree is printed with ids and texts, and the window is drawn into a 1080×1920 PNG at
 * target/screen.png.
 */
package work.opale.mydocs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/** The screen run behind {@link StartApp}; not a test of its own (surefire does not pick it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : System.getProperty("start.clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            // getIdentifier gives 0 when the name has no id resource. A null view is then reported
            // and skipped, so a wrong name does not stop the run.
            View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            System.out.println("click " + name + (view == null ? ": not on this screen" : ""));
            if (view == null) continue;
            view.performClick();
            // Idling the main looper runs the work the click posted, so an activity it starts is
            // recorded before getNextStartedActivity is asked.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Only the next started intent is taken per click, and all later names are looked
                // up on this new activity.
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The explicit measure and layout give every view a size within the 1080×1920 frame, so
        // draw paints the whole screen into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream throws if no target folder
        // exists there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + ", picture in target/screen.png");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is left out together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /**
     * getResourceEntryName throws a RuntimeException when the id has no resource entry, such as an
     * id set at run time, and the numeric id is printed instead.
     */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toString(view.getId());
        }
    }
}
