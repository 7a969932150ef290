/*
 * Stands in for the purchasing SDK in tests by answering each request at once, on the calling
 * thread, with a response a test has preset in the package-private fields. Every initiate call
 * hands its canned response straight to the registered observer and returns nextRequestId.
 * Constructing it switches Utils logging to java.util.logging and uses a test task dispatcher.
 * Because registerObserver immediately reports the SDK as available, the user-id response has to
 * be prepared before LuaBridge.init runs.
 */
package plugin.amazon.iap;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingObserver;

import java.util.List;
import java.util.Set;

import plugin.amazon.iap.runnable.TaskDispatcher;
import plugin.amazon.iap.runnable.TestTaskDispatcher;

public class MockSDK implements SDKInterface {

    private TaskDispatcher taskDispatcher;

    public MockSDK() {
        taskDispatcher = new TestTaskDispatcher(this);
        // The flag is static, so every Utils.Log call in the process goes to java.util.logging
        // from this point on.
        Utils.isTest = true;
    }
    // Members for the callbacks
    String nextRequestId;
    /**
     * Consumed front first, one response per restore call.
     */
    List<PurchaseUpdatesResponse> nextPurchaseUpdatesResponses;
    PurchaseResponse nextPurchaseResponse;
    ItemDataResponse nextItemDataResponse;
    GetUserIdResponse nextUserIdResponse;
    boolean isSandBoxMode;
    PurchasingObserver observer;

    // The methods the SDKInterface implements
    @Override
    public void registerObserver(PurchasingObserver purchasingObserver) {
        this.observer = purchasingObserver;
        // With CoronaPurchasingObserver, this call goes on to initiateGetUserIdRequest on this
        // mock, so nextUserIdResponse must already be set.
        observer.onSdkAvailable(this.isSandBoxMode);
    }

    @Override
    public String initiateGetUserIdRequest() {
        observer.onGetUserIdResponse(nextUserIdResponse);
        return nextRequestId;
    }

    @Override
    public String initiatePurchaseRequest(String sku) {
        // The sku is ignored; the same preset response is delivered whatever item is requested.
        observer.onPurchaseResponse(nextPurchaseResponse);
        return nextRequestId;
    }

    @Override
    public String initiateItemDataRequest(Set<String> skus) {
        observer.onItemDataResponse(nextItemDataResponse);
        return nextRequestId;
    }

    @Override
    public String initiatePurchaseUpdatesRequest(Offset offset) {
        // Each call removes the first element, so an empty list throws IndexOutOfBoundsException;
        // the offset is ignored.
        PurchaseUpdatesResponse next = nextPurchaseUpdatesResponses.remove(0);
        observer.onPurchaseUpdatesResponse(next);
        return nextRequestId;

    }

    @Override
    public boolean isTest() {
        // Returning true skips init's blocking wait and allows the LuaBridge test-state accessors.
        return true;
    }

    @Override
    public TaskDispatcher getTaskDispatcher() {
        return taskDispatcher;
    }
}
