/*
 * Implements TaskDispatcher without the Corona runtime: each method builds the matching response
 * runnable and runs it at once on the caller's thread. All three use the Lua state returned by the
 * bridge's getTestLuaState, so callbacks have already run when each method returns. Exceptions the
 * runnable rethrows, such as a LuaRuntimeException from a purchase, reach the caller directly.
 */
package plugin.amazon.iap.runnable;

import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;

import plugin.amazon.iap.LuaBridge;
import plugin.amazon.iap.SDKInterface;

public class TestTaskDispatcher implements TaskDispatcher {
	
	private final SDKInterface SDK;
	
	public TestTaskDispatcher(SDKInterface SDK) {
		this.SDK = SDK;
	}
	
	public void processItemDataResponse(ItemDataResponse response, LuaBridge bridge) {
		
		// The test Lua state is fetched from the bridge on every call, not cached here.
		ItemDataResponseRunnable runnable = new ItemDataResponseRunnable(bridge.getTestLuaState(), response, bridge);
		runnable.run();
		
	}
	
	public void processPurchaseResponse(PurchaseResponse response, LuaBridge bridge) {
		
		PurchaseResponseRunnable runnable = new PurchaseResponseRunnable(bridge.getTestLuaState(), response, bridge);
		runnable.run();
		
	}
	
	public void processPurchaseUpdatesResponse(PurchaseUpdatesResponse response, LuaBridge bridge) {
		
		// The stored SDK lets the runnable request the next page synchronously when the response
		// reports more updates.
		PurchaseUpdatesResponseRunnable runnable = new PurchaseUpdatesResponseRunnable(bridge.getTestLuaState(), response, bridge, this.SDK);
		runnable.run();
		
	}
	
}
