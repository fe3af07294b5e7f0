/*
 * Shows a dialog where the user switches water reminders on, off or to silent and picks a
 * ninety-minute or three-hour interval. Each choice is kept as a boolean in the private
 * "prefs.xml" preferences. onCreate first reads the stored flags to check the matching radio
 * buttons. It then attaches listeners to the two radio groups, and these write the flags back with
 * apply() whenever the selection changes. The interval buttons are enabled only while reminders
 * are not switched off.
 */
package keto.weightloss.diet.plan.walking_files.water_tracking;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import keto.weightloss.diet.plan.R;

/**
 * Built with only a context; views and preferences are bound in onCreate, so these fields stay
 * null until the dialog is first created.
 */
public class WaterOptionsDialog extends Dialog {

    RadioGroup notificationStatus, notificationTime;
    RadioButton turnOff ,turnOn , silent , everyThreeHour , everyNinetyMin;
    SharedPreferences sharedPreferences;

    public WaterOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_options_dialog);

        // Every read and write here uses this one preferences file; apply() updates the in-memory
        // values at once and saves to disk asynchronously.
        sharedPreferences = getContext().getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);

        turnOn = (RadioButton)findViewById(R.id.notification_on);
        turnOff = (RadioButton)findViewById(R.id.notification_off);
        silent = (RadioButton)findViewById(R.id.notification_silent);
        everyThreeHour = (RadioButton)findViewById(R.id.every_three_hour);
        everyNinetyMin = (RadioButton)findViewById(R.id.every_ninety_min);

        notificationTime = (RadioGroup)findViewById(R.id.notification_time);
        notificationStatus = (RadioGroup)findViewById(R.id.notification_status);

        //set Radio button status
        if(sharedPreferences.getBoolean("WaterNotification",true)){
            // With no stored value WaterNotification reads as true, so a first run shows reminders
            // on with the interval choices enabled.
            turnOn.setChecked(true);
            turnOff.setChecked(false);
            notificationTime.setEnabled(true);
            everyThreeHour.setEnabled(true);
            everyNinetyMin.setEnabled(true);
        } else{
            turnOn.setChecked(false);
            turnOff.setChecked(true);
            // Disabling a group does not disable its children in Android, so each interval button
            // is disabled as well.
            notificationTime.setEnabled(false);
            everyThreeHour.setEnabled(false);
            everyNinetyMin.setEnabled(false);
        }

        if(sharedPreferences.getBoolean("WaterNotificationSilent",false)){
            silent.setChecked(true);
        }else{
            silent.setChecked(false);
        }

        // When neither interval key has been stored, ninety minutes shows as checked, because
        // everyNinetyMin falls back to true and everyThreeHour to false.
        if(sharedPreferences.getBoolean("everyNinetyMin",true)){
            everyNinetyMin.setChecked(true);
        }else{
            everyNinetyMin.setChecked(false);
        }

        if(sharedPreferences.getBoolean("everyThreeHour",false)){
            everyThreeHour.setChecked(true);
        }else{
            everyThreeHour.setChecked(false);
        }

        //set radio group listener
        notificationStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The listeners are attached only after the buttons are restored, so the setChecked
            // calls above do not fire them or rewrite the stored flags.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int noti_off_id = R.id.notification_off;
                if(checkedId == noti_off_id){
                    //notification turn Off button is selected

                    Log.d("thecheckedid"," notificagtion off id = "+checkedId);
                    if(turnOff.isChecked()){
                        notificationTime.setEnabled(false);
                        everyThreeHour.setEnabled(false);
                        everyNinetyMin.setEnabled(false);

                        //Edit shared preferences to show that notification is turned off
                        sharedPreferences.edit().putBoolean("WaterNotification",false).apply();
                    }

                }else{
                    // Any id other than off lands here, so picking silent also enables the
                    // intervals and stores WaterNotification as true.
                    notificationTime.setEnabled(true);
                    everyThreeHour.setEnabled(true);
                    everyNinetyMin.setEnabled(true);

                    sharedPreferences.edit().putBoolean("WaterNotification",true).apply();
                }

                // WaterNotificationSilent becomes true only when silent is the new choice;
                // choosing on or off stores false. For example, moving from silent to off writes
                // WaterNotification false and WaterNotificationSilent false.
                int noti_silent = R.id.notification_silent;
                if(checkedId == noti_silent){
                    Log.d("thecheckedid"," notificagtion silent id = "+checkedId);

                    if(silent.isChecked()){
                        sharedPreferences.edit().putBoolean("WaterNotificationSilent",true).apply();
                    }
                }else{
                    sharedPreferences.edit().putBoolean("WaterNotificationSilent",false).apply();
                }

                int notificationTurnOn = R.id.notification_on;
                if(checkedId == notificationTurnOn){
                    //notification turn On button is selected

                    if(turnOn.isChecked()){
                        //Edit shared preferences to show that notification is turned on
                        sharedPreferences.edit().putBoolean("WaterNotification",true).apply();
                    }
                }
            }
        });

        //set notification time listener
        notificationTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                //this is for every three hours button
                int everyThreeHourId = R.id.every_three_hour;
                // Each interval key is set true only for its own button and false for any other
                // id. After a change at most one of everyThreeHour and everyNinetyMin is true, and
                // a cleared group reports -1, which leaves both false.
                if(checkedId == everyThreeHourId){
                    if(everyThreeHour.isChecked()){
                        sharedPreferences.edit().putBoolean("everyThreeHour",true).apply();
                    }
                }else{
                    sharedPreferences.edit().putBoolean("everyThreeHour",false).apply();
                }

                int everyNinetyMinId = R.id.every_ninety_min;
                if(checkedId == everyNinetyMinId){
                    if(everyNinetyMin.isChecked()){
                        sharedPreferences.edit().putBoolean("everyNinetyMin",true).apply();
                    }
                }else{
                    // Writing false for the unselected interval keeps the stored pair in step with
                    // the restore code in onCreate, which checks each button from its own key.
                    sharedPreferences.edit().putBoolean("everyNinetyMin",false).apply();
                }

            }
        });

    }
}
