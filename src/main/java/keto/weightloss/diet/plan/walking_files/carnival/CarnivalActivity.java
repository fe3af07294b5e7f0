/*
 * Shows the carnival screen: it inflates activity_carnival and, on each creation including
 * recreation after a configuration change, replaces the contents of fragment_container with a
 * fresh CarnivalFragment.
 */
package keto.weightloss.diet.plan.walking_files.carnival;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.R;

public class CarnivalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnival);
        CarnivalFragment fragment = new CarnivalFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,fragment).commit();
    }
}
