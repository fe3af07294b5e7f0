/*
 * Shows a promotional dialog whose image, message and button label are all passed into the
 * constructor. Any empty value leaves the layout's default in place. The splash type decides what
 * the button does: "display" cancels the dialog, while "url" opens the link in a browser and then
 * dismisses. Any other type leaves the button with no effect.
 */
package keto.weightloss.diet.plan.walking_files.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import keto.weightloss.diet.plan.R;

public class SplashDialog extends Dialog {
    String splashImg = "";
    String message = "";
    String button = "";
    String splashType = "";
    String fragment = "";
    String url = "";
    Activity activity;

    /**
     * Empty strings mean "keep the layout default". type is compared case-insensitively when the
     * button is clicked, and _url is used only for the "url" type.
     */
    public SplashDialog(@NonNull Context context, String img, String msg, String btn, String type, String frag, String _url) {
        super(context);
        this.splashImg = img;
        this.message = msg;
        this.button = btn;
        this.splashType = type;
        this.fragment = frag;
        this.url = _url;
    }


    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A transparent window background lets the layout's own rounded shape show instead of
            // the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.splash_dialog);
        TextView textFlash = findViewById(R.id.textFlash);
        TextView buttonText = findViewById(R.id.buttonText);
        ImageView imageFlash = findViewById(R.id.imageFlash);
        // Clips the image to its view outline, so a loaded picture follows the shape of the view's
        // background.
        imageFlash.setClipToOutline(true);
        try {
            if (!splashImg.equals("")) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.tile_default).error(R.drawable.tile_default);
                // Glide loads the image asynchronously, showing the default tile while loading and
                // again if the load fails.
                Glide.with(getContext()).load(splashImg).apply(requestOptions).into(imageFlash);
            }
            if (!message.equals("")) {
                textFlash.setText(message);
                // The font is read from the app's assets each time a text field is filled.
                Typeface type = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");
                textFlash.setTypeface(type);
            }
            if (!button.equals("")) {
                buttonText.setText(button);
                Typeface type = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");
                buttonText.setTypeface(type);
            }

            // This listener is attached only if nothing above throws; an exception while loading
            // the image or a font leaves the button inactive.
            buttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("splashData", "splashType: " + splashType);
                    Log.d("splashData", "url: " + url);
                    Log.d("splashData", "fragment: " + fragment);
                    if (splashType.toLowerCase().equals("display")) {
                        try {
                            // cancel() notifies any cancel listener and then closes the dialog.
                            SplashDialog.this.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (splashType.toLowerCase().equals("url")) {
                        if (url != null && !url.isEmpty()) {
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                getContext().startActivity(browserIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs even when the URL is empty or the browser could not be started, so
                        // the "url" type always closes the dialog.
                        SplashDialog.this.dismiss();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
