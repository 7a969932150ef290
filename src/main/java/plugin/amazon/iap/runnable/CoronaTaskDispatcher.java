/*
 * Implements TaskDispatcher by wrapping each store response in a CoronaRuntimeTask and sending it
 * to the Corona activity's runtime task dispatcher. No work happens in the calling method beyond
 * building and sending the task. When the task executes, it builds the matching response runnable
 * with the Lua state of the runtime running it and calls run directly. The SDK reference is used
 * only by purchase updates, so that the runnable can request further pages.
 */
package plugin.amazon.iap.runnable;

import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;

import plugin.amazon.iap.LuaBridge;
import plugin.amazon.iap.SDKInterface;

public class CoronaTaskDispatcher implements TaskDispatcher {
	
	/**
	 * Handed only to PurchaseUpdatesResponseRunnable, which calls initiatePurchaseUpdatesRequest
	 * on it while more updates remain.
	 */
	private final SDKInterface SDK;
	
	public CoronaTaskDispatcher(SDKInterface SDK) {
		this.SDK = SDK;
	}
	
	public void processItemDataResponse(final ItemDataResponse response, final LuaBridge bridge) {
		
		CoronaRuntimeTask task = new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				// The Lua state is read from the runtime executing the task, not captured when the
				// task is sent.
				ItemDataResponseRunnable runnable = new ItemDataResponseRunnable(runtime.getLuaState(), response, bridge);
				runnable.run();
			}
		};
		
		// Returns once the task is sent; the bridge callback runs later, when the runtime executes
		// the task.
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(task);
		
	}
	
	public void processPurchaseResponse(final PurchaseResponse response, final LuaBridge bridge) {
		
		CoronaRuntimeTask task = new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				PurchaseResponseRunnable runnable = new PurchaseResponseRunnable(runtime.getLuaState(), response, bridge);
				runnable.run();
			}
		};
		
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(task);
		
	}
	
	public void processPurchaseUpdatesResponse(final PurchaseUpdatesResponse response, final LuaBridge bridge) {
		
		CoronaRuntimeTask task = new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				PurchaseUpdatesResponseRunnable runnable = new PurchaseUpdatesResponseRunnable(runtime.getLuaState(), response, bridge, SDK);
				runnable.run();
			}
		};
		
		CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(task);
		
	}
	
}
