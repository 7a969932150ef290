/*
 * Stand-in for an ad network's mediation SDK (ads are not rebuilt here): rewarded video callbacks.
 * Not the real SDK; see README.md.
 */
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public interface RewardedVideoListener {

    void onRewardedVideoInitSuccess();

    void onRewardedVideoInitFail(SupersonicError error);

    void onVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdOpened();

    void onVideoStart();

    void onVideoEnd();

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdClosed();
}
