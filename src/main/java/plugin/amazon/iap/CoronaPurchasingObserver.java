/*
 * Receives callbacks from the Amazon purchasing SDK and relays them to a shared LuaBridge. When
 * the SDK reports it is available, the observer asks for the user id and records the sandbox flag
 * on the bridge. The user-id response stores the id and then wakes every thread waiting on the
 * bridge's monitor, which is what lets LuaBridge.init stop blocking. Purchase, purchase-update and
 * item-data responses are passed on unchanged.
 */
package plugin.amazon.iap;

import android.app.Activity;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingObserver;

public class CoronaPurchasingObserver extends PurchasingObserver {
    
    private LuaBridge bridge;
    private SDKInterface SDK;
    
    public CoronaPurchasingObserver(Activity activity, LuaBridge bridge, SDKInterface sdk) {
        super(activity);
        this.bridge = bridge;
        this.SDK = sdk;
    }

    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        // Requesting the user id here means init's wait only ends once this request has been
        // answered.
        SDK.initiateGetUserIdRequest();
        bridge.setIsSandBoxMode(isSandboxMode);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        bridge.purchaseResponse(purchaseResponse);
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdateResponse) {
        bridge.purchaseUpdatesResponse(purchaseUpdateResponse);
    }

    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
        bridge.itemDataResponse(itemDataResponse);
    }

    @Override
    public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
        String userId = getUserIdResponse.getUserId();
        // A missing id is replaced so that the bridge's userId becomes non-null, which init's wait
        // loop needs in order to exit.
        if(userId == null) {
            userId = "unknown";
        }
        bridge.setUserId(userId);
        // The id is set before notifying, so a waiting init that rechecks its loop condition sees
        // it; notifyAll needs the bridge's monitor, which is the same object init waits on.
        synchronized (bridge) {
            bridge.notifyAll();
        }
    }
}
