/*
 * The start: an example host that does the Corona host's part under Robolectric. It builds a
 * CoronaActivity that runs the Lua file of system property main.lua (default example/main.lua),
 * sends Android's log to standard output, runs the runtime's queued tasks, then pauses and
 * destroys the activity so that the runtime listeners hear that it exits.
 * Run it with: mvn -q test -Dtest=CoronaHost
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric's runner supplies the Android framework inside the JVM, so CoronaActivity can be
 * built and driven without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CoronaHost {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Intent intent = new Intent().putExtra("main.lua", System.getProperty("main.lua", "example/main.lua"));
        // setup() carries the activity through create, start and resume, so the script has been
        // loaded before the looper is idled.
        ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class, intent).setup();
        // Idling runs everything posted to the main looper so far; without it, work queued during
        // setup would still be pending at teardown.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }
}
