/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: the app's activity, which
 * makes the runtime, runs the Lua file of its "main.lua" extra and tells the runtime listeners of
 * its lifecycle. Not the real host; see README.md.
 */
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CoronaActivity extends Activity {

    CoronaRuntime runtime;
    private FrameLayout overlayView;
    private CoronaRuntimeTaskDispatcher runtimeTaskDispatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoronaEnvironment.activity = this;
        overlayView = new FrameLayout(this);
        setContentView(overlayView);
        runtime = new CoronaRuntime();
        runtimeTaskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());
        String mainLua = getIntent().getStringExtra("main.lua");
        if (mainLua != null) {
            runtime.run(mainLua);
        }
        // Only onStarted is sent here, after main.lua has run; Corona also calls each listener's
        // onLoaded just before it runs main.lua, which this stub never does.
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onStarted(runtime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onSuspended(runtime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onResumed(runtime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
            listener.onExiting(runtime);
        }
        CoronaEnvironment.activity = null;
    }

    public FrameLayout getOverlayView() {
        return overlayView;
    }

    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return runtimeTaskDispatcher;
    }
}
