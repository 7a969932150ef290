/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: work to run on the runtime's
 * thread. Not the real host; see README.md.
 */
package com.ansca.corona;

public interface CoronaRuntimeTask {

    void executeUsing(CoronaRuntime runtime);
}
