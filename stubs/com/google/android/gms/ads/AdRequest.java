// Stand-in for Google Mobile Ads (play-services-ads is not served here): see README. Loads nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
