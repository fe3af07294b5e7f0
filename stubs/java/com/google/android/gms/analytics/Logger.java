// Stand-in for classic Google Analytics' Logger (play-services-analytics, not served complete).
// Not the library: keeps the log level it is given; there is nothing to log, since nothing is sent.
package com.google.android.gms.analytics;

public class Logger {

    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
