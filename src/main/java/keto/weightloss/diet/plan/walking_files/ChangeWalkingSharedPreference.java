/*
 * Broadcast receiver that, on any intent it receives, sets the "walked" flag in the "prefs.xml"
 * preferences to false. The write uses apply, so it is saved asynchronously.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ChangeWalkingSharedPreference extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

         sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("walked",false).apply();
    }
}
