// Stand-in for the ads library (com.library.ads, not served): never has an ad.
package com.library.ads;

import android.view.View;

import com.start.application.basemodule.ads.IAdsListener;

public class AdsHelper {
    public static final AdsHelper Companion = new AdsHelper(); // Kotlin companion, also the instance

    public AdsHelper getInstance() { return this; }

    public String getPrefix() { return ""; }

    // No ad available: false, and the listener is never called.
    public boolean showAd(String placement, IAdsListener listener) { return false; }

    public void loadBanner(View bannerView, Object options) {
    }
}
