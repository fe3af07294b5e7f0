package keto.weightloss.diet.plan.Adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Recipe mRecipe;
    Context context;
    private final BaseValues mBaseValues;
    String deviceScreenSize;
    String[] userName;
    String[] likes;
    String[] likeflag;
    String likestoString;
    TextView likesCount_Textview;
    ImageView likeflagbutton;
    int number_of_likes, pos, add, likes_value;
    int i;
    int length;
    Boolean deleteFlag;
    boolean loadingComplete;
    ArrayList<String> recipeImageGlobalValue;
    ArrayList<String> recipeImageLikesGlobalValue;
    private ImageLoader nostra_imageloader;
    private final Typeface typefaceBold, typefaceCondensed;
    ArrayList<String> collectionsNameList;
    ArrayList<String> imageLikesLocalList;

    public static class imageSliderViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout mSlidingLinearLayout;
        public CardView cardviewUpload;
        public TextView uploadTxt;
        public TextView userimagestitle;
        public HorizontalScrollView hScrollView;

        public imageSliderViewHolder(View view) {
            super(view);
            mSlidingLinearLayout = view.findViewById(R.id.linear);
            cardviewUpload = view.findViewById(R.id.card_view);
            uploadTxt = view.findViewById(R.id.textView);
            userimagestitle = view.findViewById(R.id.imagesTitle);
            hScrollView = view.findViewById(R.id.horizontal_scroll);
        }
    }

    public void imageLoader(final String[] imageURL, final String[] userImages, final String[] userName, imageSliderViewHolder holder) {

        try {

            loadingComplete = true;

            context.getResources();

            LinearLayout mSlidingLinearLayout = holder.mSlidingLinearLayout;

            i = 0;
            while (i < length) {

                if (i == 0) {

                    final View viewUpload = LayoutInflater
                            .from(context)
                            .inflate(R.layout.upload_small_icon, null);

                    mSlidingLinearLayout.addView(viewUpload);
                    try {
                        final TextView uploadTxt = viewUpload.findViewById(R.id.textView);
                        uploadTxt.setTypeface(typefaceCondensed);
                    }catch (Exception e){e.printStackTrace();}

                    viewUpload.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (BaseValues.logged_in) {
                                            try{
                                                initiatePopupComplete();
                                            }catch (Exception e){e.printStackTrace();}

                                            try{
                                                BaseValues.logAnalytics("image upload","add image button",mRecipe.getRecipeName()+" #"+mRecipe.getShortCode(),false);
                                            }catch (Exception e){e.printStackTrace();}
                                        }
                                        else{
                                            if (BaseValues.isOnline(context,false))
                                                try{
                                                    ((MainActivity)context).LogInDialog();
                                                }catch (Exception e){e.printStackTrace();}
                                        }

                                    }catch (Exception e){e.printStackTrace();}
                                }
                            }

                    );

                }


                final View view = LayoutInflater
                        .from(context)
                        .inflate(R.layout.upload_img, null);
                final ImageView imageView = view.findViewById(R.id.imageView5);
                try {
                    nostra_imageloader.displayImage(imageURL[i], imageView);
                }catch (Exception e){e.printStackTrace();}
                final HorizontalScrollView hScrollView = holder.hScrollView;

                // The view id holds the image index for the click handler
                imageView.setId(i);

                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        try {

                            int index = arg0.getId();
                            pos = index;

                            ArrayList<String> imageLocationLocalList = new ArrayList<>();
                            imageLocationLocalList.add(imageURL[index]);

                            ArrayList<String> imageUserLocalList = new ArrayList<>();
                            imageUserLocalList.add(userImages[index]);

                            ArrayList<String> imageTitleLocalList = new ArrayList<>();
                            imageTitleLocalList.add(userName[index]);

                            ArrayList<String> imageLocationLocalList1 = new ArrayList<>();
                            imageLocationLocalList1.add(likes[index]);

                            ArrayList<String> imageLocationLocalList2 = new ArrayList<>();
                            imageLocationLocalList2.add(likeflag[index]);

                            recipeImageGlobalValue.add(imageURL[index]);
                            recipeImageLikesGlobalValue.add(likes[index]);

                            imagePopupWindow(context,imageLocationLocalList, imageUserLocalList, imageTitleLocalList, imageLocationLocalList1, imageLocationLocalList2);

                            try{BaseValues.logAnalytics("image upload","user viewing image",imageURL[index],false);}catch (Exception e){e.printStackTrace();}

                        }catch (Exception ignored){}
                    }
                });


                mSlidingLinearLayout.addView(view);
                i++;
            }
        }catch (Exception e){e.printStackTrace();}

    } //End Method


    public void imagePopupWindow(final Context context, final ArrayList<String> imageLocationLocalList, ArrayList<String> imageUserLocalList, ArrayList<String> imageTitleLocalList, ArrayList<String> imageLocationLocalList1, ArrayList<String> imageLocationLocalList2) {
        try {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout;

            if ((deviceScreenSize != "small") && (deviceScreenSize != "normal") && (deviceScreenSize != "large")) {
                layout = inflater.inflate(R.layout.popupmenu_large_screen, (ViewGroup) ( (Activity) (context)).findViewById(R.id.popup_element));
            } else {
                layout = inflater.inflate(R.layout.popupmenu, (ViewGroup) ((Activity) (context)).findViewById(R.id.popup_element));
            }

            likesCount_Textview = layout.findViewById(R.id.likeButtonText);

            final PopupWindow pwindotwo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            final ImageView imgView2 = layout.findViewById(R.id.imgView2);

            final ImageView imgView3 = layout.findViewById(R.id.imgView3);

            String[] imageLocationPopup = new String[imageLocationLocalList.size()];
            String[] imageUserPopup = new String[imageUserLocalList.size()];
            String[] imageTitlePopup = new String[imageTitleLocalList.size()];

            for (int j = 0; j<imageLocationLocalList.size(); j++) {
                try{
                    imageLocationPopup[j] = imageLocationLocalList.get(j);
                    imageUserPopup[j] = imageUserLocalList.get(j);
                    imageTitlePopup[j] = imageTitleLocalList.get(j);
                    likes[j] = imageLocationLocalList1.get(j);
                    likeflag[j] = imageLocationLocalList2.get(j);
                    if (likeflag[j].equals("0"))
                    {
                        likeflagbutton = layout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);
                    }
                    else
                    {
                        likeflagbutton = layout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);
                    }

                }catch (Exception e ){break;}

            }

            for (int j = 0; j<imageLocationLocalList.size(); j++) {
                try {

                    nostra_imageloader.displayImage(imageLocationPopup[j], imgView2);

                    try {
                        nostra_imageloader.displayImage(imageUserPopup[j], imgView3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView imgTitle = layout.findViewById(R.id.username);
                    imgTitle.setText(imageTitlePopup[j]);

                    try{
                        TextView count = layout.findViewById(R.id.likeButtonText);
                        count.setText(likes[j]);
                    }catch (Exception e){}

                }
                catch (Exception e){}
            }

            ImageView likebutton= layout.findViewById(R.id.likeButton);
            likebutton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    try {
                        number_of_likes = Integer.parseInt(likes[pos]);
                    }catch(NumberFormatException ne)
                    {
                        ne.printStackTrace();
                    }
                    if(likeflag[pos].equals("0")){
                        likeimage();
                    }
                    else    if(likeflag[pos].equals("1"))
                    {
                        unlikeimage();
                    }
                }

            });

            ImageView imageButton= layout.findViewById(R.id.overflow_button);
            imageButton.setVisibility(View.INVISIBLE);

            ImageView closepopmenu= layout.findViewById(R.id.closepopup);
            closepopmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwindotwo.dismiss();
                }
            });

            pwindotwo.setOutsideTouchable(true);

            Drawable d = new ShapeDrawable();
            pwindotwo.setBackgroundDrawable(d);

            pwindotwo.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pwindotwo.dismiss();

                        return true;
                    }

                    return false;
                }
            });
            pwindotwo.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, 0);
            pwindotwo.showAsDropDown(layout);
            pwindotwo.setFocusable(true);
        }catch (Exception e){e.printStackTrace();}
    }

    public void likeimage(){

        likes_value=number_of_likes+1;
        likesCount_Textview.setText(String.valueOf(likes_value));

        likeflag[pos]="1";

        likestoString=String.valueOf(likes_value);
        likes[pos]= likestoString;

        imageLikesLocalList.add(likes[pos]);
        new LikesStatus().execute();

        try {
            Toast.makeText(context, R.string.image_liked, Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void unlikeimage(){

        number_of_likes=number_of_likes-1;
        likesCount_Textview.setText(String.valueOf(number_of_likes));
        likeflag[pos]="0";

        likestoString=String.valueOf(number_of_likes);
        likes[pos]= likestoString;

        imageLikesLocalList.add(likes[pos]);
        new unLikeStatus().execute();

    }

    public void showAlertDialogPopup(final PopupWindow popupWindowImageView) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog).create();
        alertDialog.setTitle("Image will be permanantly deleted ?");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Are you sure you want to delete this Image?");
        alertDialog.setButton(-1, "YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                deleteFlag = true;

                new DownloadImagesFromServer().execute();

                popupWindowImageView.dismiss();

            }
        });

        alertDialog.setButton(-2, "NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
                popupWindowImageView.dismiss();

            }
        });
        alertDialog.show();
    }

    public void initiatePopupComplete() {
        try{
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        331);
            }
        } catch (Exception e){e.printStackTrace();}

        try {
            final Dialog alert = new Dialog(context);
            alert.setCancelable(true);

            try{
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }catch (Exception e){e.printStackTrace();}

            alert.setContentView(R.layout.popupmenu2);
            alert.setTitle(context.getString(R.string.uploadPhoto));

            Button dialogButton = alert.findViewById(R.id.btn_upload);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {

                        Intent i = new Intent(context, keto.weightloss.diet.plan.imageSubmission.MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("shortCode", mRecipe.getShortCode());
                        bundle.putString("userID", BaseValues.cookBkId);
                        bundle.putString("action", "camera");
                        bundle.putString("type", "imgupload");
                        i.putExtras(bundle);
                        context.startActivity(i);

                        alert.cancel();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        BaseValues.logAnalytics("image upload", "camera opened", mRecipe.getRecipeName()+" #"+mRecipe.getShortCode(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            Button dialogButton2 = alert.findViewById(R.id.btn_cancel);
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    try {

                        Intent i = new Intent(context, keto.weightloss.diet.plan.imageSubmission.MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("shortCode", mRecipe.getShortCode());
                        bundle.putString("userID", BaseValues.cookBkId);
                        bundle.putString("action", "gallery");
                        bundle.putString("type", "imgupload");
                        i.putExtras(bundle);
                        context.startActivity(i);

                        alert.cancel();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        BaseValues.logAnalytics("image upload", "gallery opened", mRecipe.getRecipeName()+" #"+mRecipe.getShortCode(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showConverterDialog() {
        try {

            // custom dialog
            final Dialog dialog = new Dialog(context);
            try{
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }catch (Exception e){e.printStackTrace();}
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.converter_chooser_list);

            try {
                TextView catHeading = (TextView) dialog.findViewById(R.id.catHeading);
                catHeading.setTypeface(typefaceBold);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ListView listView_ingredients;

            listView_ingredients = dialog.findViewById(R.id.listView_ingredients);


            MyConvertionAdapter myConvertionAdapter = new MyConvertionAdapter(context, 1, mRecipe.getIngredientsArrayList(), mRecipe.getIngredientsArrayList().size(), dialog);
            listView_ingredients.setAdapter(myConvertionAdapter);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNewCollection(final ArrayList<String> collectionsNameList) {
        try {

            final ArrayList<String> collectionsNameListlocal = mBaseValues.db_sqlite_operations_collections.getAllCollectionNames();
            add = 0;

            LinearLayout collectionView = (LinearLayout) ((MainActivity)context).layoutBottomSheet2
                    .findViewById(R.id.linCollections);

            try {
                collectionView.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvTitle = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.catHeading);
            tvTitle.setTypeface(typefaceBold);

            try{
                ImageView createNewCollectionImageview = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.newCollectionImageView);
                nostra_imageloader.displayImage(mRecipe.getImgUrl(), createNewCollectionImageview);
            }catch (Exception e){
                e.printStackTrace();
            }

            final TextView addCard = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.moreButton);
            final TextView catHeading = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.catHeading);
            final CardView topChipCardView = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.moreCardView);

            try{
                topChipCardView.setCardBackgroundColor(
                        context.getResources().getIntArray(R.array.topchip_colors)[3]
                );
            }catch (Exception e){e.printStackTrace();}

            final EditText editText = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.newCollectionEdittext);

            try{
                editText.setVisibility(View.VISIBLE);
            }catch (Exception e){e.printStackTrace();}


            catHeading.setTypeface(typefaceBold);
            addCard.setTypeface(typefaceBold);

            LayoutInflater.from(context);

            topChipCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if (add==1) {
                            Collection collection = new Collection();
                            collection.setName(editText.getText().toString());

                            String dateString = String.valueOf(System.currentTimeMillis());

                            mBaseValues.db_sqlite_operations_collections.insertCollection(collection,
                                    mRecipe.getImgUrl(), mRecipe.getShort_code_original(), mRecipe.getRecipeName()
                                    , dateString);

                            RecipeRecyclerAdapter.this.collectionsNameList.add(collection.getName());

                            asyncCollectionsExecute(mRecipe,RecipeRecyclerAdapter.this.collectionsNameList,collection.getName(),1,dateString);

                        }
                        ((MainActivity)context).toggleBottomSheet2(true);
                    }catch (Exception e){e.printStackTrace();}
                }
            });


            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().isEmpty() || collectionsNameListlocal.contains(s.toString()) || collectionsNameListlocal.contains(s.toString().toLowerCase())) {

                        try{
                            addCard.setText(R.string.cancel);//Cancel
                        }catch (Exception e){e.printStackTrace();}

                        try{
                            add = 0;
                            topChipCardView.setCardBackgroundColor(
                                    context.getResources().getIntArray(R.array.topchip_colors)[3]
                            );
                        }catch (Exception e){e.printStackTrace();}


                    } else {

                        try{
                            addCard.setText(R.string.done_label);//Done
                        }catch (Exception e){e.printStackTrace();}

                        try{
                            add = 1;
                            topChipCardView.setCardBackgroundColor(
                                    context.getResources().getIntArray(R.array.topchip_colors)[0]
                            );
                        }catch (Exception e){e.printStackTrace();}

                    }
                }
            });

            ((MainActivity)context).toggleBottomSheet2(false);

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    editText.post(new Runnable() {
                        @Override
                        public void run() {try {
                            InputMethodManager s = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            s.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }}
                    });
                }
            });

            try{
                editText.requestFocus();
            }catch (Exception e){e.printStackTrace();}

        }catch (Exception e){e.printStackTrace();}
    }
}
