/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: its helpers for Lua
 * listeners, references and events. Not the real host; see README.md.
 */
package com.ansca.corona;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

public final class CoronaLua {

    private CoronaLua() {
    }

    /** True for a function, or a table with a function field named eventName. */
    public static boolean isListener(LuaState L, int index, String eventName) {
        if (L.type(index) == LuaType.FUNCTION) {
            return true;
        }
        if (L.type(index) != LuaType.TABLE) {
            return false;
        }
        L.getField(index, eventName);
        boolean isListener = L.type(-1) == LuaType.FUNCTION;
        L.pop(1);
        return isListener;
    }

    public static int newRef(LuaState L, int index) {
        L.pushValue(index);
        return L.ref(LuaState.REGISTRYINDEX);
    }

    /** -1 is no reference: there is nothing to free. */
    public static void deleteRef(LuaState L, int ref) {
        if (ref != -1) {
            L.unref(LuaState.REGISTRYINDEX, ref);
        }
    }

    /** Pushes an event table whose name field is name. */
    public static void newEvent(LuaState L, String name) {
        L.newTable(0, 1);
        L.pushString(name);
        L.setField(-2, "name");
    }

    /**
     * Pops the event table on top and calls the referenced listener with it: a function as
     * f(event), a table through its method named event.name as (table, event).
     */
    public static void dispatchEvent(LuaState L, int ref, int nresults) {
        L.rawGet(LuaState.REGISTRYINDEX, ref);
        L.insert(-2);
        int argCount = 1;
        if (L.type(-2) == LuaType.TABLE) {
            L.getField(-1, "name");
            L.getField(-3, L.toString(-1));
            L.insert(-4);
            L.pop(1);
            argCount = 2;
        }
        L.call(argCount, nresults);
    }
}
