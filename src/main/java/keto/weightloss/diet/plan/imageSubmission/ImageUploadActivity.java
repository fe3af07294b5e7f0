/*
 * Uploads one image for a recipe: onCreate reads the image Uri and the recipe, user and flag
 * values from the intent extras, shows a preview and starts an AsyncTask on the thread pool. The
 * task reads the whole image into memory and sends it Base64-encoded, with the other values, as a
 * form POST, keeping the HTTP status. Back on the main thread it hides the progress wheel, shows
 * the success toast only for status 200, and closes the activity.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;
import keto.weightloss.diet.plan.R;

/**
 * Uploads the photo taken (extras filePath, state_one) or picked (extra key, state_two) for a recipe to the image server
 */
public class ImageUploadActivity extends Activity {
    private static final String TAG = "ImageUploadActivity";
    /**
     * Set once in onCreate; the background task reads it, so it must be non-null before the task
     * starts.
     */
    Uri imageUri;
    String shortCode, userId, type;
    ProgressWheel progress_material;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        progress_material = (ProgressWheel) findViewById(R.id.progress_wheel);

        Bundle extras = getIntent().getExtras();
        try {
            // state_two equal to 2 selects the picked image under "key"; any other value,
            // including a missing extra, reads "filePath".
            if (extras.getInt("state_two", 0) == 2) {
                imageUri = extras.getParcelable("key");
            } else {
                imageUri = extras.getParcelable("filePath");
            }
            shortCode = extras.getString("shortCode");
            userId = extras.getString("userID");
            // Defaults to "imgupload" when the extra is absent and is sent as the form's flag
            // field.
            type = extras.getString("type", "imgupload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an image there is nothing to send, so the user sees the sorry message and no
        // upload task starts.
        if (imageUri == null) {
            Toast.makeText(this, getString(R.string.sorry), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            ((ImageView) findViewById(R.id.imgPreview)).setImageURI(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new UploadFileToServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class UploadFileToServer extends AsyncTask<Void, Void, String> {
        /**
         * Stays 0 when the request fails before any response, which onPostExecute treats like any
         * non-200 status.
         */
        int statusCode = 0;

        @Override
        protected void onPreExecute() {
            progress_material.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Copies the stream in 8 KB chunks until read returns -1, so the whole file sits
                // in memory before encoding.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                inputStream.close();

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.recipes.example/testing/image_processor_aws.php");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // NO_WRAP keeps the Base64 text on a single line before it is form-encoded.
                nameValuePairs.add(new BasicNameValuePair("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
                nameValuePairs.add(new BasicNameValuePair("recipeid", shortCode));
                nameValuePairs.add(new BasicNameValuePair("userid", userId));
                nameValuePairs.add(new BasicNameValuePair("flag", type));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                statusCode = response.getStatusLine().getStatusCode();
                // The body is returned, but onPostExecute decides only by statusCode; any
                // exception yields an empty string instead.
                return EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progress_material.setVisibility(View.GONE);
                Toast.makeText(ImageUploadActivity.this, statusCode == 200 ? getString(R.string.image_uploaded)
                        : getString(R.string.sorry), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Finishing outside the try closes the activity even if hiding the wheel or showing
            // the toast fails.
            finish();
        }
    }
}
