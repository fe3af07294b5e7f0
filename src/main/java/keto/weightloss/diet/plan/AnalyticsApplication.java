package keto.weightloss.diet.plan;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import keto.weightloss.diet.plan.walking_files.App;

// The app's Application: GCMIntentService and ArticleRead take the classic Analytics tracker from it.
public class AnalyticsApplication extends App {
    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
