// Stand-in for Google Mobile Ads (play-services-ads is not served here): see README. Loads and
// shows nothing, so no ad is ever loaded.
package com.google.android.gms.ads;

public final class InterstitialAd {

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
