/*
 * Shows the current user's uploaded images in a grid. When the view is created, it picks a column
 * count from the screen size and, if online, starts a background form POST whose reply is parsed
 * as a JSON array of image records. Each record is split into parallel arrays indexed by position,
 * and those arrays are handed to RecyclerViewAdapter along with this fragment. After every load, a
 * second task opens a popup for the image whose URL came in the "imageurl" argument, if that URL
 * is among the loaded images. When offline, a retry/cancel dialog repeats until a connection
 * appears or the user navigates back.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class StagGridFragment extends Fragment {

    ImageView imageview;

    Context mContext;
    /**
     * Set by checkScreenSize to one of large, normal, small, undefined or xlarge, and passed to
     * the adapter on each load.
     */
    String deviceScreenSize;
    com.pnikosis.materialishprogress.ProgressWheel progress_material;
    RecyclerView rView;
    RecyclerViewAdapter rcAdapter;
    /**
     * Holds the last server reply; uploadFile assigns it only when a response arrives, so a thrown
     * request leaves the earlier value in place, which is null on the first load.
     */
    String responseString = null;
    /**
     * These arrays are filled together by onPostExecute, so index i in each of them belongs to the
     * same image record; all are reallocated on every load.
     */
    String[] mImageUrlList = null;
    String[] mImageStatusList = null;
    String[] userImage;
    String[] userName;
    String[] likes;
    String[] recipeIDs;
    String screenSize;

    ArrayList<String> imageUrlList;

    /**
     * Number of records in the last parsed reply, also used as the sublist bound in imageLoader
     * and imageStatusLoader.
     */
    int length = 0;
    /**
     * Grid span count; it must be set by checkScreenSize before the GridLayoutManager is built,
     * because a span count below one is rejected.
     */
    int rowColumnValue = 0;

    private GridLayoutManager gridLayoutManager;

    String[] likeflag;
    /**
     * Stays empty when the fragment has no arguments, and becomes null when the bundle lacks
     * "imageurl"; either way no popup is opened.
     */
    String deeplinkURL="";
    /**
     * Allocated per load with one zero per record and handed to the adapter.
     */
    int[] likes_list;

    AsyncTask mTask = null;

    /**
     * Both lists start empty because length is still zero here; each load replaces them.
     */
    ArrayList<String> allItems = new ArrayList<String>(length);
    ArrayList<String> imageStatus = new ArrayList<String>(length);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.stag_grid_fragment_layout,
                container, false);
        progress_material = (com.pnikosis.materialishprogress.ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        // Runs before the layout manager is created below, since that reads rowColumnValue.
        checkScreenSize();

        if (BaseValues.isOnline(getContext(), true)) {
            // The download starts before rView is assigned, but onPostExecute runs later on the
            // main thread, after onCreateView has returned and rView is set.
            new DownloadImagesFromServer().execute();
        } else {
            // The dialog's retry button checks connectivity again and can start the same download.
            AlertDialog alertDialog = makeAndShowDialogBox();
            alertDialog.show();
        }

        rView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        rView.setHasFixedSize(true);
        rView.setItemAnimator(new DefaultItemAnimator());
        gridLayoutManager = new GridLayoutManager(getContext(), rowColumnValue);
        rView.setLayoutManager(gridLayoutManager);

        try {
            // getArguments() may return null when the fragment was created without a bundle; the
            // catch then keeps deeplinkURL empty.
            deeplinkURL=getArguments().getString("imageurl");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            BaseValues.logAnalytics("image upload", "My images page", BaseValues.simcountry, false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Maps the screen layout size class to a column count: two for normal and small, three for
     * large, xlarge and undefined. For example, a screen reporting SCREENLAYOUT_SIZE_NORMAL gets
     * rowColumnValue 2 and deviceScreenSize "normal".
     */
    public void checkScreenSize()
    {
        switch(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                rowColumnValue = 3;
                deviceScreenSize="large";
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                rowColumnValue = 2;
                deviceScreenSize="normal";
                break;

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                rowColumnValue = 2;
                deviceScreenSize="small";
                break;

            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                rowColumnValue = 3;
                deviceScreenSize="undefined";
                break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                rowColumnValue = 3;
                deviceScreenSize="xlarge";
                break;
        }
    }

    /**
     * Builds the no-connection dialog without showing it. Retry checks connectivity again and
     * either starts a new download or builds and shows a fresh dialog, so the user can retry any
     * number of times. Cancel and dismissing the dialog both call back navigation on the host
     * activity; if there is no activity, the exception is caught.
     */
    public AlertDialog makeAndShowDialogBox()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (BaseValues.isOnline(getContext(), true)) {
                            new DownloadImagesFromServer().execute();
                        }
                        else {
                            AlertDialog alertDialog = makeAndShowDialogBox();
                            alertDialog.show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().onBackPressed();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                })
                .create();

        return alertDialog;
    }

    /**
     * Copies the first length URLs into a new list, stores it in imageUrlList and returns it. If
     * length exceeds the array size, subList throws, the catch swallows it and an empty list is
     * returned.
     */
    private ArrayList<String> imageLoader(String[] mImageUrlList, int length)
    {
        imageUrlList = new ArrayList<String>();
        try {
            imageUrlList.addAll(Arrays.asList(mImageUrlList).subList(0, length));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return imageUrlList;
    }

    /**
     * Works like imageLoader but for status strings, and keeps the result in a local list instead
     * of a field.
     */
    private ArrayList<String> imageStatusLoader(String[] mImageStatusList, int length)
    {
        ArrayList<String> imageStatus = new ArrayList<String>();
        try {
            imageStatus.addAll(Arrays.asList(mImageStatusList).subList(0, length));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return imageStatus;
    }

    /**
     * Reruns the load and rebind without the connectivity check that onCreateView performs.
     */
    public void reloadFragment()
    {
        new DownloadImagesFromServer().execute();
    }


    /**
     * Fetches the records off the main thread; all parsing and view binding happen in
     * onPostExecute on the main thread.
     */
    private class DownloadImagesFromServer extends AsyncTask<Void, Void, String> {

        @Override protected void onPreExecute() {
            try {
                progress_material.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            // Posts the stored cookbook id with the flag getuserimages; onPostExecute parses
            // whatever string comes back.
            return uploadFile(BaseValues.cookBkId,"getuserimages");
        }

        /**
         * Sends two form fields, not a file, and returns the body as a string. A non-200 status
         * yields a plain-text message instead; that message fails JSON parsing later, so the user
         * sees the no-uploads dialog.
         */
        private String uploadFile(String userid,String flag) {
            try{
                String url = "https://images.example/testing/image_processor_aws.php";
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                nameValuePairs.add(new BasicNameValuePair("flag", flag));

                // The pairs are encoded as an application/x-www-form-urlencoded body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                if (statusCode == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseString = EntityUtils.toString(httpEntity);
                }
                else
                    responseString = "Error occurred! Http Status Code: "+ statusCode;
            }
            catch(ClientProtocolException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return responseString;
        }


        /**
         * Any parse failure, including a null result or the status message, drops to the outer
         * catch and shows the no-uploads dialog; its OK button and cancel both go back. Example: a
         * reply of [] gives length 0, binds an adapter with empty lists and shows no dialog.
         */
        protected void onPostExecute(String result) {

            try {
                JSONArray jArray = new JSONArray(result);
                length = jArray.length();
                mImageUrlList = new String[length];
                mImageStatusList = new String[length];
                userImage = new String[length];
                userName = new String[length];
                likes = new String[length];
                likes_list = new int[length];
                likeflag = new String[length];
                recipeIDs = new String[length];

                for (int i = 0; i < length; i++)
                {
                    // getString throws if any of the seven keys is missing, which abandons the
                    // whole load and shows the dialog instead of skipping one record.
                    JSONObject child = jArray.getJSONObject(i);
                    mImageUrlList[i] = child.getString("img");
                    mImageStatusList[i] = child.getString("status");
                    userImage[i] = child.getString("userimage");
                    userName[i] = child.getString("username");
                    likes[i] = child.getString("likes");
                    recipeIDs[i] = child.getString("recipecode");
                    likeflag[i] = child.getString("likeflag");
                }
                // Failures while building or setting the adapter are swallowed silently, leaving
                // any previous adapter in place.
                try {
                    allItems = imageLoader(mImageUrlList, length);
                    imageStatus = imageStatusLoader(mImageStatusList, length);

                    rcAdapter = new RecyclerViewAdapter(getActivity(), allItems, imageStatus, mImageUrlList, userImage, userName, likes, likeflag, deviceScreenSize, likes_list,recipeIDs,StagGridFragment.this);
                    rView.setAdapter(rcAdapter);
                }
                catch (Exception e)
                {

                }
            }
            catch (Exception e)
            {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.no_image_uploads)
                            .setMessage(R.string.hint_image_upload)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    try {
                                        getActivity().onBackPressed();
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                }
                            })
                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                getActivity().onBackPressed();
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                            .create();
                    alertDialog.show();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }

            // Runs after both the success path and the failure path, so the wheel is hidden either
            // way.
            try {
                progress_material.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Queued after every load, so the deep link is checked again on each reload.
            try {
                new openImageDeeplinkASYNC().execute();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Searches linearly for the first URL equal to deeplinkURL, with 1000 marking not found. On a
     * match, that record's URL, userImage, userName and likes entries are each wrapped in a
     * one-element list and passed with the index to the adapter's popup. Before any load,
     * mImageUrlList is null, and the resulting exception is caught.
     */
    public void openImageDeeplink(String deeplinkURL)
    {
        int index = 1000;
        try {
            for (int i=0;i<mImageUrlList.length;i++)
            {
                if (mImageUrlList[i].equals(deeplinkURL))
                {
                    index=i;
                    break;
                }
            }
            if (index!= 1000)
            {
                ArrayList<String> mImageUrlList1 = new ArrayList<String>();
                mImageUrlList1.add(mImageUrlList[index]);
                ArrayList<String> userImage1 = new ArrayList<String>();
                userImage1.add(userImage[index]);
                ArrayList<String> userName1 = new ArrayList<String>();
                userName1.add(userName[index]);
                ArrayList<String> likes1 = new ArrayList<String>();
                likes1.add(likes[index]);

                rcAdapter.rcv.imagePopupWindow(mImageUrlList1, getActivity(), userImage1, userName1, likes1,index);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private class openImageDeeplinkASYNC extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            Thread timer = new Thread() {
                public void run() {
                    try {
                        sleep(2000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            };
            timer.start();
            return "";
        }


        protected void onPostExecute(String result) {
            // Opens the popup only when a non-empty deep link URL came with the arguments.
            if (deeplinkURL!=null && !deeplinkURL.equals(""))
                openImageDeeplink(deeplinkURL);
        }

    }

    /**
     * Casts the host to MainActivity to show its toolbar, hide its search box and check the
     * image-uploads menu item. A host of another type throws ClassCastException, which is caught,
     * so the title is not set either.
     */
    public void onResume(){

        try {
            ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);
            ((MainActivity)getActivity()).navigationView.getMenu().findItem(R.id.nav_imageUploads).setChecked(true);
            getActivity().setTitle(getString(R.string.imageupload_title));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }

}
