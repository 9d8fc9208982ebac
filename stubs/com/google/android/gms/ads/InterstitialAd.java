// Stand-in for the ad service's interstitial ad: no ad service is reached here, so it never loads.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        // Always false, unlike the real ad once loaded.
        return false;
    }

    public void show() {
    }
}
