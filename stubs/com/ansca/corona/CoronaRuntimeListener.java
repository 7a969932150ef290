/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: the runtime's lifecycle
 * events. Not the real host; see README.md.
 */
package com.ansca.corona;

public interface CoronaRuntimeListener {

    void onLoaded(CoronaRuntime runtime);

    void onStarted(CoronaRuntime runtime);

    void onSuspended(CoronaRuntime runtime);

    void onResumed(CoronaRuntime runtime);

    void onExiting(CoronaRuntime runtime);
}
