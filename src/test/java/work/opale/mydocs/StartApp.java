package work.opale.mydocs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app in Robolectric, its host here: MainActivity as the launcher starts it, then a click
 * on each view whose id name is given, following the screens the clicks open. Prints the last
 * screen's view tree and writes a picture of it to target/screen.png.
 */
public final class StartApp {
    public static void main(String[] args) {
        System.setProperty("start.clicks", String.join(",", args));
        Result result = JUnitCore.runClasses(StartScreen.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
