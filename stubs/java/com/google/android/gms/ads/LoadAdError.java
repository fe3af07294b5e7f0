// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms:play-services-ads, not served in a usable version).
// Not the library: why an ad could not be loaded; with no ad service here, every load ends with one.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class LoadAdError extends AdError {
    public LoadAdError(int code, @NonNull String message) {
        super(code, message);
    }
}
