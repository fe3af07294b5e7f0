package keto.weightloss.diet.plan;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

// Robolectric runs tests with Test<Application> when it exists. A device creates the manifest's providers before the
// Application starts; Robolectric does not, so this does it for the two that start libraries: WorkManager's
// initializer (here WorkManager in memory, running work on the calling thread, a fresh one per test) and Picasso's.
public class TestAnalyticsApplication extends AnalyticsApplication {
    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, new Configuration.Builder().setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(Runnable::run), true));
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }
}
