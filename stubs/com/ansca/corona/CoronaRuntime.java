/*
 * Stand-in for the Corona runtime, the host that loads the plug-ins: a Lua state in which
 * require "a.b" loads the plug-in class a.b.LuaLoader. Not the real host; see README.md.
 */
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CoronaRuntime {

    private final LuaState luaState = new LuaState();

    CoronaRuntime() {
        // LuaJ follows Lua 5.2, so require reads its list of searchers from package.searchers,
        // where Corona's Lua 5.1 has package.loaders; this searcher is appended after LuaJ's own
        // searchers.
        luaState.load("table.insert(package.searchers, ...)", "=host");
        luaState.pushJavaFunction(new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                String name = L.checkString(1);
                final JavaFunction loader;
                try {
                    loader = (JavaFunction) Class.forName(name + ".LuaLoader").getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    L.pushString("\n\tno class '" + name + ".LuaLoader'");
                    return 1;
                }
                L.pushJavaFunction(new JavaFunction() {
                    @Override
                    public int invoke(LuaState L) {
                        // As Lua 5.1's require calls a loader: the module name alone.
                        L.pop(L.getTop() - 1);
                        return loader.invoke(L);
                    }
                });
                return 1;
            }
        });
        luaState.call(1, 0);
    }

    public LuaState getLuaState() {
        return luaState;
    }

    /** Runs the Lua file. */
    void run(String fileName) {
        try {
            luaState.load(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8), "@" + fileName);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        luaState.call(0, 0);
    }
}
