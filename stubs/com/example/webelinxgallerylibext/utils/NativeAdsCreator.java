// Stand-in for the gallery library's native-ad helper (com.example.webelinxgallerylibext, not served): does nothing.
package com.example.webelinxgallerylibext.utils;

import android.app.Activity;

public class NativeAdsCreator {
    public static final Companion Companion = new Companion();

    public static class Companion {
        private final NativeAdsCreator instance = new NativeAdsCreator();

        public NativeAdsCreator getInstance() { return instance; }
    }

    public void init(Activity activity) {
    }
}
