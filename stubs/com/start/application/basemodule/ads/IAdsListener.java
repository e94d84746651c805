// Stand-in for the ads library's interstitial callbacks (com.start.application.basemodule.ads, not served).
package com.start.application.basemodule.ads;

import org.jetbrains.annotations.NotNull;

public interface IAdsListener {
    void interstitialClosed(@NotNull String placement);

    void interstitialError(@NotNull String placement);

    void interstitialLoaded(@NotNull String placement);
}
