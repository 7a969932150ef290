/*
 * Exposes the Amazon in-app purchasing calls to Lua and carries SDK results back into Lua
 * callbacks. registerLibrary builds the Lua library table and keeps a registry reference to it.
 * init stores the purchase callback, registers the observer and, outside tests, blocks until the
 * user id arrives, then marks the library active. purchase, loadProducts and restore start SDK
 * requests. The observer's responses go through the SDK's task dispatcher, and purchaseCallBack
 * and loadProductsCallBack then build event tables and invoke the stored Lua functions.
 */
package plugin.amazon.iap;

import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingObserver;
import com.naef.jnlua.LuaRuntimeException;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LuaBridge {
	
	private static final String TAG = "Corona";
	/**
	 * Registry reference to the library table, used by init to flip its isActive field after
	 * registration.
	 */
	private int libReference;
	/**
	 * Registry reference to the Lua function passed to init; purchaseCallBack calls it for every
	 * transaction event.
	 */
	private int onPurchaseCallback;
	private int onListProductsCallback;
	private PurchasingObserver observer;
	private LuaState TestLuaState;
	/**
	 * Stays null until the observer reports an id, and init waits on exactly this condition.
	 */
	private String userId;
	private boolean isSandBoxMode;
	/**
	 * Set only by init; purchase refuses to run while it is false.
	 */
	private boolean isActive;
	
	private SDKInterface SDK;
	
	public LuaBridge(SDKInterface sdk) {
		this.SDK = sdk;
	}

    public void setObserver(PurchasingObserver observer) {
        this.observer = observer;
    }
	
	/**
	 * Expects the library name at stack index 1 and returns 1, leaving the library table on the
	 * Lua stack as the module value.
	 */
	public int registerLibrary(LuaState L) {
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new InitWrapper(),
				new LoadProductsWrapper(),
				new PurchaseWrapper(),
				new FinishTransactionWrapper(),
				new RestoreWrapper(),
				new GetUserIdWrapper(),
				new isSandboxModeWrapper()
		};
		synchronized(L) {
			String libName = L.toString(1);
			// The name is popped so that the table register leaves behind becomes the only slot,
			// at index 1, and each setField(-2) below targets it.
			L.pop(1);
			L.register(libName, luaFunctions);
			
			//set up the library's fields
			L.pushBoolean(true);
			L.setField(-2, Utils.FIELD_CAN_LOAD_PRODUCTS);
			L.pushBoolean(true);
			L.setField(-2, Utils.FIELD_CAN_MAKE_PURCHASES);
			L.pushString("amazon");
			L.setField(-2, Utils.FIELD_TARGET);
			L.pushBoolean(false);
			L.setField(-2, Utils.FIELD_IS_ACTIVE);
			
			// Pushes a copy of the table because ref pops the value it stores, and the original
			// must stay on the stack as the return value.
			L.pushValue(1);
			
			libReference = L.ref(LuaState.REGISTRYINDEX);
		}
		return 1;
	}
	
	/**
	 * setObserver must be called first; the single argument has to be a function, otherwise
	 * checkNumArgs or checkType throws.
	 */
	public int init(LuaState L) {
	    checkNumArgs(L, 1);
		if(observer == null) {
			throw new LuaRuntimeException("You must first call LuaBridge.setObserver!");
		}
		int luaFunctionStackIndex = 1;
		synchronized(L) {
			L.checkType(luaFunctionStackIndex, LuaType.FUNCTION);
			L.pushValue(luaFunctionStackIndex);
			onPurchaseCallback = L.ref(LuaState.REGISTRYINDEX);
			// The pop removes the copy pushed for ref, which was already popped by ref; the
			// function argument itself is cleared later by the final pop.
			L.pop(1);//the registry now holds the callback
			
			// Waiting on this object pairs with the notifyAll in
			// CoronaPurchasingObserver.onGetUserIdResponse, which runs after setUserId.
			synchronized(this) {
                SDK.registerObserver(observer);
				// A test SDK answers registerObserver synchronously, so there is nothing to wait
				// for and the loop is skipped.
				if(!SDK.isTest()) {
					try {
					    //Block init until the response from Amazon comes in
                        while(userId == null) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait and init carries on, so userId may still be
                        // null here.
                        Utils.Log(e.toString());
                    }
				}
			}
			
			//update amazon.isActive
			L.rawGet(LuaState.REGISTRYINDEX, libReference);
			L.pushBoolean(true);
			L.setField(-2, Utils.FIELD_IS_ACTIVE);
			
			L.pop(L.getTop());
			isActive = true;
			return 0;
		}
	}

	public int purchase(LuaState L) {
		checkNumArgs(L, 1);
		String sku = L.checkString(1);
		// The stack is cleared before the active check, so a call made before init throws with an
		// empty stack.
		L.pop(L.getTop());
		if(!isActive){
			throw new LuaRuntimeException("You have not correctly " +
				"initialized the Amazon IAP Plugin. Call init(storeListener) first");
		}
		SDK.initiatePurchaseRequest(sku);
		return 0;
	}
	
	public int getUserId(LuaState L) {
		checkNumArgs(L, 0);
		// Before the observer reports an id, userId is null.
		L.pushString(userId);
		return 1;
	}
	
	public int isSandboxMode(LuaState L) {
		checkNumArgs(L, 0);
		L.pushBoolean(isSandBoxMode);
		return 1;
	}
	
	public int restore(LuaState L) {
	    checkNumArgs(L,0);
		// Offset.BEGINNING asks the SDK for purchase updates from the start rather than from a
		// saved position.
		SDK.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
		return 0;
	}

	public int finishTransaction(LuaState L) {
		return 0;
	}
	
	/**
	 * Takes a table of SKUs and a callback function; for example {"a", "b", "a"} becomes the set
	 * {a, b}, since only the values are read and duplicates collapse.
	 */
	public int loadProducts(LuaState L) {
		checkNumArgs(L, 2);
		Set<String> items = new HashSet<String>();
		synchronized(L) {
			L.checkType(1, LuaType.TABLE);
			L.checkType(2, LuaType.FUNCTION);
			L.pushNil();
			while(L.next(1)) {
				String item = L.toString(-1);
				items.add(item);
				L.pop(1);
			}
			L.pushValue(2);
			// Every call replaces the stored callback reference, so loadProductsCallBack answers
			// the most recent caller.
			onListProductsCallback = L.ref(LuaState.REGISTRYINDEX);
		}
		L.pop(L.getTop());
		SDK.initiateItemDataRequest(items);
		return 0;
	}
	public void purchaseResponse(PurchaseResponse response) {
		// The dispatcher receives this bridge along with the response.
		SDK.getTaskDispatcher().processPurchaseResponse(response, this);
	}
	
	public void purchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdateResponse) {
		SDK.getTaskDispatcher().processPurchaseUpdatesResponse(purchaseUpdateResponse, this);
	}
	
	public void itemDataResponse(ItemDataResponse itemDataResponse) {
		SDK.getTaskDispatcher().processItemDataResponse(itemDataResponse, this);
	}
	
	/**
	 * Calls the init callback with one event table shaped as { transaction = { key = value, ... }
	 * }; for example a map holding state "purchased" reaches Lua as event.transaction.state ==
	 * "purchased".
	 */
	public void purchaseCallBack(LuaState luaState, Map<String, String> transaction) {
		synchronized(luaState) {
			luaState.rawGet(LuaState.REGISTRYINDEX, onPurchaseCallback);
			luaState.newTable(0, 1);
			luaState.newTable(0, transaction.size());
			for(Map.Entry<String, String> entry : transaction.entrySet()) {
				luaState.pushString(entry.getValue());
				luaState.setField(-2, entry.getKey());
			}
			luaState.setField(-2, Utils.KEY_TRANSACTION);
			// Passes one argument, the event table, and expects no results; the callback function
			// is consumed by the call.
			luaState.call(1, 0);
		}
	}
	
	/**
	 * Calls the loadProducts callback with { products = {...}, invalidProducts = {...} }, where
	 * both are arrays numbered from 1.
	 */
	public void loadProductsCallBack(LuaState luaState, List<Map<String, Object>> products, Set<String> unavailableSKUs) {
		synchronized(luaState) {
			luaState.rawGet(LuaState.REGISTRYINDEX, onListProductsCallback);
			luaState.newTable(0, 1);
			luaState.newTable(0, products.size());
			int i = 1;
			for(Map<String, Object> object : products) {
				luaState.newTable(0, object.size());
				for(Map.Entry<String, Object> field : object.entrySet()) {
					luaState.pushJavaObject(field.getValue());
					luaState.setField(-2, field.getKey());
				}
				// Stores the product table under the next integer key, so two products become
				// products[1] and products[2].
				luaState.rawSet(-2, i);
				i++;
			}
			luaState.setField(-2, Utils.KEY_PRODUCTS);
			luaState.newTable(0, unavailableSKUs.size());
			i = 1;
			// Unavailable SKUs are numbered in the set's iteration order, which is not tied to the
			// request order.
			for(String sku : unavailableSKUs) {
				luaState.pushString(sku);
				luaState.rawSet(-2, i);
				i++;
			}
			luaState.setField(-2, Utils.KEY_INVALID_PRODUCTS);
			luaState.call(1, 0);
		}
		
	}
	
	public void setUserId(String userId) {
	    this.userId = userId;
	}
	
	public void setIsSandBoxMode(boolean isSandBoxMode) {
	    this.isSandBoxMode = isSandBoxMode;
	}
	
	/**
	 * Each wrapper pairs a Lua-visible function name from Utils with the bridge method it calls,
	 * and registerLibrary installs all seven.
	 */
	private class InitWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return Utils.FUNC_INIT;
		}

		@Override
		public int invoke(LuaState L) {
			return init(L);
		}
	}
	
	private class LoadProductsWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return Utils.FUNC_LOAD_PRODUCTS;
		}

		@Override
		public int invoke(LuaState L) {
			return loadProducts(L);
		}
	}
	
	private class PurchaseWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return Utils.FUNC_PURCHASE;
		}

		@Override
		public int invoke(LuaState L) {
			return purchase(L);
		}
	}

	private class FinishTransactionWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return Utils.FUNC_FINISH_TRANSACTION;
		}

		@Override
		public int invoke(LuaState L) {
			return finishTransaction(L);
		}
	}
	
	private class RestoreWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return Utils.FUNC_RESTORE;
		}

		@Override
		public int invoke(LuaState L) {
			return restore(L);
		}
	}
	
	private class GetUserIdWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return Utils.FUNC_GET_USER_ID;
		}

		@Override
		public int invoke(LuaState L) {
			return getUserId(L);
		}
	}
	
	private class isSandboxModeWrapper implements NamedJavaFunction {

        @Override
        public String getName() {
            return Utils.FUNC_IS_SANDBOX_MODE;
        }

        @Override
        public int invoke(LuaState L) {
            return isSandboxMode(L);
        }
    }


    /**
     * Check to see if the required number of arguments have been passed in.
     * 
     * @param luaState the Lua state whose stack is checked
     * @param numArguments the required number of arguments
     * @throws LuaRuntimeException if the number of arguments does not match the required number
     */
    void checkNumArgs(LuaState luaState, int numArguments) {
        // The count has to match exactly, so extra arguments fail as well; loadProducts called
        // with three values throws.
        if (luaState.getTop() != numArguments) {
            throw new LuaRuntimeException(
                    "This function requires " + numArguments + " arguments");
        }
    }
    
    /**
     * This method is only to be used for testing	
     * @return the Lua state set for testing
     */
    public LuaState getTestLuaState() {
		// Any SDK whose isTest is false makes both test-state accessors throw.
		if(!SDK.isTest()) {
			throw new RuntimeException("This method should only be called in testing!");
		}
		return TestLuaState;
    }

	public void setTestLuaState(LuaState L) {
		if(!SDK.isTest()) {
			throw new RuntimeException("This method should only be called in testing!");
		}
		TestLuaState = L;
	}

}
