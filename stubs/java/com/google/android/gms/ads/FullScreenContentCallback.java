// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads, not served in a usable version).
// Not the library: the callbacks of a full-screen ad; no ad is ever loaded here, so none is ever shown.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdClicked() {
    }
}
