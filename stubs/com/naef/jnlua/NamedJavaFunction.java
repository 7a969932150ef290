/*
 * Stand-in for the host's Lua binding (JNLua): a Java function with the name it is registered
 * under. Not the real library; see README.md.
 */
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {

    String getName();
}
