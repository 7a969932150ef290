/*
 * Stand-in for the host's Lua binding (JNLua): the Lua value types, in the order of Lua's type
 * codes. Not the real library; see README.md.
 */
package com.naef.jnlua;

import java.util.Locale;

public enum LuaType {
    NIL, BOOLEAN, LIGHTUSERDATA, NUMBER, STRING, TABLE, FUNCTION, USERDATA, THREAD;

    /** The type's name as Lua's type() gives it. */
    public String displayText() {
        return this == LIGHTUSERDATA ? "userdata" : name().toLowerCase(Locale.ROOT);
    }
}
