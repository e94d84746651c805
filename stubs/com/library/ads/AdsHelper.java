// Placeholder.
package com.library.ads;

import android.view.View;

import com.start.application.basemodule.ads.IAdsListener;

public class AdsHelper {
    public static final AdsHelper Companion = new AdsHelper();
    public AdsHelper getInstance() { return this; }
    public String getPrefix() { return ""; }
    public boolean showAd(String placement, IAdsListener l) { return false; }
    public void loadBanner(View v, Object o) { }
}
