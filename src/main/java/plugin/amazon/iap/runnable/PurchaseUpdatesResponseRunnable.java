/*
 * Delivers one page of purchase updates to Lua, calling the bridge's purchaseCallBack once per
 * transaction. On SUCCESSFUL, each receipt of type ENTITLED, SUBSCRIPTION or CONSUMABLE becomes a
 * restored transaction; after all receipts, each revoked SKU becomes a revoked transaction. FAILED
 * yields a single failed transaction carrying only state and request id, and any other status
 * sends nothing. Exceptions inside this handling are logged and swallowed. Afterwards, if the
 * response reports more updates, the SDK is asked for the next page starting at the response's
 * offset.
 */
package plugin.amazon.iap.runnable;

import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.naef.jnlua.LuaState;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import plugin.amazon.iap.LuaBridge;
import plugin.amazon.iap.SDKInterface;
import plugin.amazon.iap.Utils;

public class PurchaseUpdatesResponseRunnable extends CoronaRunnable {
	
	private final PurchaseUpdatesResponse response;
	private final LuaBridge bridge;
	private final SDKInterface SDK;
	private final LuaState luaState;
	
	public PurchaseUpdatesResponseRunnable(LuaState luaState, PurchaseUpdatesResponse response, LuaBridge bridge, SDKInterface SDK) {
		this.response = response;
		this.bridge = bridge;
		this.SDK = SDK;
		this.luaState = luaState;
	}

	public void run() {
		try {
			Map<String, String> transaction = new HashMap<String, String>();
			
			switch (this.response.getPurchaseUpdatesRequestStatus()) {
			
				case SUCCESSFUL:
	
					// Receipts are reported before revocations, so Lua sees all restores for the
					// page first.
					for (Receipt receipt : this.response.getReceipts()) {
						// Receipts of any item type other than the three listed are skipped
						// without a callback.
						switch (receipt.getItemType()) {
							case ENTITLED:
							case SUBSCRIPTION:
							case CONSUMABLE:
								transaction = Utils.transactionFromReceipt(Utils.STATE_RESTORED, 
										receipt, 
										this.response.getRequestId(), 
										this.response.getUserId());
								
								transaction.put(Utils.KEY_IDENTIFIER, this.response.getRequestId());
								
								this.bridge.purchaseCallBack(this.luaState, 
										transaction);
								break;
							default:
								break;
						}
					}
					
					for (String revokedSKU : this.response.getRevokedSkus()) {
						// A revoked SKU has no receipt, so null is passed and the SKU is stored as
						// the product identifier afterwards.
						transaction = Utils.transactionFromReceipt(Utils.STATE_REVOKED, 
								null, 
								this.response.getRequestId(), 
								this.response.getUserId());
						
						transaction.put(Utils.KEY_PRODUCT_IDENTIFIER, revokedSKU);
						
						this.bridge.purchaseCallBack(this.luaState,
								transaction);
					}
					
					break;
					
				case FAILED:
					// Holds only state and identifier, unlike the receipt-based transactions
					// above.
					transaction = new Hashtable<String, String>();
					transaction.put(Utils.KEY_STATE, Utils.STATE_FAILED);
					transaction.put(Utils.KEY_IDENTIFIER, this.response.getRequestId());
					
					this.bridge.purchaseCallBack(this.luaState,
						transaction);
					break;
					
				default:
					break;
			}
			
		} catch(Exception e) {
			Utils.Log("Unknown exception: " + e.getMessage());
			e.printStackTrace();
		}
		
		// Page through remaining updates
		if ( this.response.isMore() ) {
			// Placed after the try/catch, so the next page is still requested when handling this
			// page threw.
			this.SDK.initiatePurchaseUpdatesRequest(this.response.getOffset());
		}
	}
	
}
