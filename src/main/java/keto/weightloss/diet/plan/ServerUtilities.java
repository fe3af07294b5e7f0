/*
 * Registers a push token with a server by sending one blocking HTTP GET, and on success records a
 * flag in the app's shared preferences. The request URL carries the token, the package name, and
 * the language, SIM country and device id held in BaseValues.
 */
package keto.weightloss.diet.plan;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.net.URLEncoder;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.Data.BaseValues;

public final class ServerUtilities {
    private static final String TAG = "ServerUtilities";

    /**
     * Register this device's push token with the server (called off the main thread)
     */
    public static void register(final Context context, final String regId) {
        // A null or empty token returns without sending any request.
        if (regId == null || regId.isEmpty()) {
            return;
        }
        try {
            // The base address is Base64-decoded at run time, and the query string is appended
            // after it.
            String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=register"
                    + "&regId=" + URLEncoder.encode(regId)
                    + "&appname=" + context.getPackageName()
                    + "&lang=" + BaseValues.selected_language
                    + "&simcountry=" + BaseValues.simcountry
                    + "&devid=" + BaseValues.devid;
            // Gives a background thread its own Looper before the response handler is created,
            // because the handler is tied to the current thread's Looper.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // SyncHttpClient runs the request on the calling thread, so register blocks for up to
            // the 30-second timeout and must not run on the main thread.
            SyncHttpClient client = new SyncHttpClient();
            client.setTimeout(30000);
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                .edit().putBoolean("gcmUpdated", true).apply();
                        Log.i(TAG, "Device registered on server");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // A failed request only logs; the flag stays unset, so a later call can try
                    // again.
                    Log.e(TAG, "Device not registered on server");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
