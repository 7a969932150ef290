/*
 * Stand-in for the store's in-app purchasing SDK (billing, so a sandbox that answers unpaid): it
 * answers each request at once, inside the call, through the registered observer. Items come from
 * the JSON catalogue named by system property amazon.sdktester; nothing is ever paid. Not the real
 * SDK; see README.md.
 */
package com.amazon.inapp.purchasing;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {

    private static PurchasingObserver observer;

    private PurchasingManager() {
    }

    public static void registerObserver(PurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        // The flag is always true here; the SDK reports false when the app runs against the live
        // store.
        observer.onSdkAvailable(true);
    }

    public static String initiateGetUserIdRequest() {
        String requestId = UUID.randomUUID().toString();
        // The user comes from a system property here, while the SDK reports the customer signed in
        // on the device.
        observer.onGetUserIdResponse(new GetUserIdResponse(userId()));
        return requestId;
    }

    /** Each SKU of the catalogue becomes an item, any other an unavailable SKU. */
    public static String initiateItemDataRequest(Set<String> skus) {
        String requestId = UUID.randomUUID().toString();
        Map<String, Item> itemData = new HashMap<String, Item>();
        Set<String> unavailableSkus = new HashSet<String>();
        ItemDataResponse.ItemDataRequestStatus status;
        try {
            JSONObject catalogue = catalogue();
            for (String sku : skus) {
                JSONObject item = catalogue.optJSONObject(sku);
                if (item == null) {
                    unavailableSkus.add(sku);
                } else {
                    itemData.put(sku, new Item(sku, Item.ItemType.valueOf(item.getString("itemType")),
                            item.getString("price"), item.getString("title"), item.getString("description")));
                }
            }
            status = unavailableSkus.isEmpty() ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
                    : ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
        } catch (IOException | JSONException e) {
            itemData.clear();
            unavailableSkus.clear();
            status = ItemDataResponse.ItemDataRequestStatus.FAILED;
        }
        observer.onItemDataResponse(new ItemDataResponse(requestId, status, itemData, unavailableSkus));
        return requestId;
    }

    /** Unpaid: FAILED for an item of the catalogue, INVALID_SKU for any other SKU; no receipt. */
    public static String initiatePurchaseRequest(String sku) {
        String requestId = UUID.randomUUID().toString();
        PurchaseResponse.PurchaseRequestStatus status;
        try {
            // Unlike the SDK, which runs its own purchase flow, this never answers SUCCESSFUL or
            // ALREADY_ENTITLED.
            status = catalogue().has(sku) ? PurchaseResponse.PurchaseRequestStatus.FAILED
                    : PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
        } catch (IOException | JSONException e) {
            status = PurchaseResponse.PurchaseRequestStatus.FAILED;
        }
        observer.onPurchaseResponse(new PurchaseResponse(requestId, userId(), status, null));
        return requestId;
    }

    /** Nothing was ever bought here: no receipts, no revoked SKUs, no further pages. */
    public static String initiatePurchaseUpdatesRequest(Offset offset) {
        String requestId = UUID.randomUUID().toString();
        observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, userId(),
                PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
                new HashSet<Receipt>(), new HashSet<String>(), offset, false));
        return requestId;
    }

    private static String userId() {
        return System.getProperty("amazon.userId", "sandbox-user");
    }

    private static JSONObject catalogue() throws IOException, JSONException {
        String file = System.getProperty("amazon.sdktester", "stubs/amazon.sdktester.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }
}
