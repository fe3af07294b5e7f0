/*
 * Runs as a Wear OS data-layer listener. For each changed data item it reads the "data" string and
 * sends a message back to the node that created the item. The last received string then drives the
 * response. "open-app" launches the splash screen. Any other non-empty value is stored in shared
 * preferences under an AI tracking key and logged to analytics. Last, if this app's process is in
 * the foreground, a local "wearDataReload" broadcast tells open screens to reload.
 */
package keto.weightloss.diet.plan.aicalorie;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.walking_files.SplashScreen;

import org.json.JSONArray;

public class DataLayerListenerService extends WearableListenerService {

    private static final String TAG = "DataLayerService12";
    private static final String DATA_ITEM_RECEIVED_PATH = "/data-item-received";
    /**
     * Path for the reply message sent to the node that created each data item.
     */
    private static final String SYNC_DATA = "/sync-data";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, "messageEvent: " + messageEvent.getData());
        super.onMessageReceived(messageEvent);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        String jsonData = "";
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = this.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // Loop through the events and send a message back to the node that created the data item.
            for (DataEvent event : dataEvents) {
                Uri uri = event.getDataItem().getUri();
                Log.d(TAG, "two: " + DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
                DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                // Overwritten on each event, so after the loop only the last event's "data" value
                // is used. getString returns null when the key is missing, and the check below
                // handles that.
                jsonData = dataMap.getString("data");
                Log.d(TAG, "jsonData: " + jsonData);
                String node = uri.getHost();
                byte[] payload = uri.toString().getBytes();
                // The reply payload is the item's URI as bytes. sendMessage runs asynchronously
                // and its result is not awaited.
                Wearable.getMessageClient(this).sendMessage(node, SYNC_DATA, payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the events ends the method here, before storage, analytics
            // and the broadcast.
            return;
        }
        try {
            if ((jsonData != null) && !jsonData.equals("")) {
                try {
                    // "open-app" is a command, not data. It launches SplashScreen and returns,
                    // which skips storage, analytics and the broadcast.
                    if (jsonData.equals("open-app")) {
                        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK,
                        // because there is no activity task to join.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String tempJsonArray = sharedPreferences.getString("AiTrackJsonArray", "");
                // The first payload, received while no stored array exists yet, seeds the tracking
                // data.
                if (tempJsonArray.equals("")) {
                    try {
                        // The seed is today's date, written as day-number, abbreviated month name
                        // and four-digit year in the device's default locale.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String date = formatter.format(Calendar.getInstance().getTime());
                        // The seed date is saved before jsonData is parsed. If parsing fails, the
                        // seed stays set while AiTrackJsonArray is still empty.
                        sharedPreferences.edit().putString("AiTrackSeed", date).apply();
                        JSONArray jsonArray = new JSONArray();
                        // jsonData must parse as a JSON array. Otherwise JSONException is thrown,
                        // caught below, and nothing is stored under AiTrackJsonArray.
                        JSONArray ai_result = new JSONArray(jsonData);
                        // Wraps the payload as element 0 of an outer array. For example, "[1,2]"
                        // is stored as "[[1,2]]".
                        jsonArray.put(0, ai_result);
                        sharedPreferences.edit().putString("AiTrackJsonArray", jsonArray.toString()).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Once an array exists, each new payload is saved raw under a separate key and
                    // replaces the previous one. Nothing here merges it into AiTrackJsonArray.
                    sharedPreferences.edit().putString("JsonArrayFromWear", jsonData).apply();
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    // The event records only the device language. It fires for every non-empty
                    // payload other than "open-app", whether or not it was stored.
                    FirebaseAnalytics.getInstance(this).logEvent("AICalorieWearDataReceived", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        }
        try {
            ActivityManager am = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // get the currently running app processes
            List<ActivityManager.RunningAppProcessInfo> appProcessInfo = am.getRunningAppProcesses();
            boolean isAppOpened = false;
            // isAppOpened becomes true when any foreground process lists this package.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfo) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkgName : appProcess.pkgList) {
                        if (pkgName.equals(getPackageName())) {
                            Log.d("appopencheck", "appopened: " + isAppOpened);
                            isAppOpened = true;
                        }
                    }
                }
            }

            Log.d("appopencheck", "isappopened: " + isAppOpened);
            if (isAppOpened) {
                Intent intent = new Intent("wearDataReload");
                Bundle extras = new Bundle();
                extras.putBoolean("wearNewData", true);
                intent.putExtras(extras);
                // LocalBroadcastManager delivers only to receivers registered in this process for
                // "wearDataReload". Nothing is sent when the app is not in the foreground.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
