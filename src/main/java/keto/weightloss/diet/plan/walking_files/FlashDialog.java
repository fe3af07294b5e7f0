/*
 * Fetches a JSON splash description from a URL and shows it as a dialog with text, an image and a
 * button. getSplashData creates a second FlashDialog in the shared flashDialog field and loads the
 * JSON asynchronously with Ion. It hands the result to parseJson, which reads the "splash" object
 * and calls setUpDialog on that second instance. setUpDialog inflates the layout, fills the views,
 * wires the button and shows the dialog. For type "URL" the button records the link in shared
 * preferences and opens it in a browser.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashDialog extends Dialog {
    ImageView okButton, imageView;
    TextView textFlash, buttonText;
    /**
     * getSplashData creates this instance and parseJson uses it, so parseJson relies on
     * getSplashData having run first; the dialog that appears is this one, not the receiver.
     */
    FlashDialog flashDialog;
    SharedPreferences sharedPreferences;

    public FlashDialog(Context context) {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setUpDialog(String imageUrl, String text, String buttonText, String url, String type, Context context) {
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.flash_dialog2);
        okButton = (ImageView) findViewById(R.id.flashButton);
        textFlash = (TextView) findViewById(R.id.textFlash);
        imageView = (ImageView) findViewById(R.id.imageFlash);
        this.buttonText = (TextView) findViewById(R.id.buttonText);
        sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        if (text != null) {
            Log.d("loadjsonarrayimageD", text);
            textFlash.setText(text);
        }
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).placeholder(context.getResources().getDrawable(R.drawable.loadinganimation))
                    .into(imageView);
        }
        if (buttonText != null) {
            this.buttonText.setText(buttonText);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("okbutton", "clickedsuccessfuly: " + url);
                // "splashMessage" holds every opened URL in one string, joined by " , ".
                String value = sharedPreferences.getString("splashMessage", "");
                if (type.equals("URL")) {
                    if (value != null && !value.trim().equals("")) {

                        if (!value.contains(url)) {
                            value = value + " , " + url;
                            sharedPreferences.edit().putString("splashMessage", value).apply();
                        }

                    } else {
                        value = value + " , " + url;
                        sharedPreferences.edit().putString("splashMessage", value).apply();

                    }
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
                if (type.equals("inapp")) {
                }
                // The dialog closes after any click, whatever the type.
                dismiss();
            }
        });
        show();
    }


    public void getSplashData(final Context context, String url) {
        flashDialog = new FlashDialog(context);
        Ion.with(context)
                .load(url)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The error is only logged, and result is checked separately, so nothing
                        // is shown on failure.
                        if (e != null) {
                            Log.d("exceptionresult", "" + e.getMessage());
                        }
                        if (result != null) {
                            parseJson("" + result, context);
                        }

                    }
                });
    }

    private void parseJson(String s, Context context) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject jsonObjectData = jsonObject.getJSONObject("splash");
            Log.d("loadjsonarray", jsonObjectData.getString("message"));
            // getString throws JSONException if any of the five keys is missing, so no dialog is
            // shown in that case.
            flashDialog.setUpDialog(jsonObjectData.getString("image"), jsonObjectData.getString("message"), jsonObjectData.getString("button"),
                    jsonObjectData.getString("url"), jsonObjectData.getString("type"), context);

            // This is read after the dialog is shown, so a missing "splash" array only skips this
            // logging and ends in the catch below.
            JSONArray jsonArray = jsonObjectData.getJSONArray("splash");
            for (int i = 0; i < jsonArray.length(); i++) {
                Log.d("loadjsonarray", jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
