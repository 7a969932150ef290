/*
 * Holds the shared string constants for Lua function names, library fields and event keys,
 * together with helpers for building transaction maps, dumping the Lua stack and logging.
 * transactionFromReceipt turns a purchase state and optional receipt into a flat map of strings,
 * which LuaBridge.purchaseCallBack copies into a Lua table. Log picks its destination from the
 * static isTest flag, which MockSDK sets, so logging changes process-wide once a mock is built.
 */
package plugin.amazon.iap;

import com.amazon.inapp.purchasing.Receipt;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

import java.util.Hashtable;
import java.util.logging.Logger;

public class Utils {
	
    private Utils() {
        
    }

    public static final String FUNC_INIT = "init";
    public static final String FUNC_LOAD_PRODUCTS = "loadProducts";
    public static final String FUNC_PURCHASE = "purchase";
    public static final String FUNC_FINISH_TRANSACTION = "finishTransaction";
    public static final String FUNC_RESTORE = "restore";
    public static final String FUNC_GET_USER_ID = "getUserId";
    public static final String FUNC_IS_SANDBOX_MODE = "isSandboxMode";

    /**
     * These names become fields of the Lua library table set in registerLibrary.
     */
    public static final String FIELD_CAN_LOAD_PRODUCTS = "canLoadProducts";
    public static final String FIELD_CAN_MAKE_PURCHASES = "canMakePurchases";
    public static final String FIELD_TARGET = "target";
    public static final String FIELD_IS_ACTIVE = "isActive";
    
    public static final String KEY_PRODUCTS = "products";
    public static final String KEY_ERROR_STRING = "errorString";
    public static final String KEY_INVALID_PRODUCTS = "invalidProducts";
	public static final String KEY_TRANSACTION = "transaction";
	public static final String STATE_PURCHASED = "purchased";
	public static final String STATE_FAILED = "failed";
	public static final String STATE_REVOKED = "revoked";
	public static final String STATE_RESTORED = "restored";
	public static final String KEY_ERROR_TYPE = "errorType";
	public static final String KEY_STATE = "state";
	public static final String KEY_PRODUCT_IDENTIFIER = "productIdentifier";
	public static final String KEY_IDENTIFIER = "identifier";
	public static final String KEY_RECEIPT = "receipt";
	public static final String KEY_SUBSCRIPTION_START = "subscriptionStartDate";
	public static final String KEY_SUBSCRIPTION_STOP = "subscriptionEndDate";
	public static final String KEY_ITEM_TYPE = "itemType";
	public static final String KEY_USERID = "userId";

	public static final String KEY_TITLE = "title";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_LOCALIZED_PRICE = "localizedPrice";
	public static final String TAG = "Corona";
	private static final Logger LOGGER = Logger.getLogger("AmazonIAP");
    /**
     * Mutable and static: MockSDK sets it to true, and nothing shown here sets it back.
     */
    public static boolean isTest = false;
    
    /**
     * Creates a transaction from the information retrieved 
     *  @param state		the state of this transaction
     *  @param receipt		the receipt of the purchase, may be null
     *  @param identifier	the request identifier
     *  @param userId		the id of the current user
     *  @return	A Hashtable of Strings that can be easily mapped to a Lua table
     */
    public static Hashtable<String, String> transactionFromReceipt(String state, Receipt receipt, String identifier, String userId) {
    	// Hashtable rejects null values, so a null identifier, userId or state throws
    	// NullPointerException at these puts.
    	Hashtable<String, String> transaction = new Hashtable<String, String>();
    	
		transaction.put(KEY_IDENTIFIER, identifier);
		transaction.put(KEY_USERID, userId);
    	
		transaction.put(KEY_STATE, state);
    	// Without a receipt the map holds only identifier, userId and state.
    	if(receipt != null) {
    		Log("Processing SKU: " + receipt.getSku());
	    	transaction.put(KEY_PRODUCT_IDENTIFIER, receipt.getSku());
	    	transaction.put(KEY_RECEIPT, receipt.getPurchaseToken());
	    	// getItemType is dereferenced directly, so a receipt with no item type would throw
	    	// here.
	    	transaction.put(KEY_ITEM_TYPE, receipt.getItemType().toString());
	    	// Start and end times are stored as decimal strings of getTime(), so a value of 1000
	    	// becomes "1000"; the end is added only when present.
	    	if(receipt.getSubscriptionPeriod() != null) {
	    		transaction.put(KEY_SUBSCRIPTION_START, 
	    				String.valueOf(receipt.getSubscriptionPeriod().getStartDate().getTime()));
	    		if(receipt.getSubscriptionPeriod().getEndDate() != null) {
	    			transaction.put(KEY_SUBSCRIPTION_STOP, 
		    				String.valueOf(receipt.getSubscriptionPeriod().getEndDate().getTime()));
	    		}
	    	}
    	}
    	else {
    		Log("Receipt WAS NULL!");
    	}
    	return transaction;
    }
	
	/**
	 * Displays the contents of the lua stack for debugging purposes
	 */
	public static void stackDump(LuaState L) {
		// Logs each slot from 1, the bottom, up to the top; strings, booleans and numbers print as
		// values, and any other type prints only its display name.
		int top = L.getTop();
		for(int i = 1; i <= top; i++) {
			LuaType t = L.type(i);
			switch (t) {
				case STRING:
					Utils.Log(L.toString(i));
					break;
				case BOOLEAN:
					Utils.Log(L.toBoolean(i) ? "true" : "false");
					break;
				case NUMBER:
					Utils.Log(String.valueOf(L.toNumber(i)));
					break;
				default:
					Utils.Log(t.displayText());
					break;
			}
		}
		Utils.Log("DUMP COMPLETE");
	}


    /**
     * Sends a string to be logged
     * @param message the message to be logged
     */
	public final static void Log(String message) {
		// When testing, messages go to java.util.logging at info level; otherwise to Android's log
		// at error level under the tag "AmazonCorona".
		if(isTest) {
			LOGGER.info(message);
		}
		else {
			android.util.Log.e("AmazonCorona", message);
		}
	}
}
