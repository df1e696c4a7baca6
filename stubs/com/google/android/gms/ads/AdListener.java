// Stand-in for Google Mobile Ads (play-services-ads is not served here): see README. Loads nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
