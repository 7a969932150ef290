/*
 * Turns an item data response into a list of product maps and hands it, with the response's
 * unavailable SKUs, to the bridge's loadProductsCallBack. Only the two successful statuses fill
 * the list; for any other status the callback still runs, with an empty list. Any exception,
 * including one from the callback, is logged and swallowed, so nothing propagates to the
 * dispatcher.
 */
package plugin.amazon.iap.runnable;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.naef.jnlua.LuaState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.amazon.iap.LuaBridge;
import plugin.amazon.iap.Utils;

public class ItemDataResponseRunnable extends CoronaRunnable {
	
	private final LuaState luaState;
	private final ItemDataResponse response;
	private final LuaBridge bridge;
	
	public ItemDataResponseRunnable(LuaState luaState, ItemDataResponse response, LuaBridge bridge) {
		this.luaState = luaState;
		this.response = response;
		this.bridge = bridge;
	}

	public void run() {
		try {
			// Starts empty so that a non-successful status still produces a valid, empty product
			// list for Lua.
			List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
			
			switch (this.response.getItemDataRequestStatus()) {
				case SUCCESSFUL:
				case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
					// Products are keyed by the response's item map, so the list order follows
					// that map's iteration order.
					for (Map.Entry<String, Item> entry : response.getItemData().entrySet()) {
						Map<String, Object> product = new HashMap<String, Object>();
						
						product.put(Utils.KEY_TITLE, entry.getValue().getTitle());
						product.put(Utils.KEY_DESCRIPTION, entry.getValue().getDescription());
						product.put(Utils.KEY_LOCALIZED_PRICE, entry.getValue().getPrice());
						product.put(Utils.KEY_PRODUCT_IDENTIFIER, entry.getValue().getSku());
						product.put(Utils.KEY_ITEM_TYPE, entry.getValue().getItemType().toString());
						// Every product in one response gets the same identifier, the request id.
						product.put(Utils.KEY_IDENTIFIER, response.getRequestId());
						
						products.add(product);
					}
					break;
					
				default:
					break;
			}

			// Called on every path that reaches it, whatever the status; the unavailable SKUs come
			// from the response unchanged.
			this.bridge.loadProductsCallBack(this.luaState, products, response.getUnavailableSkus());
		} catch(Exception e) {
			Utils.Log(e.getMessage());
			Utils.Log(e.toString());
		}
	}
	
}
