/*
 * Drives the Lua functions of the global store against MockSDK, one Lua chunk at a time. The
 * @Before method wires a LuaBridge to MockSDK and a CoronaPurchasingObserver, gives it the host's
 * Lua state and registers the library. It also defines two Lua helpers: listener appends each
 * event's transaction to transactions, and fields flattens a table into sorted key=value text.
 * Each test sets the answer MockSDK should give before the Lua call that asks for it, then reads
 * the results back through host.lua.
 */
package plugin.amazon.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.naef.jnlua.LuaState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import plugin.CoronaTestHost;

/** The store's rules, with MockSDK giving the store's answers at once on the test Lua state. */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {

    private CoronaTestHost host;
    private MockSDK sdk;

    @Before
    public void joinBridgeAsLuaLoaderDoes() {
        host = new CoronaTestHost();
        sdk = new MockSDK();
        // The responses built in the tests carry this same id. The identifier field of each event
        // is taken from the response's own request id, as the restore test shows with request-2.
        sdk.nextRequestId = "request-1";
        sdk.nextUserIdResponse = new GetUserIdResponse("user-1");
        // Feeds the true that the init test reads back through store.isSandboxMode().
        sdk.isSandBoxMode = true;
        LuaBridge bridge = new LuaBridge(sdk);
        bridge.setObserver(new CoronaPurchasingObserver(host.activity, bridge, sdk));
        bridge.setTestLuaState(host.L);
        // The library is registered under the name pushed just before, which is why every later
        // chunk reaches it as the global store without require.
        host.L.pushString("store");
        bridge.registerLibrary(host.L);
        host.L.pop(1);
        // Sorting the pairs makes the text independent of the order pairs visits keys in, which
        // Lua leaves unspecified. Because v is concatenated, fields raises a Lua error if any
        // field is a boolean or a table.
        host.lua("transactions = {}"
                + " function listener(event) transactions[#transactions + 1] = event.transaction end"
                + " function fields(t) local keys = {} for k, v in pairs(t) do keys[#keys + 1] = k .. '=' .. v end"
                + "   table.sort(keys) return table.concat(keys, ' ') end");
    }

    @Test
    public void initActivatesTheStoreWithTheReportedUserAndSandboxMode() {
        // Read before init, to show that registration alone leaves the store inactive.
        assertEquals("false", host.lua("return tostring(store.isActive)"));
        host.lua("store.init(listener)");
        // The three space-joined values come from the user response and the sandbox flag set in
        // the @Before method.
        assertEquals("true user-1 true", host.lua(
                "return tostring(store.isActive) .. ' ' .. store.getUserId() .. ' ' .. tostring(store.isSandboxMode())"));
    }

    @Test
    public void initReportsAMissingUserIdAsUnknown() {
        // A null user id must surface as the string unknown; a nil would make host.lua return null
        // and fail the assertion.
        sdk.nextUserIdResponse = new GetUserIdResponse(null);
        host.lua("store.init(listener)");
        assertEquals("unknown", host.lua("return store.getUserId()"));
    }

    @Test
    public void initNeedsOneFunction() {
        // pcall catches the argument check so its message can be compared: no argument fails on
        // the count, a string fails on the type.
        assertEquals("false This function requires 1 arguments", host.lua(
                "local ok, e = pcall(store.init) return tostring(ok) .. ' ' .. e"));
        assertTrue(host.lua("local ok, e = pcall(store.init, 'listener') return e").contains("function expected, got string"));
        // A rejected init must leave the store inactive.
        assertEquals("false", host.lua("return tostring(store.isActive)"));
    }

    @Test
    public void purchaseReportsPurchasedRestoredOrFailedToInitsListener() {
        host.lua("store.init(listener)");
        // The three answers SUCCESSFUL, ALREADY_ENTITLED and INVALID_SKU are expected to become
        // the states purchased, restored and failed, in that order.
        sdk.nextPurchaseResponse = new PurchaseResponse("request-1", "user-1", PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                new Receipt("vip", Item.ItemType.SUBSCRIPTION, "token-1", new SubscriptionPeriod(new Date(1000), new Date(2000))));
        host.lua("store.purchase('vip')");
        sdk.nextPurchaseResponse = new PurchaseResponse("request-1", "user-1", PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED,
                new Receipt("vip", Item.ItemType.SUBSCRIPTION, "token-1", new SubscriptionPeriod(new Date(1000), null)));
        host.lua("store.purchase('vip')");
        sdk.nextPurchaseResponse = new PurchaseResponse("request-1", "user-1", PurchaseResponse.PurchaseRequestStatus.INVALID_SKU, null);
        host.lua("store.purchase('nothing')");
        // Finishing a transaction must not send a further event, so the count below stays at 3.
        host.lua("store.finishTransaction(transactions[1])");

        assertEquals("3", host.lua("return #transactions"));
        // Traced: Receipt vip, SUBSCRIPTION, token-1 with dates 1000 to 2000 gives
        // productIdentifier, itemType and receipt, plus both dates as millisecond numbers; userId
        // and identifier come from the response.
        assertEquals("identifier=request-1 itemType=SUBSCRIPTION productIdentifier=vip receipt=token-1 state=purchased"
                + " subscriptionEndDate=2000 subscriptionStartDate=1000 userId=user-1", host.lua("return fields(transactions[1])"));
        // A null end date leaves no subscriptionEndDate key at all, since a Lua table cannot hold
        // a nil value.
        assertEquals("identifier=request-1 itemType=SUBSCRIPTION productIdentifier=vip receipt=token-1 state=restored"
                + " subscriptionStartDate=1000 userId=user-1", host.lua("return fields(transactions[2])"));
        // With no receipt there are no product or receipt fields; errorString and errorType both
        // carry the status name.
        assertEquals("errorString=INVALID_SKU errorType=INVALID_SKU identifier=request-1 state=failed userId=user-1",
                host.lua("return fields(transactions[3])"));
    }

    @Test
    public void purchaseBeforeInitIsALuaError() {
        // Before init, purchase raises a Lua error and no transaction reaches listener.
        assertTrue(host.lua("local ok, e = pcall(store.purchase, 'vip') return e").contains("Call init(storeListener) first"));
        assertEquals("0", host.lua("return #transactions"));
    }

    @Test
    public void loadProductsGivesProductsAndInvalidProductsAndAlwaysCallsBack() {
        host.lua("store.init(listener)");
        Map<String, Item> items = Collections.singletonMap("coins", new Item("coins", Item.ItemType.CONSUMABLE, "0.99", "Coins", "A bag"));
        // coins comes from the item map and becomes a product; sword comes from the unavailable
        // set and becomes an invalid product.
        sdk.nextItemDataResponse = new ItemDataResponse("request-1", ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS,
                items, Collections.singleton("sword"));
        host.lua("store.loadProducts({'coins', 'sword'}, function(event) loaded = event end)");
        // Traced: sku gives productIdentifier, price gives localizedPrice, and title, description
        // and itemType keep their names.
        assertEquals("1 description=A bag identifier=request-1 itemType=CONSUMABLE localizedPrice=0.99 productIdentifier=coins title=Coins"
                + " | 1 sword", host.lua("return #loaded.products .. ' ' .. fields(loaded.products[1])"
                + " .. ' | ' .. #loaded.invalidProducts .. ' ' .. loaded.invalidProducts[1]"));

        // A FAILED answer still calls back, with no products even though the item map holds coins,
        // so the map is ignored on failure.
        sdk.nextItemDataResponse = new ItemDataResponse("request-1", ItemDataResponse.ItemDataRequestStatus.FAILED,
                items, Collections.<String>emptySet());
        host.lua("store.loadProducts({'coins'}, function(event) failed = event end)");
        assertEquals("0", host.lua("return #failed.products"));
    }

    @Test
    public void restoreReportsEachReceiptAndRevokedSkuAcrossPagesAndFailure() {
        host.lua("store.init(listener)");
        // LinkedHashSet keeps insertion order, which the ordered assertion below depends on. The
        // CONSUMABLE coins is expected to be restored too.
        LinkedHashSet<Receipt> receipts = new LinkedHashSet<Receipt>(Arrays.asList(
                new Receipt("noads", Item.ItemType.ENTITLED, "token-1", null),
                new Receipt("vip", Item.ItemType.SUBSCRIPTION, "token-2", new SubscriptionPeriod(new Date(1000), null)),
                new Receipt("coins", Item.ItemType.CONSUMABLE, "token-3", null)));
        // The first page says more follow, so a second request takes the FAILED page. The emptied
        // list checked at the end proves that both pages were asked for.
        sdk.nextPurchaseUpdatesResponses = new ArrayList<PurchaseUpdatesResponse>(Arrays.asList(
                new PurchaseUpdatesResponse("request-1", "user-1", PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
                        receipts, Collections.singleton("old"), Offset.BEGINNING, true),
                new PurchaseUpdatesResponse("request-2", "user-1", PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED,
                        new HashSet<Receipt>(), new HashSet<String>(), Offset.BEGINNING, false)));
        host.lua("store.restore()");

        // Per page, the receipts come first, then the revoked SKUs. The failure event has no
        // product, so tostring gives nil.
        assertEquals("restored noads,restored vip,restored coins,revoked old,failed nil", host.lua(
                "local s = {} for i, t in ipairs(transactions) do s[i] = t.state .. ' ' .. tostring(t.productIdentifier) end"
                + " return table.concat(s, ',')"));
        assertEquals("request-2", host.lua("return transactions[5].identifier"));
        assertTrue(sdk.nextPurchaseUpdatesResponses.isEmpty());
    }

    @Test
    public void stackDumpLogsEachValueOnTheStack() {
        final List<String> logged = new ArrayList<String>();
        // Collects each message sent to the AmazonIAP java.util.logging logger, so the dump's
        // output can be compared.
        Logger.getLogger("AmazonIAP").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        LuaState L = host.L;
        L.pushString("coins");
        L.pushJavaObject(2.5);
        L.pushBoolean(true);
        L.newTable(0, 0);
        Utils.stackDump(L);
        // The order matches the push order, so the dump runs from the bottom of the stack up. A
        // table logs as its type name, and a final marker line follows the values.
        assertEquals(Arrays.asList("coins", "2.5", "true", "table", "DUMP COMPLETE"), logged);
    }
}
