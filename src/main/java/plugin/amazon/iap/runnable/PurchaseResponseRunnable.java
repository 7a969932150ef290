/*
 * Converts a single purchase response into one transaction table and passes it to the bridge's
 * purchaseCallBack. SUCCESSFUL becomes a purchased transaction and ALREADY_ENTITLED a restored
 * one, both built from the receipt; any other status becomes a failed transaction. A
 * LuaRuntimeException from the callback is logged and rethrown, while other exceptions propagate
 * without logging.
 */
package plugin.amazon.iap.runnable;

import com.amazon.inapp.purchasing.PurchaseResponse;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;

import java.util.Hashtable;

import plugin.amazon.iap.LuaBridge;
import plugin.amazon.iap.Utils;

public class PurchaseResponseRunnable extends CoronaRunnable {
	
	private final LuaState luaState;
	private final PurchaseResponse response;
	private final LuaBridge bridge;
	
	public PurchaseResponseRunnable(LuaState luaState, PurchaseResponse response, LuaBridge bridge) {
		this.luaState = luaState;
		this.response = response;
		this.bridge = bridge;
	}

	public void run() {
		try {
			Hashtable<String, String> transaction;
			
			switch (this.response.getPurchaseRequestStatus()) {
				case SUCCESSFUL:
					transaction = Utils.transactionFromReceipt(Utils.STATE_PURCHASED, this.response.getReceipt(), this.response.getRequestId(), this.response.getUserId());
					break;
				case ALREADY_ENTITLED:
					transaction = Utils.transactionFromReceipt(Utils.STATE_RESTORED, this.response.getReceipt(), this.response.getRequestId(), this.response.getUserId());
					break;
				// Failure has no receipt, so the table is built by hand; the status name fills
				// both error type and error string, e.g. a status named FAILED gives "FAILED" for
				// both.
				default:
					// Hashtable rejects null values, so the request id and user id put below must
					// be non-null.
					transaction = new Hashtable<String, String>();
					transaction.put(Utils.KEY_STATE, Utils.STATE_FAILED);
					transaction.put(Utils.KEY_ERROR_TYPE, this.response.getPurchaseRequestStatus().toString());
					transaction.put(Utils.KEY_ERROR_STRING, this.response.getPurchaseRequestStatus().toString());
					transaction.put(Utils.KEY_IDENTIFIER, this.response.getRequestId());
					transaction.put(Utils.KEY_USERID, this.response.getUserId());
					break;
			}
			
			this.bridge.purchaseCallBack(this.luaState,
				transaction);
		} catch(LuaRuntimeException e) {
			Utils.Log(e.toString());
			Utils.Log(e.getMessage());
			// Logs the Lua-side stack as well as the Java message before the exception is rethrown
			// to the caller.
			Utils.Log(e.getLuaStackTrace().toString());
			throw e;
		}
	}
	
}
