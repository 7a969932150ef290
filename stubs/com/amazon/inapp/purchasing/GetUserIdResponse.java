/*
 * Stand-in for the store's in-app purchasing SDK (billing, so a sandbox that answers unpaid):
 * the signed-in user. Not the real SDK; see README.md.
 */
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {

    private final String userId;

    public GetUserIdResponse(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
