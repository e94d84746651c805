// Placeholder.
package com.example.webelinxgallerylibext.utils;

import android.app.Activity;

public class NativeAdsCreator {
    public static final NativeAdsCreator Companion = new NativeAdsCreator();
    public NativeAdsCreator getInstance() {
        return this;
    }
    public void init(Activity a) {
    }
}
