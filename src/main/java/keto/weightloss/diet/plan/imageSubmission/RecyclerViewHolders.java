/*
 * Binds one cell of a staggered image grid and, when the cell is tapped, opens a full-screen popup
 * with that image, its like count and its actions. The holder keeps references to parallel arrays
 * indexed by adapter position: image URLs, user images, names, like counts, like flags and recipe
 * ids. onClick copies the tapped entry into single-item lists for imagePopupWindow. In the popup,
 * the like button toggles between likeimage and unlikeimage, which update the shared arrays and
 * post to the server from background tasks; the overflow button leads to a delete confirmation
 * whose task closes the popup and reloads the grid. Every POST sends all image URLs collected in
 * recipeImageGlobalValue together with BaseValues.cookBkId.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

/**
 * Listens for clicks on its own item view, so a tap anywhere in the cell goes to onClick.
 * RecyclerView reuses holders, so the per-holder state below carries across every cell this holder
 * is bound to.
 */
public class RecyclerViewHolders  extends RecyclerView.ViewHolder implements View.OnClickListener{
    public static final String PREFS_NAME = "likesStore";
    /**
     * Recipe id of the last tapped cell, set in onClick. It is read when the popup opens
     * RecipeFragment and when the delete request is posted.
     */
    String currentRecipeId;
    public ImageView recipeImage,rimage;
    ImageView likeflagbutton;
    /**
     * Parallel arrays shared with the adapter and indexed by adapter position. Java passes array
     * references, so writes to hlikes and likeflag in likeimage and unlikeimage change the same
     * arrays the caller holds. In likeflag, "0" leads the like button to like and "1" to unlike.
     */
    String[] imageUrls, husername, hlikes,likeflag;
    String[] recipeIDs;
    String[] huserimage;
    View mView;
    Context mContextt;
    /**
     * Last server reply, shared by all four tasks. If a request throws, the task returns whatever
     * this held before, which is null until a request succeeds or returns a non-200 status.
     */
    String responseString = null;
    /**
     * Main popup for the tapped image. It is closed by the close button, an outside touch,
     * navigation to the recipe, or the end of the delete task.
     */
    PopupWindow pwindotwo;
    /**
     * Gains one URL on every tap and is not cleared here, so each later request posts every image
     * tapped so far through this holder. The capacity of 2 is only an initial sizing hint.
     */
    ArrayList<String> recipeImageGlobalValue = new ArrayList<String>(2);
    ArrayList<String> recipeImageLikesGlobalValue = new ArrayList<String>(2);
    int likes_value = 0;
    /**
     * Pixel offsets for overflowButtonPopup, chosen from deviceScreenSizeX.
     */
    int popup_location_x = 0, popup_location_y = 0;
    Boolean liked_status = false;
    TextView likesCount_Textview;
    /**
     * Count parsed from hlikes when the like button is tapped. If parsing fails, it keeps its
     * previous value.
     */
    int number_of_likes = 0;
    int numberofImages = 0, deleteFlag = 0;
    String likestoString = null;
    int state = 0;
    /**
     * pos and position both end up holding the position of the last tap. onClick sets position and
     * passes it on, and imagePopupWindow copies it into pos, so likeimage and unlikeimage reach
     * the same entry whether they index by pos or by position.
     */
    int pos = 0;
    StagGridFragment stagGridFragment;
    /**
     * Receives the new count string after each like or unlike.
     */
    ArrayList<String> imageLikesLocalList = new ArrayList<>(21);
    ArrayList<String>likeflagArrayList = new ArrayList<>();
    /**
     * Screen size bucket string, such as "small", "normal", "large" or "xlarge". It picks the
     * popup layout and the overflow offsets.
     */
    String deviceScreenSizeX;
    RecyclerViewAdapter recyclerViewAdapter;
    int position;
    /**
     * Makes the holder the click listener for the whole item view and caches both image views. All
     * array arguments are kept by reference.
     */
    public RecyclerViewHolders(View itemView, String[] imageUrls, Context context, String[] huserimage, String[] husername, String[] hlikes, String[] likeflag, String deviceScreenSizeX, int[] insta_images, int numberofImages, String[] recipeIDs, RecyclerViewAdapter recyclerViewAdapter, StagGridFragment stagGridFragment) {
        super(itemView);
        itemView.setOnClickListener(this);
        mView = itemView;
        rimage = (ImageView)itemView.findViewById(R.id.image_status_imageview);
        recipeImage = (ImageView) itemView.findViewById(R.id.recipe_image);
        this.imageUrls = imageUrls;
        this.mContextt = context;
        this.huserimage = huserimage;
        this.husername = husername;
        this.hlikes = hlikes;
        this.likeflag=likeflag;
        this.recipeIDs=recipeIDs;
        this.stagGridFragment = stagGridFragment;
        this.deviceScreenSizeX = deviceScreenSizeX;
        this.numberofImages = numberofImages;
        state = 1;
        this.recyclerViewAdapter = recyclerViewAdapter;
        for (int i = 0; i < likeflag.length; i++) {
        }

    }

    @Override
    public void onClick(View view) {
        // Adapter position of this holder at tap time. Every array below is indexed with it.
        position = getPosition();
        // The list names don't match their contents, but the argument order still passes each
        // value to the imagePopupWindow parameter of the same name: huserimage to huserimage,
        // husername to husername and hlikes to hlikes.
        ArrayList<String> imageUrlsArrayList = new ArrayList<String>();
        imageUrlsArrayList.add(imageUrls[position]);
        ArrayList<String> husernameArrayList = new ArrayList<String>();
        husernameArrayList.add(huserimage[position]);
        ArrayList<String> hliketextArrayList = new ArrayList<String>();
        hliketextArrayList.add(husername[position]);
        ArrayList<String> hliketextUrl = new ArrayList<String>();
        hliketextUrl.add(hlikes[position]);
        // Appended on every tap, so the like and delete requests include this image and every one
        // tapped before it.
        recipeImageGlobalValue.add(imageUrls[position]);
        recipeImageLikesGlobalValue.add(hlikes[position]);
        currentRecipeId = recipeIDs[position];
        imagePopupWindow(imageUrlsArrayList, mContextt, husernameArrayList, hliketextArrayList, hliketextUrl, position);

    }

    /**
     * Builds and shows the full-screen popup for the tapped image. mContextt must be an Activity
     * for inflation, and MainActivity for recipe navigation. Any exception while building, such as
     * a failed cast or empty lists, is caught and printed; if it happens before the show calls, no
     * popup appears.
     */
    public void imagePopupWindow(final ArrayList<String> imageUrls, final Context context, ArrayList<String> huserimage, ArrayList<String> husername, ArrayList<String> hlikes, int pos) {
        try {
            LayoutInflater inflater = (LayoutInflater) mContextt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout;
            // Small, normal and large buckets get the standard popup layout. Every other value
            // gets the large-screen layout.
            if (deviceScreenSizeX == "small" || deviceScreenSizeX == "normal" || deviceScreenSizeX == "large") {
                imageLayout = inflater.inflate(R.layout.popupmenu, (ViewGroup) ((Activity) mContextt).findViewById(R.id.popup_element));
            } else {
                imageLayout = inflater.inflate(R.layout.popupmenu_large_screen, (ViewGroup) ((Activity) mContextt).findViewById(R.id.popup_element));
            }
            likesCount_Textview = (TextView) imageLayout.findViewById(R.id.likeButtonText);
            // Covers the screen in both directions. Focusable is true, so the popup takes touch
            // and key focus from the activity.
            pwindotwo = new PopupWindow(imageLayout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Caches the image in memory and on disc, and clears the view before loading so no
            // earlier image shows while the new one loads.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();
            final ImageView recipeImage = (ImageView) imageLayout.findViewById(R.id.imgView2);
            final ImageView profile_picture = (ImageView) imageLayout.findViewById(R.id.imgView3);
            // Stored so the like handler, which runs later, knows which array entry this popup
            // refers to.
            this.pos = pos;
            String temp_url[] = new String[imageUrls.size()];
            String temp_likes[] = new String[hlikes.size()];
            String temp_images[] = new String[huserimage.size()];
            String temp_names[] = new String[husername.size()];
            // An exception inside the copy loop is swallowed; the remaining slots stay null and
            // building continues.
            try {
                for (int i = 0; i < imageUrls.size(); i++) {
                    temp_url[i] = imageUrls.get(i);
                    temp_likes[i] = hlikes.get(i);
                    temp_images[i] = huserimage.get(i);
                    temp_names[i] = husername.get(i);
                    if (likeflag[i].equals("0")) {
                        likeflagbutton = (ImageView) imageLayout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);
                    } else {
                        likeflagbutton = (ImageView) imageLayout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);
                    }
                }
            } catch (Exception e) {

            }
            // Only index 0 is displayed, and each list from onClick holds one entry. With an empty
            // list, temp_url[0] throws and the outer catch stops the popup from opening.
            for (int i = 0; i < 1; i++) {
                imageLoader.displayImage(temp_url[i], recipeImage, options);
                likesCount_Textview = (TextView) imageLayout.findViewById(R.id.likeButtonText);
                likesCount_Textview.setText(temp_likes[i]);
            }
            TextView profile_name = (TextView) imageLayout.findViewById(R.id.username);
            // The header shows a view-recipe label and the launcher icon. Tapping either one opens
            // the recipe.
            profile_name.setText(context.getString(R.string.view_recipe));
            profile_picture.setImageResource(R.mipmap.ic_launcher);
            // Opens RecipeFragment in place of frame_container. The Recipe in its arguments
            // carries only the short code currentRecipeId. The transaction is added to the back
            // stack so Back returns here, and the popup is dismissed only after the commit
            // succeeds.
            profile_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                        Fragment craeefragment = new RecipeFragment();
                        try {
                            // The animation call is guarded separately, so a failure there still
                            // lets the navigation proceed.
                            mFragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Recipe recipe = new Recipe();
                        recipe.setShortCode(currentRecipeId);
                        Bundle args = new Bundle();
                        args.putSerializable("recipe", recipe);
                        craeefragment.setArguments(args);
                        mFragmentTransaction.replace(R.id.frame_container, craeefragment);
                        mFragmentTransaction.addToBackStack(context.getString(R.string.imageupload_title));

                        mFragmentTransaction.commit();
                        pwindotwo.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same navigation as the header name, so the picture and the label behave alike.
            profile_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
                        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
                        Fragment craeefragment = new RecipeFragment();
                        try {
                            mFragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Recipe recipe = new Recipe();
                        recipe.setShortCode(currentRecipeId);
                        Bundle args = new Bundle();
                        args.putSerializable("recipe", recipe);
                        craeefragment.setArguments(args);
                        mFragmentTransaction.replace(R.id.frame_container, craeefragment);
                        mFragmentTransaction.addToBackStack(context.getString(R.string.imageupload_title));

                        mFragmentTransaction.commit();
                        pwindotwo.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView likeButton = (ImageView) imageLayout.findViewById(R.id.likeButton);
            // Re-reads the count for pos from hlikes on each tap, then branches on the flag: "0"
            // likes, "1" unlikes, and any other value does nothing. Example: hlikes[pos]="12" with
            // flag "0" shows 13 and sets the flag to "1". A second tap parses "13", shows 12 and
            // sets the flag back to "0".
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        number_of_likes = Integer.parseInt(RecyclerViewHolders.this.hlikes[RecyclerViewHolders.this.pos]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (likeflag[RecyclerViewHolders.this.pos].equals("0")) {
                        likeimage();
                    } else if (likeflag[RecyclerViewHolders.this.pos].equals("1")) {
                        unlikeimage();
                    }

                }
            });
            ImageView overflowButton = (ImageView) imageLayout.findViewById(R.id.overflow_button);
            // Opens the delete confirmation dialog directly.
            overflowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAlertDialogPopup();
                }
            });
            ImageView closebutton = (ImageView) imageLayout.findViewById(R.id.closepopup);
            closebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pwindotwo.dismiss();
                }
            });

            // Outside touches are enabled together with a background drawable, so the popup
            // receives touches beyond its bounds.
            pwindotwo.setOutsideTouchable(true);
            pwindotwo.setBackgroundDrawable(new ShapeDrawable());
            // Consumes an ACTION_OUTSIDE touch by dismissing the popup. Returning false for other
            // events leaves normal touch handling in place.
            pwindotwo.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pwindotwo.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Shows the popup over the window that holds imageLayout. Focus is set after showing.
            pwindotwo.showAtLocation(imageLayout, Gravity.CENTER_VERTICAL, 0, 0);
            pwindotwo.showAsDropDown(imageLayout);
            pwindotwo.setFocusable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one to number_of_likes, so it depends on the like handler having just parsed the count.
     * It also needs likesCount_Textview from imagePopupWindow. Example: number_of_likes 4 gives
     * likes_value 5, displays 5 and stores "5" in hlikes[position]. The server post starts before
     * the toast.
     */
    public void likeimage() {
        likes_value = number_of_likes + 1;
        likesCount_Textview.setText(String.valueOf(likes_value));
        likeflag[pos] = "1";
        likestoString = String.valueOf(likes_value);
        hlikes[position] = likestoString;
        imageLikesLocalList.add(hlikes[pos]);
        new LikesStatus().execute();

        try {
            // The catch covers a missing string resource for the toast.
            Toast.makeText(mContextt, R.string.image_liked, Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrements number_of_likes in place rather than using likes_value. Example: "0" in hlikes
     * becomes -1. No toast is shown.
     */
    public void unlikeimage() {
        number_of_likes = number_of_likes - 1;
        likesCount_Textview.setText(String.valueOf(number_of_likes));
        likeflag[pos] = "0";
        likestoString = String.valueOf(number_of_likes);
        hlikes[position] = likestoString;
        imageLikesLocalList.add(hlikes[pos]);
        // Starts unLikeStatus, which posts the same form that LikesStatus posts.
        new unLikeStatus().execute();

    }


    /**
     * Shows a 180 by 120 pixel popup at the top of the window, offset by screen size bucket. Like
     * the main popup, it closes on an outside touch.
     */
    public void overflowButtonPopup(final PopupWindow pwindotwo) {
        try {
            LayoutInflater inflater = (LayoutInflater) mContextt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View imageLayout = inflater.inflate(R.layout.overflow_button, (ViewGroup) ((Activity) mContextt).findViewById(R.id.popup_element));
            final PopupWindow pwindotwo_t = new PopupWindow(imageLayout, 180, 120, true);
            TextView delete_button = (TextView) imageLayout.findViewById(R.id.delete_button);
            delete_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });
            pwindotwo_t.setOutsideTouchable(true);
            pwindotwo_t.setBackgroundDrawable(new ShapeDrawable());
            pwindotwo_t.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pwindotwo_t.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // "xlarge" and "large" give x 600, y 200. Every other value, including "undefined",
            // gives x 200, y 150.
            if (deviceScreenSizeX == "xlarge") {
                popup_location_x = 600;
                popup_location_y = 200;
            } else if (deviceScreenSizeX == "large") {
                popup_location_x = 600;
                popup_location_y = 200;
            } else if (deviceScreenSizeX == "normal") {
                popup_location_x = 200;
                popup_location_y = 150;
            } else if (deviceScreenSizeX == "small") {
                popup_location_x = 200;
                popup_location_y = 150;
            } else if (deviceScreenSizeX == "undefined") {
                popup_location_x = 200;
                popup_location_y = 150;
            } else {
                popup_location_x = 200;
                popup_location_y = 150;
            }
            pwindotwo_t.showAtLocation(imageLayout, Gravity.TOP, popup_location_x, popup_location_y);
            pwindotwo_t.showAsDropDown(imageLayout);
            pwindotwo_t.setFocusable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms deletion of the current image. YES starts the delete request and NO just closes the
     * dialog.
     */
    public void showAlertDialogPopup() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContextt).create();
        alertDialog.setTitle(mContextt.getString(R.string.delete_image));
        // Not cancelable, so only YES or NO can close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(mContextt.getString(R.string.sure_delete_image));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast shows as soon as the task starts, before any server reply
                        // arrives.
                        new DownloadImagesFromServer().execute();
                        Toast.makeText(mContextt.getApplicationContext(), "Image deleted", Toast.LENGTH_SHORT).show();

                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }



    /**
     * Posts the like off the main thread. onPostExecute ignores the result, so the count and flag
     * already changed in likeimage stay as they are whatever the server answers.
     */
    private class LikesStatus extends AsyncTask<Void, Integer, String> {


        @Override
        protected String doInBackground(Void... voids) {
            final String user_id = BaseValues.cookBkId;
            // The arguments don't affect the request; uploadFile builds the form only from
            // recipeImageGlobalValue and BaseValues.cookBkId.
            return uploadFile(user_id, "getrecipeimages");
        }

        @Override
        protected void onPostExecute(String s) {

        }

        private String uploadFile(String user_id, String flag) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.recipes.example/testing/image_processor_aws.php");
                final String deviceuniquetokenId = BaseValues.cookBkId;
                // Copies the collected URLs into an array of exactly their count before building
                // the form.
                String[] likedImagesArray = new String[recipeImageGlobalValue.size()];
                likedImagesArray = recipeImageGlobalValue.toArray(likedImagesArray);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Each collected URL becomes its own img field, so the key repeats once per tapped
                // image. Two taps send img=a&img=b.
                for (int i = 0; i < likedImagesArray.length; i++) {
                    nameValuePairs.add(new BasicNameValuePair("img", likedImagesArray[i]));
                }
                nameValuePairs.add(new BasicNameValuePair("flag", "likeaction"));
                nameValuePairs.add(new BasicNameValuePair("userid", deviceuniquetokenId));
                // Sends the pairs as a URL-encoded form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = null;
                response = httpClient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only status 200 keeps the body as the result. Any other status stores an error
                // text with the code.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }
    }


    /**
     * Builds the same form as LikesStatus, including the flag "likeaction". It catches only
     * ClientProtocolException and IOException, so other runtime exceptions escape doInBackground.
     */
    private class unLikeStatus extends AsyncTask<Void, Integer, String> {


        @Override
        protected String doInBackground(Void... voids) {
            final String user_id = BaseValues.cookBkId;
            return uploadFile(user_id, "getrecipeimages");
        }

        @Override
        protected void onPostExecute(String s) {

        }

        private String uploadFile(String user_id, String flag) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.recipes.example/testing/image_processor_aws.php");
                final String deviceuniquetokenId = BaseValues.cookBkId;
                String[] likedImagesArray = new String[recipeImageGlobalValue.size()];
                likedImagesArray = recipeImageGlobalValue.toArray(likedImagesArray);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                for (int i = 0; i < likedImagesArray.length; i++) {
                    nameValuePairs.add(new BasicNameValuePair("img", likedImagesArray[i]));
                }
                nameValuePairs.add(new BasicNameValuePair("flag", "likeaction"));
                nameValuePairs.add(new BasicNameValuePair("userid", deviceuniquetokenId));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = null;
                response = httpClient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }
    }


    /**
     * Reads imageUrls[pos] on the background thread, then posts the collected URLs with the flag
     * "denied".
     */
    private class deleteImage extends AsyncTask<Void, Integer, String> {


        @Override
        protected String doInBackground(Void... voids) {
            String deletedImages = imageUrls[pos];
            return uploadFile(deletedImages, "denied");
        }

        @Override
        protected void onPostExecute(String s) {


        }

        private String uploadFile(String deleteImages, String action) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.recipes.example/testing/image_processor_aws.php");
                final String deviceuniquetokenId = BaseValues.cookBkId;
                String[] likedImagesArray = new String[recipeImageGlobalValue.size()];
                likedImagesArray = recipeImageGlobalValue.toArray(likedImagesArray);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                for (int i = 0; i < likedImagesArray.length; i++) {
                    nameValuePairs.add(new BasicNameValuePair("img", likedImagesArray[i]));
                }
                nameValuePairs.add(new BasicNameValuePair("flag", "denied"));
                nameValuePairs.add(new BasicNameValuePair("userid", deviceuniquetokenId));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = null;
                response = httpClient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }
    }

    /**
     * Sends the delete request for the current recipe. Afterwards, on the main thread, it closes
     * the image popup and reloads the grid.
     */
    private class DownloadImagesFromServer extends AsyncTask<Void, Integer, String> {


        @Override
        protected String doInBackground(Void... voids) {
            return uploadFile();
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Null-checked because the popup may never have been built if imagePopupWindow
                // failed.
                if (pwindotwo != null)
                    pwindotwo.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reloads the grid whether or not the server accepted the deletion.
                stagGridFragment.reloadFragment();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private String uploadFile() {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.recipes.example/testing/image_processor_aws.php");
                final String deviceuniquetokenId = BaseValues.cookBkId;
                String[] likedImagesArray = new String[recipeImageGlobalValue.size()];
                likedImagesArray = recipeImageGlobalValue.toArray(likedImagesArray);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                for (int i = 0; i < likedImagesArray.length; i++) {
                    nameValuePairs.add(new BasicNameValuePair("img", likedImagesArray[i]));
                }
                // Uses the flag "deleted" and adds recipeid, so the server gets the recipe of the
                // last tap along with every collected image URL.
                nameValuePairs.add(new BasicNameValuePair("flag", "deleted"));
                nameValuePairs.add(new BasicNameValuePair("userid", deviceuniquetokenId));
                nameValuePairs.add(new BasicNameValuePair("recipeid", currentRecipeId));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = null;
                response = httpClient.execute(httpPost);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }
    }





}
