/*
 * Abstracts the purchasing SDK so that LuaBridge and the observer work the same way with the real
 * SDK or a scripted one for tests.
 */
package plugin.amazon.iap;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingObserver;

import java.util.Set;

import plugin.amazon.iap.runnable.TaskDispatcher;

public interface SDKInterface {

    void registerObserver(PurchasingObserver purchasingObserver);

    String initiateGetUserIdRequest();

    String initiatePurchaseRequest(String sku);

    String initiateItemDataRequest(Set<String> skus);

    String initiatePurchaseUpdatesRequest(Offset offset);

    /**
     * True skips init's wait for the user id and permits the test-only accessors.
     */
    boolean isTest();

    TaskDispatcher getTaskDispatcher();
}
