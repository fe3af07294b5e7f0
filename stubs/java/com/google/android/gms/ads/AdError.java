// Stand-in for Google Mobile Ads' AdError (com.google.android.gms:play-services-ads, not served in a usable version).
// Not the library: why an ad could not be loaded or shown.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
