/*
 * Boots a CoronaActivity under Robolectric and keeps its runtime's Lua state in L. The constructor
 * queues a task that stores the state, then drains the looper so that L is set before construction
 * returns. After that, anything the runtime queues reaches Lua only when a test calls runTasks
 * again.
 */
package plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the host's CoronaActivity under Robolectric, as the app does, and runs Lua snippets in
 * its runtime's Lua state.
 */
public class CoronaTestHost {

    public final ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
    public final CoronaActivity activity = controller.get();
    public LuaState L;

    public CoronaTestHost() {
        activity.getRuntimeTaskDispatcher().send(runtime -> L = runtime.getLuaState());
        runTasks();
    }

    /** Runs the chunk and returns its first result as a string, or null. */
    public String lua(String chunk) {
        L.load(chunk, "=test");
        // One result is kept and padded with nil, so a chunk that returns nothing or a table gives
        // null; a Lua error leaves call as an exception.
        L.call(0, 1);
        String result = L.toString(-1);
        L.pop(1);
        return result;
    }

    /** Runs the runtime tasks queued on the main looper. */
    public void runTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
