/*
 * Stand-in for the host's Lua binding (JNLua): a Lua state with a stack API in the manner of
 * Lua's C API, handing the Lua work on to LuaJ. Only the members the plug-ins, the host stand-in
 * and the tests call are here. Not the real library; see README.md.
 */
package com.naef.jnlua;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

public class LuaState {

    public static final int REGISTRYINDEX = -10000;

    private final Globals globals = JsePlatform.standardGlobals();
    private final LuaTable registry = new LuaTable();
    private final List<LuaValue> stack = new ArrayList<LuaValue>();
    /** Where the current frame starts in the stack: a Java function sees only its own frame. */
    private int base;
    private int lastRef;

    public int getTop() {
        return stack.size() - base;
    }

    public void pop(int count) {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    public void pushBoolean(boolean b) {
        stack.add(LuaValue.valueOf(b));
    }

    public void pushString(String s) {
        stack.add(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    public void pushNil() {
        stack.add(LuaValue.NIL);
    }

    public void pushValue(int index) {
        stack.add(get(index));
    }

    public void pushJavaObject(Object object) {
        // JNLua's pushJavaObject pushes any object as Java object userdata without conversion;
        // LuaJ's coercion here turns strings, numbers and booleans into plain Lua values instead.
        stack.add(CoerceJavaToLua.coerce(object));
    }

    public void pushJavaFunction(JavaFunction function) {
        stack.add(function(function));
    }

    /** Moves the top value to the given index, shifting the values above it up. */
    public void insert(int index) {
        stack.add(position(index), stack.remove(stack.size() - 1));
    }

    public void newTable(int arrayCount, int recordCount) {
        stack.add(new LuaTable(arrayCount, recordCount));
    }

    public void getField(int index, String key) {
        stack.add(get(index).get(key));
    }

    public void setField(int index, String key) {
        get(index).set(key, get(-1));
        pop(1);
    }

    public void rawGet(int index, int key) {
        stack.add(get(index).rawget(key));
    }

    public void rawSet(int index, int key) {
        get(index).rawset(key, get(-1));
        pop(1);
    }

    /** Pops a key and pushes the next key and value of the table, or returns false at its end. */
    public boolean next(int index) {
        Varargs next = get(index).next(get(-1));
        pop(1);
        if (next.arg1().isnil()) {
            return false;
        }
        stack.add(next.arg1());
        stack.add(next.arg(2));
        return true;
    }

    /** Pops the top value into the table under a fresh integer key, which it returns. */
    public int ref(int index) {
        // Lua's luaL_ref, which JNLua uses, stores nothing and returns -1 for a nil value and
        // reuses freed keys; this stub stores nil too and never reuses a key, so refs only count
        // up: 1, 2, 3 and so on.
        int ref = ++lastRef;
        rawSet(index, ref);
        return ref;
    }

    public void unref(int index, int ref) {
        get(index).rawset(ref, LuaValue.NIL);
    }

    /** The type at the index, or null past the top. */
    public LuaType type(int index) {
        LuaValue value = value(index);
        return value == null ? null : LuaType.values()[value.type()];
    }

    public boolean isNoneOrNil(int index) {
        return get(index).isnil();
    }

    public boolean toBoolean(int index) {
        return get(index).toboolean();
    }

    public double toNumber(int index) {
        return get(index).tonumber().todouble();
    }

    /** A string, or a number as a string; null for any other value. */
    public String toString(int index) {
        // lua_tolstring, which backs JNLua's toString, also turns a number into a string in its
        // own stack slot; here that slot keeps its number.
        LuaValue value = get(index);
        return value.isstring() ? value.tojstring() : null;
    }

    public void checkType(int index, LuaType type) {
        if (type(index) != type) {
            throw badArgument(index, type);
        }
    }

    public String checkString(int index) {
        String s = toString(index);
        if (s == null) {
            throw badArgument(index, LuaType.STRING);
        }
        return s;
    }

    /**
     * Sets the functions in package.loaded[moduleName], made if missing and also set as the
     * global of that dotted name, and leaves that table on top.
     */
    public void register(String moduleName, NamedJavaFunction[] functions) {
        LuaValue loaded = globals.get("package").get("loaded");
        LuaValue module = loaded.get(moduleName);
        if (!module.istable()) {
            module = new LuaTable();
            loaded.set(moduleName, module);
        }
        LuaValue table = globals;
        String[] names = moduleName.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            if (!table.get(names[i]).istable()) {
                table.set(names[i], new LuaTable());
            }
            table = table.get(names[i]);
        }
        table.set(names[names.length - 1], module);
        for (NamedJavaFunction function : functions) {
            module.set(function.getName(), function(function));
        }
        stack.add(module);
    }

    /** Pushes the compiled chunk. */
    public void load(String chunk, String chunkName) {
        try {
            stack.add(globals.load(chunk, chunkName));
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage());
        }
    }

    /** Pops the function and its arguments and pushes returnCount results. */
    public void call(int argCount, int returnCount) {
        int function = stack.size() - argCount - 1;
        LuaValue[] args = stack.subList(function + 1, stack.size()).toArray(new LuaValue[argCount]);
        LuaValue callee = stack.get(function);
        stack.subList(function, stack.size()).clear();
        Varargs results;
        try {
            results = callee.invoke(LuaValue.varargsOf(args));
        } catch (LuaError e) {
            throw new LuaRuntimeException(e.getMessage());
        }
        // A negative returnCount such as MULTRET, -1, pushes no results in this loop, whereas
        // Lua's call with LUA_MULTRET keeps every result on the stack.
        for (int i = 1; i <= returnCount; i++) {
            stack.add(results.arg(i));
        }
    }

    private LuaRuntimeException badArgument(int index, LuaType expected) {
        return new LuaRuntimeException("bad argument #" + index + " (" + expected.displayText()
                + " expected, got " + (type(index) == null ? "no value" : get(index).typename()) + ")");
    }

    private int position(int index) {
        return index > 0 ? base + index - 1 : stack.size() + index;
    }

    /** The value at the index, or null outside the current frame. */
    private LuaValue value(int index) {
        if (index == REGISTRYINDEX) {
            return registry;
        }
        int position = position(index);
        return position >= base && position < stack.size() ? stack.get(position) : null;
    }

    private LuaValue get(int index) {
        LuaValue value = value(index);
        return value == null ? LuaValue.NIL : value;
    }

    /**
     * A Lua function that calls the Java function on a fresh frame holding its arguments and
     * returns the top values that it reports; a Java exception becomes a Lua error.
     */
    private LuaValue function(final JavaFunction function) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                int callerBase = base;
                base = stack.size();
                for (int i = 1; i <= args.narg(); i++) {
                    stack.add(args.arg(i));
                }
                try {
                    int count = function.invoke(LuaState.this);
                    LuaValue[] results = new LuaValue[count];
                    for (int i = 0; i < count; i++) {
                        results[i] = LuaState.this.get(i - count);
                    }
                    return LuaValue.varargsOf(results);
                } catch (LuaError e) {
                    throw e;
                } catch (RuntimeException e) {
                    throw new LuaError(e.getMessage());
                } finally {
                    stack.subList(base, stack.size()).clear();
                    base = callerBase;
                }
            }
        };
    }
}
