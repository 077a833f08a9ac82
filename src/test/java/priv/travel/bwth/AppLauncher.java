/*
 * Builds and sets up MainActivity under Robolectric. It then uses MainActivityTest's helpers to
 * poll the main looper for up to five seconds, and prints the update dialog's message or a note
 * that none came.
 */
package priv.travel.bwth;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would and prints its log and what it shows; the test run leaves it out (README). */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        // Set before the launch so that the app's startup log lines also reach the console.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        boolean shown = MainActivityTest.idleUntil(() -> MainActivityTest.shownDialog() != null, 5000);
        System.out.println(shown ? "Update dialog: " + shadowOf(MainActivityTest.shownDialog()).getMessage()
                : "No update dialog came.");
    }
}
