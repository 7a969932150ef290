/*
 * Connects SDKInterface to the real Amazon purchasing SDK by delegating each request to the static
 * PurchasingManager methods and returning the request id they give. Because isTest returns false,
 * LuaBridge.init blocks until the user id arrives, and the test-state accessors throw. Each
 * instance creates one CoronaTaskDispatcher bound to itself, and getTaskDispatcher returns that
 * same dispatcher on every call.
 */
package plugin.amazon.iap;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.PurchasingObserver;

import java.util.Set;

import plugin.amazon.iap.runnable.CoronaTaskDispatcher;
import plugin.amazon.iap.runnable.TaskDispatcher;

public class ProdSDK implements SDKInterface {

    private TaskDispatcher taskDispatcher;

    public ProdSDK() {
        taskDispatcher = new CoronaTaskDispatcher(this);
    }

    @Override
    public void registerObserver(PurchasingObserver purchasingObserver) {
        // Registration is static on PurchasingManager, not per instance; the SDK then calls back
        // onSdkAvailable.
        PurchasingManager.registerObserver(purchasingObserver);
    }

    @Override
    public String initiateGetUserIdRequest() {
        // Results arrive later through the observer, not in this return value.
        return PurchasingManager.initiateGetUserIdRequest();
    }

    @Override
    public String initiatePurchaseRequest(String sku) {
        return PurchasingManager.initiatePurchaseRequest(sku);
    }

    @Override
    public String initiateItemDataRequest(Set<String> skus) {
        return PurchasingManager.initiateItemDataRequest(skus);
    }

    @Override
    public String initiatePurchaseUpdatesRequest(Offset offset) {
        return PurchasingManager.initiatePurchaseUpdatesRequest(offset);
    }

    @Override
    public boolean isTest() {
        return false;
    }

    @Override
    public TaskDispatcher getTaskDispatcher() {
        return taskDispatcher;
    }
}
