// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads, not served in a usable version).
// Not the library: told how an interstitial load ended; here it always ends in onAdFailedToLoad.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
