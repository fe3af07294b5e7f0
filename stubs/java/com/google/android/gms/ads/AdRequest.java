// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads, not served in a usable version).
// Not the library: a request for an ad, which no ad service on this machine will ever fill.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
