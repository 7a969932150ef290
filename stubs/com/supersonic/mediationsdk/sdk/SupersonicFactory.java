/*
 * Stand-in for an ad network's mediation SDK (ads are not rebuilt here): the one shared agent.
 * Not the real SDK; see README.md.
 */
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {

    private static final Supersonic INSTANCE = new Supersonic();

    private SupersonicFactory() {
    }

    public static Supersonic getInstance() {
        return INSTANCE;
    }
}
