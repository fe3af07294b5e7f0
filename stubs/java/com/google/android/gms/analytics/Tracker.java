// Stand-in for classic Google Analytics' Tracker (play-services-analytics, not served complete).
// Not the library: it keeps the app and screen names it is given and sends no hit anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String appName;
    private String screenName;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Nothing is sent: there is no analytics service on this machine. */
    public void send(Map<String, String> hit) {
    }
}
