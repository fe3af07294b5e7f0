/*
 * Fetches splash settings as JSON from a fixed address and may show a FlashDialog based on them.
 * getSplashData starts the request with Ion, which reports back through an asynchronous callback.
 * On a non-null result the JSON is turned back into text and handed to parseJson. parseJson reads
 * the "splash" object and picks a dialog by its "type" field. It also checks the "splashMessage"
 * value stored in SharedPreferences.
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondSplashScreen {
    FlashDialog flashDialog;
    SharedPreferences sharedPreferences;
    boolean flag=true;

   String url= "https://app-host.example/splash.php?appname=com.example.crafts&country=IN&simcountry=in&version=1.3.2&versioncode=24&lang=en&inputlang=en&network=wifi&loadcount=3&devtype=p&fbclid=FBCLID_PLACEHOLDER";



    public void getSplashData(final Context mContext){

        flashDialog = new FlashDialog(mContext);
         Ion.with(mContext)
                .load(url)

                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A failed request only gets logged. A result can still arrive, and it is
                        // parsed separately.
                        if (e != null) {
                            Log.d("exceptionresult",e.getMessage()+"");
                        }

                        if (result != null) {
                            parseJson(result + "",mContext);
                        }
                    }
                });
    }


    /**
     * getString throws JSONException for any missing key. The four log lines therefore require
     * message, image, button and url for every type, or parsing stops before any dialog appears.
     */
    private void parseJson(String response, Context mContext){
     try {


    sharedPreferences = mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

         JSONObject jsonObjectSplash = new JSONObject(response);
         JSONObject jsonObject = jsonObjectSplash.getJSONObject("splash");

Log.d("loadjsonarray",jsonObject.getString("message"));
Log.d("loadjsonarrayimage",jsonObject.getString("image"));
Log.d("loadjsonarraybutton",jsonObject.getString("button"));
Log.d("loadjsonarrayurl",jsonObject.getString("url"));
String fromPref = sharedPreferences.getString("splashMessage","");
             // Types other than "inapp" and "URL" after trimming show nothing.
             if (jsonObject.getString("type")!=null&&jsonObject.getString("type").trim().equals("inapp")) { // inapp splash
                 // An inapp splash passes its "fragment" value as the target instead of "url".
                 String url = jsonObject.getString("fragment");
                 new FlashDialog(mContext).setUpDialog(jsonObject.getString("image"),jsonObject.getString("message"),jsonObject.getString("button"),url,jsonObject.getString("type"),mContext);

             }  // URL splash: skipped if the stored splash message already contains this url
                else if(jsonObject.getString("type")!=null &&jsonObject.getString("type").trim().equals("URL")) {
                 String url = jsonObject.getString("url");
                 // A stored message that is empty or only whitespace counts as no history, so the
                 // URL dialog is shown.
                 if (fromPref!=null&&!fromPref.trim().equals("")){
                     if (!fromPref.contains(jsonObject.getString("url")))
                         new FlashDialog(mContext).setUpDialog(jsonObject.getString("image"),jsonObject.getString("message"),jsonObject.getString("button"),url,jsonObject.getString("type"),mContext);

            }
                 else {
                     new FlashDialog(mContext).setUpDialog(jsonObject.getString("image"),jsonObject.getString("message"),jsonObject.getString("button"),url,jsonObject.getString("type"),mContext);

                 }}
     } catch (JSONException e) {
            e.printStackTrace();
     }
    }

}
