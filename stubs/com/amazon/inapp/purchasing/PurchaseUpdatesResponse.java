/*
 * Stand-in for the store's in-app purchasing SDK (billing, so a sandbox that answers unpaid):
 * a page of the user's purchases and revoked SKUs. Not the real SDK; see README.md.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {

    public enum PurchaseUpdatesRequestStatus {
        SUCCESSFUL, FAILED
    }

    private final String requestId;
    private final String userId;
    private final PurchaseUpdatesRequestStatus purchaseUpdatesRequestStatus;
    private final Set<Receipt> receipts;
    private final Set<String> revokedSkus;
    private final Offset offset;
    private final boolean isMore;

    public PurchaseUpdatesResponse(String requestId, String userId, PurchaseUpdatesRequestStatus purchaseUpdatesRequestStatus,
            Set<Receipt> receipts, Set<String> revokedSkus, Offset offset, boolean isMore) {
        this.requestId = requestId;
        this.userId = userId;
        this.purchaseUpdatesRequestStatus = purchaseUpdatesRequestStatus;
        this.receipts = receipts;
        this.revokedSkus = revokedSkus;
        this.offset = offset;
        this.isMore = isMore;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUserId() {
        return userId;
    }

    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
        return purchaseUpdatesRequestStatus;
    }

    public Set<Receipt> getReceipts() {
        return receipts;
    }

    public Set<String> getRevokedSkus() {
        return revokedSkus;
    }

    /** Where the next page starts. */
    public Offset getOffset() {
        return offset;
    }

    /** True when a further page follows. */
    public boolean isMore() {
        return isMore;
    }
}
