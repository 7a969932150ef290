/*
 * Stand-in for a banner ad SDK (ads are not rebuilt here): the banner's view, which fetches no ad
 * and shows as a plain solid grey block once loaded. Not the real SDK; see README.md.
 */
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BannerView extends View {

    private final AdSettings adSettings = new AdSettings();

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /** There is no location to use here. */
    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void asyncLoadNewBanner() {
        setBackgroundColor(Color.GRAY);
    }
}
