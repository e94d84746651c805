// Stand-in for the gallery library's native-ad helper (com.example.webelinxgallerylibext, not served): does nothing.
package com.example.webelinxgallerylibext.utils;

import android.app.Activity;

public class NativeAdsCreator {
    public static final NativeAdsCreator Companion = new NativeAdsCreator(); // Kotlin companion, also the instance

    public NativeAdsCreator getInstance() { return this; }

    public void init(Activity activity) {
    }
}
