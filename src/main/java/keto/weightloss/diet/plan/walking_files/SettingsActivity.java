/*
 * Shows the settings screen by placing a new SettingsFragment into the layout's fragment
 * container.
 */
package keto.weightloss.diet.plan.walking_files;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SettingsFragment fragment = new SettingsFragment();
        // replace runs on every creation, including after rotation, so a fresh fragment takes the
        // place of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
