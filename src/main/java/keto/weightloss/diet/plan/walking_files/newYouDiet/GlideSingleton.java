/*
 * Holds one shared set of Glide request options with automatic disk caching, created lazily on the
 * first getInstance call.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideSingleton {
    public RequestOptions options;
    private static GlideSingleton instance;

    private GlideSingleton() {
        options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized GlideSingleton getInstance() {
        if (instance == null)
            instance = new GlideSingleton();
        return instance;
    }
}
