// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads, not served in a usable version).
// Not the library: the banner callbacks; the AdView replacement never has an ad, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
