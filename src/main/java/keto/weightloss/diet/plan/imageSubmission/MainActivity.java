/*
 * Starts either the system gallery picker or the camera app, chosen by the "action" extra, and
 * forwards the chosen image to ImageUploadActivity together with the incoming userID, shortCode
 * and type extras. For the camera, it first builds a FileProvider content URI for a new
 * timestamped JPEG in the public Pictures "Cookbook" folder and asks the camera to write there.
 * The working field tracks progress: onCreate sets it to 1 once a request has been launched, and a
 * successful result sets it to 2. A result that leaves it at 1 finishes the activity, and onResume
 * finishes it at 2, so this screen is never left showing after the hand-off. fileUri is kept in
 * the saved instance state so the camera target survives recreation.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import keto.weightloss.diet.plan.R;

public class MainActivity extends Activity {
    // Activity request codes (used for onActivityResult)
    private static final int CAMERA_REQUEST = 1888;
    private static final String TAG = "MainActivity";
    public static final int MEDIA_TYPE_IMAGE = 123;

    private static int RESULT_LOAD_IMAGE = 1;
    private Uri fileUri; // file url to store image
    Uri picturePath = null;

    public static final int MAX_IMAGE_DIMENSION = 123;
    int working = 0;
    String shortCode, userId;

    String type = "imgupload";


    /**
     * Builds a File path only and does not create the file. Returns null if the Cookbook directory
     * is missing and mkdirs fails, or if type is anything other than MEDIA_TYPE_IMAGE. The name is
     * IMG_ plus a timestamp in the pattern yyyyMMdd_HHmmss, so two calls within the same second
     * produce the same name.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cookbook");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A false result here means the directory could not be created, so there is nowhere to
            // put the image.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }
        else {
            return null;
        }

        return mediaFile;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);






        // userID and shortCode may be null; they are passed on unchanged to ImageUploadActivity.
        userId = getIntent().getStringExtra("userID");

        shortCode = getIntent().getStringExtra("shortCode");

        try
        {
            type = getIntent().getStringExtra("type");

        }
        catch(Exception xe)
        {
            type = "imgupload";
            xe.printStackTrace();
        }

        // A missing extra gives null. Falling back to the default keeps type non-null for both
        // forwarding methods.
        if(type== null)
            type = "imgupload";



        // Only "gallery" or "camera" launch anything. Any other value, or null, starts no request,
        // but working is still set to 1.
        String value = getIntent().getStringExtra("action");


        if(value != null && value.equals("gallery")) {

                  Intent i = new Intent(
                          Intent.ACTION_PICK,
                          MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                  // RESULT_LOAD_IMAGE (1) differs from CAMERA_REQUEST (1888), and onActivityResult
                  // uses this difference to tell the gallery result from the camera result.
                  startActivityForResult(i, RESULT_LOAD_IMAGE);

        }
        else if(value != null && value.equals("camera"))
        {
            captureImage();

        }

        // A value of 1 means a request is outstanding. onActivityResult finishes the activity if
        // neither success path has moved it to 2.
        working =1;

        // This check runs after a picker or camera request may already have been started. Without
        // a camera feature, the activity shows a toast and finishes.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            finish();
        }


    }

    /**
     * Shows a popup in which btn_upload starts a camera capture and btn_cancel opens the gallery
     * picker, so both use the same request codes as onCreate. Any exception while inflating or
     * wiring the popup is only logged.
     */
    public void initiatePopupComplete() {
        try
        {


            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflate the popup_layout.xml

            View layout1 = inflater.inflate(R.layout.popupmenu2, (ViewGroup) findViewById(R.id.popup_element));
            // Creating the PopupWindow
           final PopupWindow pwindotwo = new PopupWindow(layout1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwindotwo.setOutsideTouchable(true);
            pwindotwo.setBackgroundDrawable(new ShapeDrawable());

            // With outside touch enabled and a background drawable set, touches outside the popup
            // arrive as ACTION_OUTSIDE. Those dismiss the popup and are consumed, and every other
            // touch is passed through by returning false.
            pwindotwo.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                        pwindotwo.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            pwindotwo.showAtLocation(layout1, Gravity.CENTER_VERTICAL, 0, 0);
            pwindotwo.showAsDropDown(layout1);
            pwindotwo.setFocusable(true);

            Button btnTag = (Button) layout1.findViewById(R.id.btn_upload);
            btnTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    captureImage();

                }
            });

            Button btnClear = (Button) layout1.findViewById(R.id.btn_cancel);
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(i, RESULT_LOAD_IMAGE);

                }
            });



        }
        catch(Exception e1)
        {
            e1.printStackTrace();

        }
    }
    /*
     * Check if camera is supported at all
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {
        try
        {

            Intent intent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // fileUri is stored before launching so that launchUploadActivity can forward the
            // camera's output location later. Any exception while building the URI or starting the
            // camera is caught and logged, and no capture starts.
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

            fileUri.toString();
            // EXTRA_OUTPUT tells the camera app to write the full-size image to this content URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            // start the image capture Intent
            startActivityForResult(intent, CAMERA_REQUEST);
        }
        catch(Exception ee)
        {
            ee.printStackTrace();
        }

    }

    /*
     * Here we store the file url as it will be null after returning from camera
     * app
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save file url in bundle as it will be null on scren orientation
        // changes
        outState.putParcelable("file_uri", fileUri);
    }

    /*
     * Here we restore the fileUri again
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if the result is capturing Image
		try
        {

            // The gallery branch needs a non-null data intent, because the picked image URI comes
            // from data.getData().
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
               working = 2;
                picturePath =  data.getData();
                sendImage();
            }
            // The camera branch does not read data, since the image is at the fileUri chosen in
            // captureImage.
            if (requestCode == CAMERA_REQUEST) {
                if (resultCode == RESULT_OK) {
                    working = 2;
                    launchUploadActivity();
                }
            }
        }
        catch(Exception e1)
        {
            e1.printStackTrace();
        }
        // When the user cancels or neither branch succeeds, working is still 1, so the activity
        // closes instead of showing its own layout.
        if(working ==1 ) finish();
    }

    // Launching upload activity
    private void launchUploadActivity() {

        // The same fileUri is stored under both "filePath" and "fileUri". This bundle carries
        // state_one=1, whereas sendImage carries state_two=2 and puts its URI under "key".
        Bundle parameters = new Bundle();
        parameters.putParcelable("filePath", fileUri);
        parameters.putParcelable("fileUri", fileUri);
        parameters.putInt("state_one", 1);
        parameters.putString("shortCode", shortCode);
        parameters.putString("userID", userId);
        parameters.putString("type",type);

        Intent i = new Intent(MainActivity.this, ImageUploadActivity.class);
        i.putExtras(parameters);
        startActivity(i);

    }



    /**
     * Forwards the gallery-picked URI from picturePath along with the same shortCode, userID and
     * type extras as the camera path.
     */
    private void sendImage() {

        Intent i = new Intent(MainActivity.this, ImageUploadActivity.class);
        i.putExtra("state_two",2);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key", picturePath);
        bundle.putString("shortCode", shortCode);
        bundle.putString("userID", userId);

        bundle.putString("type",type);



        i.putExtras(bundle);
        startActivity(i);

    }

    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {
        // The authority is the package name plus ".provider", which FileProvider requires to match
        // a provider declared for the app.
        return FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
    }


    @Override
    protected void onResume() {
        // Returning here after an upload activity has been started (working is 2) closes this
        // activity, so going back skips it.
        if(working == 2)
            finish();


        super.onResume();
    }
}
