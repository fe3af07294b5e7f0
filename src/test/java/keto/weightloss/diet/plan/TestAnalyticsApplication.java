package keto.weightloss.diet.plan;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

// Robolectric runs tests with Test<Application> when it exists. A device creates the manifest's providers before the
// Application starts; Robolectric does not, so this does it for the three that start libraries: WorkManager's
// initializer (here WorkManager in memory, running work on the calling thread, a fresh one per test), Picasso's and
// Firebase's (a fresh app per test). Firebase's provider reads its options from google-services.json's values, which
// the build has none of, so the tests start Firebase with plain test options (its fetches go to Google's hosts, which
// the tests' hosts file leaves unresolved).
public class TestAnalyticsApplication extends AnalyticsApplication {
    @Override
    public void onCreate() {
        // This is set before super.onCreate, so the app's WorkManager calls get this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, new Configuration.Builder().setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(Runnable::run), true));
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        // Without clearing, initializing the default app a second time in the same process throws.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                .setApiKey("test").setProjectId("test").build());
        // Runs last, so the libraries are ready when the app's own start-up uses them.
        super.onCreate();
    }
}
