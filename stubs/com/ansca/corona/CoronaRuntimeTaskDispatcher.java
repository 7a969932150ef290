/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: hands tasks to the runtime's
 * thread, which in this host is Android's main looper. Not the real host; see README.md.
 */
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {

    private final LuaState luaState;

    public CoronaRuntimeTaskDispatcher(LuaState luaState) {
        this.luaState = luaState;
    }

    /** Queues the task; it runs only while the runtime of this Lua state is still running. */
    public void send(final CoronaRuntimeTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                if (activity != null && activity.runtime.getLuaState() == luaState) {
                    task.executeUsing(activity.runtime);
                }
            }
        });
    }
}
