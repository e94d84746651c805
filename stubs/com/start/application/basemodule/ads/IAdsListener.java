// Placeholder.
package com.start.application.basemodule.ads;

public interface IAdsListener {
    void interstitialClosed(String s);
    void interstitialError(String s);
    void interstitialLoaded(String s);
}
