/*
 * Stand-in for the host's Lua binding (JNLua): a Java function that Lua can call. Not the real
 * library; see README.md.
 */
package com.naef.jnlua;

public interface JavaFunction {

    /** Called with the arguments on a fresh stack frame; returns how many values it returns. */
    int invoke(LuaState L);
}
