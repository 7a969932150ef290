/*
 * Stand-in for a banner ad SDK (ads are not rebuilt here): what a banner asks for. Not the real
 * SDK; see README.md.
 */
package com.smaato.soma;

public class AdSettings {

    private AdDimension adDimension;
    private long publisherId;
    private long adspaceId;

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }
}
