/*
 * Stand-in for the store's in-app purchasing SDK (billing, so a sandbox that answers unpaid):
 * where a page of purchase updates starts. Not the real SDK; see README.md.
 */
package com.amazon.inapp.purchasing;

public final class Offset {

    public static final Offset BEGINNING = new Offset();

    private Offset() {
    }
}
