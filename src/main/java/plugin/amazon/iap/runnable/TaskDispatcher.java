/*
 * Contract for handing each of the three store response kinds, together with the LuaBridge that
 * delivers results to Lua, to code that decides how and when they are processed.
 */
package plugin.amazon.iap.runnable;

import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;

import plugin.amazon.iap.LuaBridge;

public interface TaskDispatcher {
	
	public void processItemDataResponse(ItemDataResponse response, LuaBridge bridge);
	
	public void processPurchaseResponse(PurchaseResponse response, LuaBridge bridge);
	
	/**
	 * Implementations pair this with an SDK reference so further update pages can be requested.
	 */
	public void processPurchaseUpdatesResponse(PurchaseUpdatesResponse response, LuaBridge bridge);
	
}
