// Stand-in for classic Google Analytics (com.google.android.gms:play-services-analytics), served here only without
// its implementation modules. Not the library: it sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private final Logger logger = new Logger();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Logger getLogger() {
        return logger;
    }

    /** A tracker configured by the given res/xml file; it sends nothing. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
