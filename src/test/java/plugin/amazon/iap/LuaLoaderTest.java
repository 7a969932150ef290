/*
 * Loads the store plug-in through require on a live CoronaActivity, answered by the
 * PurchasingManager sandbox. The test checks the module's flags and functions, then that init
 * reports the sandbox user and mode. Last, it checks that the loadProducts callback runs only
 * after host.runTasks().
 */
package plugin.amazon.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.CoronaTestHost;

@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {

    @Test
    public void requireGivesTheStoreThatInitsAndLoadsProductsThroughTheRuntime() {
        CoronaTestHost host = new CoronaTestHost();
        host.lua("store = require 'plugin.amazon.iap'");
        assertEquals("true true amazon false", host.lua(
                "return tostring(store.canLoadProducts) .. ' ' .. tostring(store.canMakePurchases) .. ' '"
                + " .. store.target .. ' ' .. tostring(store.isActive)"));
        for (String name : new String[] {"init", "loadProducts", "purchase", "finishTransaction", "restore", "getUserId", "isSandboxMode"}) {
            // Passing the name as the message identifies which function is missing when the check
            // fails.
            assertEquals(name, "function", host.lua("return type(store." + name + ")"));
        }

        host.lua("store.init(function() end)");
        // sandbox-user is the sandbox's default user when no amazon.userId property is set.
        assertEquals("true sandbox-user true", host.lua(
                "return tostring(store.isActive) .. ' ' .. store.getUserId() .. ' ' .. tostring(store.isSandboxMode())"));

        host.lua("store.loadProducts({'coins_100', 'gold_sword'}, function(event) loaded = event end)");
        // Still nil here: the callback waits in a queued runtime task until runTasks below.
        assertNull(host.lua("return loaded"));
        host.runTasks();
        // coins_100 must be in the sandbox's catalogue file and gold_sword must be absent from it;
        // that split is what fills products and invalidProducts.
        assertEquals("1 coins_100 100 Coins 0.99 CONSUMABLE gold_sword", host.lua(
                "local p = loaded.products[1]; return #loaded.products .. ' ' .. p.productIdentifier .. ' ' .. p.title"
                + " .. ' ' .. p.localizedPrice .. ' ' .. p.itemType .. ' ' .. loaded.invalidProducts[1]"));
    }
}
