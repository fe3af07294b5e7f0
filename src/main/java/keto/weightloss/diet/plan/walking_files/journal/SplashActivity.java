package keto.weightloss.diet.plan.walking_files.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import keto.weightloss.diet.plan.walking_files.MainActivity;

// Opened by the journal reminder (journalNotification): hands its extras ("fromStories") on to the journal page.
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
