/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: the running activity and the
 * runtime listeners. Not the real host; see README.md.
 */
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment {

    static CoronaActivity activity;
    static final List<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();

    private CoronaEnvironment() {
    }

    /** The running activity, or null when there is none. */
    public static CoronaActivity getCoronaActivity() {
        return activity;
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        listeners.add(listener);
    }
}
