/*
 * Shows a full-screen splash layout and, after about one second, opens the next screen and then
 * closes itself. A background thread sleeps, then picks the destination: MainActivity with the
 * launching intent's extras when a "deeplinkURL" extra is present, otherwise SecondActivity. After
 * that it starts a two-second countdown whose finish ends this activity. The same thread is also
 * started from the permission callback once every entry in PERMISSIONS is granted, and a dialog
 * re-asks for them while any are missing.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import keto.weightloss.diet.plan.R;

public class SplashScreen extends Activity{
    Thread timer;

    /**
     * Returns false at the first permission not granted. It returns true below API 23, when
     * context or permissions is null, for an empty array, or when the check throws, since the
     * exception is only logged. Example: storage granted and camera denied gives false on the
     * second element.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        try {
            // A missing view or font asset is caught here, so the splash still shows without the
            // custom typeface.
            TextView txtAppName = (TextView) findViewById(R.id.textView3);
            ImageView imgViewAppLogo = (ImageView) findViewById(R.id.imageView4);
            txtAppName.setTypeface(regular_getTypeface(getApplicationContext()));
            txtAppName.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // onTick does nothing, so only onFinish matters: the splash closes two seconds after the
        // next activity starts and stays underneath during the switch.
        final CountDownTimer mCOunter = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        timer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000); //splash screen time

                } catch (InterruptedException e) {
                    e.printStackTrace();

                } finally {
                    // The finally block runs even when sleep is interrupted, so navigation happens
                    // either way.
                    Intent intent = new Intent(SplashScreen.this, SecondActivity.class);
                    if (getIntent().getStringExtra("deeplinkURL") != null)
                        intent = new Intent(SplashScreen.this, keto.weightloss.diet.plan.Activities.MainActivity.class).putExtras(getIntent());
                    startActivity(intent);
                    try {
                        mCOunter.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        };


        hasPermissions(SplashScreen.this,PERMISSIONS);

        timer.start();
        try {
            // The preferences file is named after the package and is private; changeLogShown is
            // set to true on every launch, and apply writes it asynchronously.
            SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            prefs.edit().putBoolean("changeLogShown", true).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Array order matters: grantResults[0] in the callback refers to WRITE_EXTERNAL_STORAGE.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
    };


    /**
     * The request code ties requestPermissions to the matching case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_ALL = 224;


    void requestPermission(){
        try {
            // An 800 ms total with a 1000 ms interval means no tick fires, so this only delays the
            // dialog by 800 ms.
            new CountDownTimer(800,1000){
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

// keeps asking until the user accepts the permission
                    try {

                        // The dialog can't be cancelled, so only Ok dismisses it; Ok re-requests
                        // the same permissions, and the answer returns to
                        // onRequestPermissionsResult.
                        new AlertDialog.Builder(SplashScreen.this).setCancelable(false).setMessage("Need Permission").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {

                                    ActivityCompat.requestPermissions(SplashScreen.this, PERMISSIONS, PERMISSION_ALL);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).create().show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes pass through the switch with no action.
        switch (requestCode) {
            case PERMISSION_ALL:
                try {
                    // Both branches end the same way, re-checking all permissions, because
                    // grantResults[0] covers only the first. Example: storage granted and camera
                    // denied shows the dialog again.
                    if (grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!hasPermissions(SplashScreen.this, PERMISSIONS)) {
// if any permission is still missing, show the dialog and ask again
                            requestPermission();
                        }
                        else {
                            timer.start();
                        }
                    }
                    else {
                        if (!hasPermissions(SplashScreen.this,PERMISSIONS)){
                            requestPermission();
                        }
                        else {
                            timer.start();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
        }
    }

    /**
     * Each call loads the font from assets again; a missing file throws, and onCreate catches it.
     */
    public Typeface regular_getTypeface(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }
}
