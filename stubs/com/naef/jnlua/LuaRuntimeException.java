/*
 * Stand-in for the host's Lua binding (JNLua): a Lua error as seen from Java. Not the real
 * library; see README.md.
 */
package com.naef.jnlua;

import java.util.Collections;
import java.util.List;

public class LuaRuntimeException extends RuntimeException {

    public LuaRuntimeException(String message) {
        super(message);
    }

    /** This stand-in keeps no Lua stack trace. */
    public List<String> getLuaStackTrace() {
        return Collections.emptyList();
    }
}
