/*
 * Starts a navigation host directly at the video web view fragment, passing a URL taken from the
 * launching intent's "deeplinkURL" extra with fixed flags added. The graph is set up 30 ms after
 * onCreate through a main-thread Handler, and failures there are only printed.
 */
package keto.weightloss.diet.plan.walking_files.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import keto.weightloss.diet.plan.R;

public class VideoPlayerActivity extends AppCompatActivity {
    public NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        navController = Navigation.findNavController(this, R.id.main_content_fragment2);

        Intent intent = getIntent();
        String url = intent.getStringExtra("deeplinkURL");
        try {
            Handler handler = new Handler();
            // If the extra is missing, url is null and the result becomes
            // "null&rstream&videos&backstack=true".
            String finalUrl = url + "&rstream&videos&backstack=true";
            Log.d("afewfawaw", "url: " + finalUrl);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", finalUrl);
                        bundle.putString("title", "");
                        bundle.putBoolean("params", true);
                        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
                        // The nav graph is inflated again so its start destination can be changed
                        // to videoWebViewFragment. The bundle (url, an empty title, params=true)
                        // goes to the host as arguments and to setGraph as the start destination's
                        // arguments.
                        NavGraph graph = host.getNavController().getNavInflater().inflate(R.navigation.nav);
                        host.setArguments(bundle);
                        graph.setStartDestination(R.id.videoWebViewFragment);
                        navController.setGraph(graph, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
