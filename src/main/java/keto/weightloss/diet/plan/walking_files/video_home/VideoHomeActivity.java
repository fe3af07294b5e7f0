/*
 * Hosts the video home screen. It inflates the activity layout, then puts a new VideoHomeFragment
 * into the fragment_container view, replacing any fragment already shown there.
 */
package keto.weightloss.diet.plan.walking_files.video_home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

public class VideoHomeActivity extends AppCompatActivity  {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_home);
        VideoHomeFragment videoHomeFragment = new VideoHomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,videoHomeFragment).commit();
    }
}
