/*
 * Stand-in for the store's in-app purchasing SDK (billing, so a sandbox that answers unpaid):
 * the answer to an item data request. Not the real SDK; see README.md.
 */
package com.amazon.inapp.purchasing;

import java.util.Map;
import java.util.Set;

public class ItemDataResponse {

    public enum ItemDataRequestStatus {
        SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
    }

    private final String requestId;
    private final ItemDataRequestStatus itemDataRequestStatus;
    private final Map<String, Item> itemData;
    private final Set<String> unavailableSkus;

    public ItemDataResponse(String requestId, ItemDataRequestStatus itemDataRequestStatus, Map<String, Item> itemData, Set<String> unavailableSkus) {
        this.requestId = requestId;
        this.itemDataRequestStatus = itemDataRequestStatus;
        this.itemData = itemData;
        this.unavailableSkus = unavailableSkus;
    }

    public String getRequestId() {
        return requestId;
    }

    public ItemDataRequestStatus getItemDataRequestStatus() {
        return itemDataRequestStatus;
    }

    /** The items found, by SKU. */
    public Map<String, Item> getItemData() {
        return itemData;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
