/*
 * Stand-in for an ad network's mediation SDK (ads are not rebuilt here): the agent that inits and
 * shows the ads. It shows none: each call reports at once, through its listener, what a user who
 * watched the ad to its end would bring about; an empty app key fails to init. Not the real SDK;
 * see README.md.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {

    private InterstitialListener interstitialListener;
    private RewardedVideoListener rewardedVideoListener;
    private OfferwallListener offerwallListener;
    private boolean interstitialInited;

    Supersonic() {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        interstitialInited = !appKey.isEmpty();
        if (interstitialInited) {
            interstitialListener.onInterstitialInitSuccess();
            interstitialListener.onInterstitialAvailability(true);
        } else {
            interstitialListener.onInterstitialInitFail(noAppKey());
        }
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        if (appKey.isEmpty()) {
            rewardedVideoListener.onRewardedVideoInitFail(noAppKey());
        } else {
            rewardedVideoListener.onRewardedVideoInitSuccess();
            rewardedVideoListener.onVideoAvailabilityChanged(true);
        }
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        if (appKey.isEmpty()) {
            offerwallListener.onOfferwallInitFail(noAppKey());
        } else {
            offerwallListener.onOfferwallInitSuccess();
        }
    }

    public boolean isInterstitialAdAvailable() {
        return interstitialInited;
    }

    public void showInterstitial() {
        interstitialListener.onInterstitialShowSuccess();
        interstitialListener.onInterstitialAdClosed();
    }

    /** The reward is named after the placement, with an amount of 1. */
    public void showRewardedVideo(String placementName) {
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onVideoStart();
        rewardedVideoListener.onVideoEnd();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName, 1));
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public void showOfferwall() {
        offerwallListener.onOfferwallOpened();
        offerwallListener.onOfferwallClosed();
    }

    /** No offer is ever completed here, so no credits have come since the last report. */
    public void getOfferwallCredits() {
        offerwallListener.onOfferwallAdCredited(0, 0, false);
    }

    private static SupersonicError noAppKey() {
        return new SupersonicError(1, "No application key");
    }
}
