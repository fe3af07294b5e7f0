package keto.weightloss.diet.plan.Adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.shawnlin.numberpicker.NumberPicker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import keto.weightloss.diet.plan.Activities.ImportActivity;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.MainFragments.ShoppingList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.ModelClasses.UserComments;
import keto.weightloss.diet.plan.OtherFragments.AddToMealPlannerFragment;
import keto.weightloss.diet.plan.OtherFragments.Tutorial_Slider;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    private final BaseValues mBaseValues;
    final Recipe mRecipe;
    Boolean imported_recipe;
    Boolean noimages;
    public static class mainImgViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img_main;
        public ImageView imgheart;
        public TextView timeText;
        RatingBar mRating;
        View favs;
        View mealplan;
        View servings;
        View convert;

        public mainImgViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.category_name);
            img_main = (ImageView) v.findViewById(R.id.mainimg);
            imgheart = (ImageView) v.findViewById(R.id.recipe_img);
            timeText = (TextView) v.findViewById(R.id.time_text_grid);
            favs = v.findViewById(R.id.favourite_button_layout);
            mealplan = v.findViewById(R.id.mealplan_button_layout);
            servings = v.findViewById(R.id.servings_button_layout);
            convert = v.findViewById(R.id.converter_button_layout);
            mRating = (RatingBar) v.findViewById(R.id.ratingBar);
        }
    }

    DisplayImageOptions defaultOptions;
    DisplayImageOptions defaultOptions2;


    ArrayList<Collection> collectionsList;

    ArrayList<String> collectionsNameList;
    private final Typeface typefaceBold;
    private final Typeface typefaceNormal;
    private final Typeface typefaceExtraBold;
    boolean isClick_servings;
    boolean isClick_mealplan;
    String newServes;
    private final Typeface typefaceCondensed;
    boolean isClick_convert;
    boolean isClick_share;
    boolean isClick_print;
    private final Typeface typefaceRobotoRegular;
    private ImageLoader nostra_imageloader;

    String[] userName;
    String[] userImage;
    String[] recipeImagesList;
    Boolean load_recipe_Images;
    private final FragmentManager transactionManager;
    final FloatingActionButton mFloatingActionButton;
    Boolean imagesLoaded;
    Boolean imageLoadingStarted;
    final ArrayList<Integer> loadPosition;
    final ArrayList<String> loadOrder;
    boolean loadingComplete;
    ArrayList<Boolean> inShoppingList;
    Boolean add_all_bool;

    private static final Pattern COMPILE1 = Pattern.compile("'", Pattern.LITERAL);
    int pCount;


    public static class optionsStartCookingViewHolder extends RecyclerView.ViewHolder {
        TextView textStartCooking;
        TextView textForks;
        CardView cardStartCooking, cardEditRecipe;
        public optionsStartCookingViewHolder(View v) {
            super(v);
            textStartCooking = (TextView) v.findViewById(R.id.recipe_count_label);
            textForks = (TextView) v.findViewById(R.id.fork_count_label);
            cardStartCooking = (CardView) v.findViewById(R.id.favourite_button_layout);
            cardEditRecipe = (CardView) v.findViewById(R.id.fork_button_layout);
        }
    }

    public static class nutritionTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView multiply_count;

        public nutritionTitleViewHolder(View v) {
            super(v);
            multiply_count = (TextView) v.findViewById(R.id.multiply_count);
        }
    }


    public static class ingredientTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public ingredientTitleViewHolder(View v) {
            super(v);
            sub = (TextView) v.findViewById(R.id.subtitle);
        }
    }

    public static class ingredientsViewHolder extends RecyclerView.ViewHolder {
        public ImageView shopping_but;
        public RelativeLayout rel_ingretext;
        public LinearLayout rel_ingretextBg;
        public TextView ingr;


        public ingredientsViewHolder(View v) {
            super(v);
            shopping_but = (ImageView) v.findViewById(R.id.imagePlus);
            ingr = (TextView) v.findViewById(R.id.ingretextPOP);
            rel_ingretext = (RelativeLayout) v.findViewById(R.id.rel_ingretext);
            rel_ingretextBg = (LinearLayout) v.findViewById(R.id.rel_ingretextBG);
        }
    }


    public static class directionsTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public directionsTitleViewHolder(View v) {
            super(v);
            sub = (TextView) v.findViewById(R.id.subtitledir);
        }
    }


    int add;
    boolean toolTipShown;
    boolean isToolTipShowing;
    private final CommentsDataSource datasource;
    private UserComments userComments;
    DB_Sqlite_Operations db_sqlite_operations;
    public boolean itemPremium;
    boolean nativeadSHown;
    boolean relatedShown;
    int relTry;
    boolean refreshComments;
    int i;
    boolean exploreShown;
    boolean poolVal;
    ArrayList<Recipe> relatedList;
    RecipeFragment recipeFragment;
    RecyclerView recipeRecyclerView;
    Activity activity;


    // Each row is bound according to the section name stored for its position in loadOrder.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int positionFinal) {

        try {
            if (nostra_imageloader == null) {
                nostra_imageloader = ImageLoader.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (loadOrder.get(positionFinal)) {

            case "mainImg":
                final mainImgViewHolder mTitleHolder = (mainImgViewHolder) holder;

                try {
                    mTitleHolder.title.setText(mRecipe.getRecipeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (imported_recipe) {
                }
                try {
                    mTitleHolder.timeText.setText(mRecipe.getDuration());
                    if(mRecipe.getServings() != null && !mRecipe.getServings().equals("-") && !mRecipe.getServings().isEmpty() && !mRecipe.getServings().toLowerCase().equals("null")){
                        if(mRecipe.getDuration() != null && !mRecipe.getDuration().equals("")){
                            mTitleHolder.timeText.setText(mRecipe.getDuration()+" | "+context.getString(R.string.Serves)+" "+mRecipe.getServings());
                        }
                        else{
                            mTitleHolder.timeText.setText(context.getString(R.string.Serves)+" "+mRecipe.getServings());
                        }
                    }
                    if((mRecipe.getDuration() == null || mRecipe.getDuration().equals("")) && (mRecipe.getServings() == null || mRecipe.getServings().equals(""))){
                        mTitleHolder.timeText.setText(context.getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    mTitleHolder.timeText.setText(context.getString(R.string.app_name));
                    e.printStackTrace();
                }

                db_sqlite_operations.openReadable();
                if (db_sqlite_operations.isFavourited(mRecipe)) {
                    mTitleHolder.imgheart.setImageResource(R.drawable.favred);
                } else {
                    mTitleHolder.imgheart.setImageResource(R.drawable.favwhite);
                }
                db_sqlite_operations.close();
                try {
                    mTitleHolder.mRating.setRating(mRecipe.getRating());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTitleHolder.imgheart.setTag("favfav");
                mTitleHolder.favs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(itemPremium){
                            try {
                                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context,recipeRecyclerView,activity);
                                buyPremiumDialog.create();
                                buyPremiumDialog.show();
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            try {
                                if (!isClick_convert) {
                                    isClick_convert = true;
                                    animateView(view);
                                } else {

                                    try {
                                        mTitleHolder.imgheart.setEnabled(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        MainActivity.favsUpdated = true;
                                        MainActivity.collectionsUpdated = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (isToolTipShowing) {
                                        try {
                                            isToolTipShowing = false;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            nostra_imageloader.displayImage(mRecipe.getImgUrl(), mTitleHolder.img_main, defaultOptions);
                                            mTitleHolder.img_main.setTag(mRecipe.getImgUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    try {
                                        db_sqlite_operations.openWritable();
                                        if (db_sqlite_operations.isFavourited(mRecipe)) {
                                            // already a favourite: show its collections with the option to remove it
                                            try {
                                                LinearLayout linearLayout = (LinearLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.linCollections);
                                                try {
                                                    linearLayout.removeAllViews();
                                                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.horizontal_scroll1);
                                                    horizontalScrollView.scrollTo(0,0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                TextView tv_heading = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading);
                                                tv_heading.setTypeface(typefaceBold);
                                                TextView catHeading2 = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading2);
                                                RelativeLayout relativeLayout = (RelativeLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.cat_rel22);
                                                catHeading2.setTypeface(typefaceCondensed);
                                                catHeading2.setText(R.string.remove);

                                                final LayoutInflater inflater = LayoutInflater.from(context);

                                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        boolean keepFavourite = false;
                                                        try {
                                                            if (mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original()).size() > 0
                                                                    && catHeading2.getText().toString().equals(context.getString(R.string.done_label))) {
                                                                keepFavourite = true;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            if (!keepFavourite) {
                                                                new AlertDialog.Builder(context)
                                                                        .setTitle(R.string.remove_from_favs)
                                                                        .setMessage(R.string.sure_to_Remove_favs)
                                                                        .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                try {
                                                                                    mTitleHolder.imgheart.setImageResource(R.drawable.favwhite);
                                                                                    db_sqlite_operations.insertFavourite(mRecipe, 0, 0);
                                                                                    Snackbar.make(mFloatingActionButton, context.getString(R.string.fav_unset_message), Snackbar.LENGTH_SHORT).show();
                                                                                    BaseValues.refresh_favourites = true;
                                                                                    asyncFavouriteExecute(0, mRecipe);

                                                                                    // remove all collections of recipe
                                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromAllCollections(mRecipe.getShort_code_original());
                                                                                    String collection_timestamp = String.valueOf(System.currentTimeMillis());
                                                                                    asyncCollectionsExecute(mRecipe, null, "", 0, collection_timestamp);
                                                                                    try {
                                                                                        BaseValues.logAnalytics("Recipe interactions", "Recipe Un-Favourited", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        })
                                                                        .setNegativeButton(context.getString(R.string.share_no), null)
                                                                        .show();
                                                            }
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                                try {
                                                    collectionsNameList = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (collectionsNameList == null) {
                                                    collectionsNameList = new ArrayList<>();
                                                }
                                                // Collections
                                                collectionsList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, mRecipe.getShort_code_original());

                                                try {
                                                    ViewGroup addCollectionsLayout = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    addCollectionsLayout.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setText(context.getString(R.string.createNewCollection));
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    addCollectionsLayout.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    addCollectionsLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                                createNewCollection(collectionsNameList);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(addCollectionsLayout);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                for (int j = 0; j < collectionsList.size(); j++) {
                                                    final ViewGroup newView = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    try {
                                                        if (collectionsList.get(j).getImgUrl() != null && !collectionsList.get(j).getImgUrl().isEmpty() && (collectionsList.get(j).getImgUrl().toLowerCase().contains(".jpg") || collectionsList.get(j).getImgUrl().toLowerCase().contains(".webp") || collectionsList.get(j).getImgUrl().toLowerCase().contains("http"))) {
                                                            nostra_imageloader.displayImage(collectionsList.get(j).getImgUrl(), (ImageView) newView.findViewById(R.id.thumb1));
                                                        } else {
                                                            try {
                                                                int id = context.getResources().getIdentifier(collectionsList.get(j).getImgUrl(), "drawable", context.getPackageName());
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(id);
                                                            } catch (Exception ex) {
                                                                // default image
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(collectionsList.get(j).getImgResource());
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    ((TextView) newView.findViewById(R.id.dishname)).setText(collectionsList.get(j).getName());
                                                    ((TextView) newView.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    newView.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                    if (collectionsNameList.contains(collectionsList.get(j).getName())) {
                                                        newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                        newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    }
                                                    final int finalJ = j;
                                                    newView.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                int addValue;
                                                                String collection_timestamp = String.valueOf(System.currentTimeMillis());
                                                                if (collectionsNameList.contains(collectionsList.get(finalJ).getName())) {
                                                                    collectionsNameList.remove(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original());
                                                                    addValue = 0;
                                                                } else {
                                                                    collectionsNameList.add(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.insertRecipeToCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original(), mRecipe.getImgUrl(), mRecipe.getRecipeName(), collection_timestamp);
                                                                    addValue = 1;
                                                                }
                                                                asyncCollectionsExecute(mRecipe, collectionsNameList, collectionsList.get(finalJ).getName(), addValue, collection_timestamp);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                if (collectionsNameList.size() == 0) {
                                                                    catHeading2.setText(R.string.remove);
                                                                } else {
                                                                    catHeading2.setText(R.string.done_label);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(newView);
                                                }
                                                ((MainActivity) context).toggleBottomSheet(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // mark as favourite
                                            mTitleHolder.imgheart.setImageResource(R.drawable.favred);
                                            db_sqlite_operations.insertFavourite(mRecipe, 1, 0);
                                            String FavouriteMsg;
                                            if (BaseValues.favcount < 2) {
                                                FavouriteMsg = context.getString(R.string.save_fav_offline);
                                            } else {
                                                FavouriteMsg = context.getString(R.string.fav_set_message);
                                            }

                                            BaseValues.IncrFavCount();
                                            asyncFavouriteExecute(1,mRecipe);
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited" + "  country-" + BaseValues.simcountry, mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            //setup collections layout
                                            try {
                                                LinearLayout linearLayout = (LinearLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.linCollections);
                                                try {
                                                    linearLayout.removeAllViews();
                                                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.horizontal_scroll1);
                                                    horizontalScrollView.scrollTo(0,0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                TextView tv_heading = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading);
                                                tv_heading.setTypeface(typefaceBold);
                                                TextView catHeading2 = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading2);
                                                RelativeLayout relativeLayout = (RelativeLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.cat_rel22);
                                                catHeading2.setTypeface(typefaceCondensed);
                                                catHeading2.setText(R.string.cancel);

                                                final LayoutInflater inflater = LayoutInflater.from(context);

                                                String finalFavouriteMsg = FavouriteMsg;
                                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            ((MainActivity) context).toggleBottomSheet(true);
                                                            Snackbar.make(mTitleHolder.img_main, finalFavouriteMsg, Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_all), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    try {
                                                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                                                        Fragment fragment = new CollectionsFragment();
                                                                        Bundle args = new Bundle();
                                                                        Category fav_category = new Category();
                                                                        fav_category.setDbname(context.getString(R.string.collections));
                                                                        fav_category.setName(context.getString(R.string.collections));
                                                                        args.putSerializable("category", fav_category);
                                                                        args.putString("type", "collections");
                                                                        fragment.setArguments(args);
                                                                        try {
                                                                            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        tx.replace(R.id.frame_container, fragment, context.getString(R.string.fav_tiles));
                                                                        tx.addToBackStack(fav_category.getName());
                                                                        tx.commit();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).show();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                                try {
                                                    collectionsNameList = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (collectionsNameList == null) {
                                                    collectionsNameList = new ArrayList<>();
                                                }
                                                // Collections
                                                collectionsList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, mRecipe.getShort_code_original());

                                                try {
                                                    ViewGroup addCollectionsLayout = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    addCollectionsLayout.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setText(R.string.createNewCollection);
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    addCollectionsLayout.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    addCollectionsLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                                createNewCollection(collectionsNameList);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(addCollectionsLayout);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                for (int j = 0; j < collectionsList.size(); j++) {
                                                    final ViewGroup newView = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    try {
                                                        if (collectionsList.get(j).getImgUrl() != null && !collectionsList.get(j).getImgUrl().isEmpty() && (collectionsList.get(j).getImgUrl().toLowerCase().contains(".jpg") || collectionsList.get(j).getImgUrl().toLowerCase().contains(".webp") || collectionsList.get(j).getImgUrl().toLowerCase().contains("http"))) {
                                                            nostra_imageloader.displayImage(collectionsList.get(j).getImgUrl(), (ImageView) newView.findViewById(R.id.thumb1));
                                                        } else {
                                                            try {
                                                                int id = context.getResources().getIdentifier(collectionsList.get(j).getImgUrl(), "drawable", context.getPackageName());
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(id);
                                                            } catch (Exception ex) {
                                                                // default image
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(collectionsList.get(j).getImgResource());
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    ((TextView) newView.findViewById(R.id.dishname)).setText(collectionsList.get(j).getName());
                                                    ((TextView) newView.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    newView.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                    if (collectionsNameList.contains(collectionsList.get(j).getName())) {
                                                        newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                        newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    }
                                                    final int finalJ = j;
                                                    newView.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                catHeading2.setText(R.string.done_label);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                int addValue;
                                                                String collection_timestamp = String.valueOf(System.currentTimeMillis());
                                                                if (collectionsNameList.contains(collectionsList.get(finalJ).getName())) {
                                                                    collectionsNameList.remove(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original());
                                                                    addValue = 0;
                                                                } else {
                                                                    collectionsNameList.add(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.insertRecipeToCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original(), mRecipe.getImgUrl(), mRecipe.getRecipeName(), collection_timestamp);
                                                                    addValue = 1;
                                                                }
                                                                asyncCollectionsExecute(mRecipe, collectionsNameList, collectionsList.get(finalJ).getName(), addValue, collection_timestamp);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(newView);
                                                }
                                                ((MainActivity) context).toggleBottomSheet(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) < 10) {
                                                    int count = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) + 1;
                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("recipeFavCount", count).apply();
                                                    if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).
                                                            getInt("recipeFavCount", 0) == 5 ||
                                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).
                                                                    getInt("recipeFavCount", 0) == 1) {
                                                        ReviewManager manager = ReviewManagerFactory.create(context);
                                                        manager.requestReviewFlow().addOnCompleteListener(task1 -> {
                                                            if (task1.isSuccessful()) {
                                                                // We got the ReviewInfo object
                                                                ReviewInfo reviewInfo = task1.getResult();
                                                                manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(task2 -> {
                                                                });
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        db_sqlite_operations.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mTitleHolder.imgheart.setEnabled(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });



                try {
                    if (mTitleHolder.img_main.getTag() != null) {
                        if (!mTitleHolder.img_main.getTag().equals(mRecipe.getImgUrl().replace("-m", "-l"))) {
                            if (!isToolTipShowing) {
                                if (!BaseValues.isOnline(context, false) && DiskCacheUtils.findInCache(mRecipe.getImgUrl().replace("-m", "-l"), nostra_imageloader.getDiscCache()) == null) {
                                    nostra_imageloader.displayImage(mRecipe.getThumb_url().replace("-s", "-l"), mTitleHolder.img_main, defaultOptions);
                                    try {
                                        mRecipe.setImgUrl(mRecipe.getThumb_url().replace("-s", "-l"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mTitleHolder.img_main.setTag(mRecipe.getThumb_url().replace("-s", "-l"));
                                } else {
                                    nostra_imageloader.displayImage(mRecipe.getImgUrl().replace("-m", "-l"), mTitleHolder.img_main, defaultOptions);
                                    mTitleHolder.img_main.setTag(mRecipe.getImgUrl().replace("-m", "-l"));
                                }
                            }
                        }
                    } else {
                        if (!isToolTipShowing) {
                            if (!BaseValues.isOnline(context, false) && DiskCacheUtils.findInCache(mRecipe.getImgUrl().replace("-m", "-l"), nostra_imageloader.getDiscCache()) == null) {
                                nostra_imageloader.displayImage(mRecipe.getThumb_url().replace("-s", "-l"), mTitleHolder.img_main, defaultOptions);
                                try {
                                    mRecipe.setImgUrl(mRecipe.getThumb_url().replace("-s", "-l"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mTitleHolder.img_main.setTag(mRecipe.getThumb_url().replace("-s", "-l"));
                            } else {
                                nostra_imageloader.displayImage(mRecipe.getImgUrl().replace("-m", "-l"), mTitleHolder.img_main, defaultOptions);
                                mTitleHolder.img_main.setTag(mRecipe.getImgUrl().replace("-m", "-l"));
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                boolean servings_found = true;
                int serves = 1;
                try {
                    serves = Integer.parseInt(mRecipe.getServings().replaceAll("[^0-9]", ""));
                } catch (Exception e) {
                    servings_found = false;
                }

                if (!BaseValues.selected_language.equals("en") || !servings_found || serves == 0) {
                    mTitleHolder.servings.setVisibility(View.INVISIBLE);
                }

                // hide serving button for languages other than English
                if (!BaseValues.selected_language.equals("en")) {
                    mTitleHolder.servings.setVisibility(View.INVISIBLE);
                }

                mTitleHolder.convert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!isClick_convert) {
                                try {
                                    isClick_convert = true;
                                    animateView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_convert = false;
                                showConverterDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                mTitleHolder.mealplan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            if (!isClick_mealplan) {
                                try {
                                    isClick_mealplan = true;
                                    animateView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_mealplan = false;
                                try {
                                    if (BaseValues.newTransition) {
                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                        Fragment fragment = new AddToMealPlannerFragment();
                                        Bundle args = new Bundle();
                                        args.putSerializable("recipe", mRecipe);
                                        fragment.setArguments(args);
                                        tx.replace(R.id.frame_container, fragment);

                                        try {
                                            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        tx.addToBackStack(BaseValues.sheduleMealTitle);
                                        tx.commit();
                                    } else {

                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                        Fragment fragment = new AddToMealPlannerFragment();
                                        Bundle args = new Bundle();
                                        args.putSerializable("recipe", mRecipe);
                                        fragment.setArguments(args);
                                        tx.replace(R.id.frame_container, fragment);

                                        try {
                                            tx.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        tx.addToBackStack(BaseValues.sheduleMealTitle);
                                        tx.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    }
                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Meal Plan opened", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                final boolean finalServings_found = servings_found;
                final int finalServe = serves;
                mTitleHolder.servings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!isClick_servings) {
                                try {
                                    isClick_servings = true;
                                    animateView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_servings = false;
                                final Dialog serves_dialog = new Dialog(context);
                                try {
                                    serves_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                serves_dialog.setCancelable(true);
                                serves_dialog.setContentView(R.layout.serves_dialog);
                                try {
                                    TextView catHeading1 = (TextView) serves_dialog.findViewById(R.id.catHeading);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final NumberPicker mNumberPicker = (NumberPicker) serves_dialog.findViewById(R.id.number_picker);
                                CardView selectbutton = (CardView) serves_dialog.findViewById(R.id.card_view);

                                selectbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            int servings_final = mNumberPicker.getValue();
                                            if (finalServe != servings_final || (finalServe == 1 && !finalServings_found)) {
                                                new keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.serving_async(servings_final).execute();
                                                serves_dialog.cancel();
                                            } else if (finalServe == servings_final) {
                                                serves_dialog.cancel();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                mNumberPicker.setValue(finalServe);
                                serves_dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            break;
            case "multiplycount":
                try {
                    final nutritionTitleViewHolder titleHolder = (nutritionTitleViewHolder) holder;
                    titleHolder.multiply_count.setTypeface(typefaceNormal);

                    if (pCount != 0) {
                        String count = pCount + " " + context.getResources().getString(R.string.portions);
                        titleHolder.multiply_count.setText(count);
                    } else {
                        titleHolder.multiply_count.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "comments": {
                final commentsViewHolder titleHolder = (commentsViewHolder) holder;

                if (BaseValues.isOnline(context, false)) {
                    try {
                        titleHolder.commentMainLayout.setVisibility(View.VISIBLE);
                        titleHolder.commentWriteNew.setTypeface(typefaceRobotoRegular);
                        titleHolder.commentHeaderTitle.setTypeface(typefaceExtraBold);
                        try {
                            if (!toolTipShown && !isToolTipShowing) {
                                if (BaseValues.showToolTip("comments")) {
                                    toolTipShown = true;
                                    isToolTipShowing = true;
                                    BaseValues.prefs.edit().putBoolean("showCommentsTip", false).apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        titleHolder.commentMainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // if offline show snackbar
                                    if (!BaseValues.isOnline(context, true)) {
                                        Snackbar.make(mFloatingActionButton, context.getString(R.string.currently_offline), Snackbar.LENGTH_LONG).show();

                                        // if online show comments
                                    } else {
                                        // check if user logged in
                                        if (BaseValues.logged_in) {
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "View all comments", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Fragment fragment2 = new WebViewFragment();
                                            Bundle args2 = new Bundle();
                                            args2.putString("url", "https://recipeserver.example/RIA/comments.php?type=get&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters());
                                            args2.putString("title", context.getString(R.string.comments));
                                            fragment2.setArguments(args2);
                                            FragmentTransaction tx2 = transactionManager.beginTransaction();
                                            tx2.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            tx2.replace(R.id.frame_container, fragment2, "View all comments");
                                            tx2.addToBackStack("View all comments");
                                            tx2.commit();

                                            refreshComments = true;
                                        } else {
                                            if (BaseValues.isOnline(context, false)) {
                                                try {
                                                    ((MainActivity) context).LogInDialog();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        try {
                            if (userComments != null) {
                                if (userComments.isCommentsSet()) {
                                    titleHolder.comment1.setTypeface(typefaceRobotoRegular);
                                    titleHolder.comment2.setTypeface(typefaceRobotoRegular);
                                    titleHolder.comment3.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentsUser1.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentsUser2.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentsUser3.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentHeader.setTypeface(typefaceRobotoRegular);
                                    try {
                                        if (userComments.getComment(0) != null && !userComments.getComment(0).isEmpty()) {
                                            titleHolder.comment1.setText(userComments.getComment(0));
                                            titleHolder.commentsUser1.setText(userComments.getUsername(0));
                                            titleHolder.commentsLayout1.setVisibility(View.VISIBLE);
                                            titleHolder.commentHeader.setVisibility(View.VISIBLE);
                                            titleHolder.commentHeader.setText(context.getString(R.string.comments_viewall) + userComments.getTotal_count() + context.getString(R.string.comments));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (userComments.getCommentSize() > 1) {
                                        try {
                                            if (userComments.getComment(1) != null && !userComments.getComment(1).isEmpty()) {
                                                titleHolder.comment2.setText(userComments.getComment(1));
                                                titleHolder.commentsUser2.setText(userComments.getUsername(1));
                                                titleHolder.commentsLayout2.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (userComments.getCommentSize() > 2) {
                                        try {
                                            if (userComments.getComment(2) != null && !userComments.getComment(2).isEmpty()) {
                                                titleHolder.comment3.setText(userComments.getComment(2));
                                                titleHolder.commentsUser3.setText(userComments.getUsername(2));
                                                titleHolder.commentsLayout3.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (refreshComments) {
                            refreshComments = false;
                            try {
                                new getComments_async().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
            break;

            case "ingredientsTitle":
                final ingredientTitleViewHolder titleHolder = (keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.ingredientTitleViewHolder) holder;
                break;

            case "ingredients":
                final ingredientsViewHolder ingredientsHolder = (ingredientsViewHolder) holder;
                if (inShoppingList.get(loadPosition.get(positionFinal))) {
                    ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                } else {
                    ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                }
                ingredientsHolder.ingr.setText(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)));
                if (loadPosition.get(positionFinal) % 2 == 0)
                    ingredientsHolder.rel_ingretextBg.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                ingredientsHolder.rel_ingretext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            datasource.open();
                            if (datasource.checkDuplicate(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), mRecipe.getRecipeName())) {
                                // delete
                                ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                                datasource.deleteComment(mRecipe.getRecipeName(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)));
                                inShoppingList.set(loadPosition.get(positionFinal), false);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT).show();
                                try {
                                    mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Removed from ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // add
                                ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                                datasource.createComment(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                inShoppingList.set(loadPosition.get(positionFinal), true);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_added), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                        Fragment fragment = new ShoppingList();
                                        try {
                                            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        tx.replace(R.id.frame_container, fragment);
                                        tx.addToBackStack(BaseValues.shoppingListTitle);
                                        tx.commit();
                                    }
                                }).show();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Added to ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        datasource.close();
                    }
                });
                break;

            case "optionsStartCooking":
                final optionsStartCookingViewHolder optionsStartHolder = (optionsStartCookingViewHolder) holder;

                optionsStartHolder.cardStartCooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(itemPremium){
                                try {
                                    BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context,recipeRecyclerView,activity);
                                    buyPremiumDialog.create();
                                    buyPremiumDialog.show();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else{
                                Log.d("itempremium","recipe start cooking");
                                Fragment cookingmodeFragment = new WebViewFragment();
                                Bundle cookingmodeArgs = new Bundle();
                                cookingmodeArgs.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
                                cookingmodeArgs.putString("title", mRecipe.getRecipeName());
                                cookingmodeArgs.putBoolean("cookingmode", true);
                                cookingmodeFragment.setArguments(cookingmodeArgs);
                                FragmentTransaction cookingmodeTranscation = transactionManager.beginTransaction();
                                cookingmodeTranscation.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                cookingmodeTranscation.replace(R.id.frame_container, cookingmodeFragment, "Cooking mode");
                                cookingmodeTranscation.addToBackStack("Cooking mode");
                                cookingmodeTranscation.commit();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Start cooking", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }} catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                optionsStartHolder.cardStartCooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemPremium){
                            try {
                                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context,recipeRecyclerView,activity);
                                buyPremiumDialog.create();
                                buyPremiumDialog.show();
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            try {
                                Log.d("itempremium","recipe start cooking");
                                Fragment cookingmodeFragment = new WebViewFragment();
                                Bundle cookingmodeArgs = new Bundle();
                                cookingmodeArgs.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
                                cookingmodeArgs.putString("title", mRecipe.getRecipeName());
                                cookingmodeArgs.putBoolean("cookingmode", true);
                                cookingmodeFragment.setArguments(cookingmodeArgs);
                                FragmentTransaction cookingmodeTranscation = transactionManager.beginTransaction();
                                cookingmodeTranscation.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                cookingmodeTranscation.replace(R.id.frame_container, cookingmodeFragment, "Cooking mode");
                                cookingmodeTranscation.addToBackStack("Cooking mode");
                                cookingmodeTranscation.commit();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Start cooking", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
                optionsStartHolder.cardEditRecipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (BaseValues.first_fork) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_tutorial_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork_tutorial_promt));
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.share_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            alertDialog.cancel();
                                            BaseValues.setFirstFork(false);
                                            final Map<String, Object> params = new HashMap<>();
                                            params.put("recipe name", mRecipe.getRecipeName());
                                            params.put("recipe url", mRecipe.getShortCode());
                                            params.put("country", BaseValues.simcountry);
                                            try {
                                                BaseValues.logAnalytics("Forking", "New native fork Invoked", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Intent intent = new Intent(context, ImportActivity.class);
                                            intent.putExtra("title", context.getString(R.string.import_edit_title));
                                            intent.putExtra("source", "nativeImport");
                                            intent.putExtra("url", mRecipe.getShortCode() + "&isnative=1");
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            BaseValues.setFirstFork(false);
                                            Intent intent = new Intent(context, Tutorial_Slider.class);
                                            context.startActivity(intent);
                                            alertDialog.cancel();
                                            BaseValues.logAnalytics("Tutorials", "Forks tutorials opened from recipe page", BaseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setIcon(R.drawable.fork2);
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork__promt));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.continueButton), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();

                                        final Map<String, Object> params = new HashMap<>();
                                        params.put("recipe name", mRecipe.getRecipeName());
                                        params.put("recipe url", mRecipe.getShortCode());
                                        params.put("country", BaseValues.simcountry);
                                        try {
                                            BaseValues.logAnalytics("Forking", "New native fork Invoked", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(context, ImportActivity.class);
                                        intent.putExtra("title", context.getString(R.string.import_edit_title));
                                        intent.putExtra("source", "nativeImport");
                                        intent.putExtra("url", mRecipe.getShortCode() + "&isnative=1");
                                        context.startActivity(intent);
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            alertDialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setCancelable(false);
                                alertDialog.setIcon(R.drawable.fork2);
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                break;


            case "directionsTitle":
                final directionsTitleViewHolder dirHolder = (directionsTitleViewHolder) holder;


                try {
                    if (!nativeadSHown) {
                        nativeadSHown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "explore": {
                final catListViewHolder exploreViewHolder = (catListViewHolder) holder;
                try {
                    if (MainActivity.categories_ArrayList_final != null && !exploreShown && MainActivity.categories_ArrayList_final.size() > 2) {
                        exploreShown = true;
                        try {
                            exploreViewHolder.catHeaderText.setText(context.getString(R.string.new_explore_recipes));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exploreViewHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        exploreViewHolder.catRecyclerView.setNestedScrollingEnabled(false);
                        try {
                            Collections.shuffle(MainActivity.categories_ArrayList_final);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exploreViewHolder.catRecyclerView.setAdapter(new ExploreRecyclerAdapter(MainActivity.categories_ArrayList_final));
                    } else if (!exploreShown) {
                        try {
                            exploreViewHolder.catRelativeLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        exploreViewHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
            break;


            case "calorie":
                try {

                    calorieViewHolder calorieHolder = (calorieViewHolder) holder;

                    calorieHolder.calorie.setTypeface(typefaceNormal);
                    calorieHolder.carbs.setTypeface(typefaceNormal);
                    calorieHolder.fat.setTypeface(typefaceNormal);
                    calorieHolder.protein.setTypeface(typefaceNormal);
                    calorieHolder.calorieVal.setTypeface(typefaceExtraBold);
                    calorieHolder.proteinVal.setTypeface(typefaceExtraBold);
                    calorieHolder.fatVal.setTypeface(typefaceExtraBold);
                    calorieHolder.carbsVal.setTypeface(typefaceExtraBold);

                    if (mRecipe.getCalValue() != null && !mRecipe.getCalValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.calorieVal.setText("" + Integer.parseInt(mRecipe.getCalValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.calorieVal.setText((mRecipe.getCalValue()));
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.calorieVal.setText((mRecipe.getCalValue()));
                        }
                    } else {
                        calorieHolder.calorieVal.setVisibility(View.GONE);
                    }

                    if (mRecipe.getProtValue() != null && !mRecipe.getProtValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.proteinVal.setText("" + Integer.parseInt(mRecipe.getProtValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.proteinVal.setText(mRecipe.getProtValue());
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.proteinVal.setText(mRecipe.getProtValue());
                        }
                    } else {
                        calorieHolder.proteinVal.setVisibility(View.GONE);
                    }

                    if (mRecipe.getFatValue() != null && !mRecipe.getFatValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.fatVal.setText("" + Integer.parseInt(mRecipe.getFatValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.fatVal.setText(mRecipe.getFatValue());
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.fatVal.setText(mRecipe.getFatValue());
                        }
                    } else {
                        calorieHolder.fatVal.setVisibility(View.GONE);
                    }

                    if (mRecipe.getCarbValue() != null && !mRecipe.getCarbValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.carbsVal.setText("" + Integer.parseInt(mRecipe.getCarbValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.carbsVal.setText((mRecipe.getCarbValue()));
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.carbsVal.setText((mRecipe.getCarbValue()));
                        }
                    } else {
                        calorieHolder.carbsVal.setVisibility(View.GONE);
                    }

                    try {
                        if (BaseValues.packageName.equals("diabetes.apps.sugar.tracker.log") || BaseValues.packageName.equals("dash.diet.meal.plan")) {
                            if (mRecipe.getSugValue() != null && !mRecipe.getSugValue().isEmpty()) {
                                calorieHolder.sugVal.setText(mRecipe.getSugValue());
                                calorieHolder.sug.setTypeface(typefaceNormal);
                                calorieHolder.sugVal.setTypeface(typefaceExtraBold);
                                if (BaseValues.packageName.equals("diabetes.apps.sugar.tracker.log")) {
                                    calorieHolder.sug.setText("Sugar");
                                } else if (BaseValues.packageName.equals("dash.diet.meal.plan")) {
                                    calorieHolder.sug.setText("Sodium");
                                    calorieHolder.sugVal.setText(mRecipe.getSugValue() + " mg");
                                }
                                calorieHolder.card_sug.setVisibility(View.VISIBLE);
                            } else {
                                calorieHolder.carbsVal.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            case "composition":
                try{
                    int carbVal=0,protVal=0,fatVal=0;
                    boolean carbAvl=false,protAval=false,fatAval=true;
                    compositionViewHolder compositionHolder = (compositionViewHolder) holder;

                    compositionHolder.carbsPercentageVal.setTypeface(typefaceNormal);
                    compositionHolder.protienPercentageVal.setTypeface(typefaceNormal);
                    compositionHolder.fatPercentageVal.setTypeface(typefaceNormal);


                    if (mRecipe.getCarbValue() != null && !mRecipe.getCarbValue().isEmpty()) {
                        Log.d("compoCarb", "carb val: "+mRecipe.getCarbValue());
                        carbVal = Integer.parseInt(mRecipe.getCarbValue()) * 4;
                        carbAvl = true;
                    }
                    if (mRecipe.getProtValue() != null && !mRecipe.getProtValue().isEmpty()) {
                        protVal = Integer.parseInt(mRecipe.getProtValue()) * 4;
                        protAval = true;
                    }
                    if (mRecipe.getFatValue() != null && !mRecipe.getFatValue().isEmpty()) {
                        fatVal = Integer.parseInt(mRecipe.getFatValue()) * 9;
                    } else {
                        fatAval = false;
                    }
                    int totalVal = carbVal+protVal+fatVal;
                    if(carbAvl){
                        int carbPer = (carbVal*100)/totalVal;
                        compositionHolder.carbsPercentageVal.setText(carbPer+"%");
                        compositionHolder.carbProgress.setProgress(carbPer);
                    }
                    if(protAval){
                        int protienPer = (protVal*100)/totalVal;
                        compositionHolder.protienPercentageVal.setText(protienPer+"%");
                        compositionHolder.protienProgress.setProgress(protienPer);
                    }
                    if(fatAval){
                        int fatPer = 100-(carbVal*100/totalVal+protVal*100/totalVal);
                        compositionHolder.fatPercentageVal.setText(fatPer+"%");
                        compositionHolder.fatProgress.setProgress(fatPer);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case "smartRecipe":
                try {
                    SmartRecipeViewHolder smartRecipeViewHolder = (SmartRecipeViewHolder) holder;
                    smartRecipeViewHolder.eat_today_val.setTypeface(typefaceNormal);
                    smartRecipeViewHolder.store_tomorrow_Val.setTypeface(typefaceNormal);
                    smartRecipeViewHolder.total_portion_Val.setTypeface(typefaceNormal);
                    try {
                        if (pCount != 0) {
                            smartRecipeViewHolder.eat_today_val.setText(pCount + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!newServes.equals("")) {
                            smartRecipeViewHolder.total_portion_Val.setText(newServes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (pCount != 0) {
                            Log.d("servesval", newServes);
                            smartRecipeViewHolder.store_tomorrow_Val.setText((Integer.parseInt(newServes) - pCount) + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (poolVal) {
                        smartRecipeViewHolder.tomorrow_card.setVisibility(View.GONE);
                    } else {
                        if (Integer.parseInt(newServes) - pCount > 0) {
                            smartRecipeViewHolder.tomorrow_card.setVisibility(View.VISIBLE);
                        } else {
                            smartRecipeViewHolder.tomorrow_card.setVisibility(View.GONE);
                        }
                    }
                    final boolean[] dataExpanded = {true};

                    try {
                        dataExpanded[0] = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("smartRecipeShowCount", 0) < 10;

                        int count = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("smartRecipeShowCount", 0)+1;
                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("smartRecipeShowCount",count).apply();
                    } catch (Exception e){
                        e.printStackTrace();
                    }


                    try {

                        if (dataExpanded[0]) {
                            smartRecipeViewHolder.expandArrow.animate().rotation(270).setDuration(500).start();
                            smartRecipeViewHolder.expandable_layout.setExpanded(true);
                        } else {
                            smartRecipeViewHolder.expandArrow.animate().rotation(90).setDuration(500).start();
                            smartRecipeViewHolder.expandable_layout.setExpanded(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    smartRecipeViewHolder.expandButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (dataExpanded[0]) {
                                    dataExpanded[0] = false;
                                    smartRecipeViewHolder.expandArrow.animate().rotation(90).setDuration(500).start();
                                    smartRecipeViewHolder.expandable_layout.collapse();
                                    smartRecipeViewHolder.expandable_layout.setExpanded(false);
                                } else {
                                    dataExpanded[0] = true;
                                    smartRecipeViewHolder.expandArrow.animate().rotation(270).setDuration(500).start();
                                    smartRecipeViewHolder.expandable_layout.expand();
                                    smartRecipeViewHolder.expandable_layout.setExpanded(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d("itemPremium", "newServes error: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case "optionsMealPlan":
                final optionsMealPlanViewHolder optionsHolderMealPlan = (optionsMealPlanViewHolder) holder;
                if (add_all_bool) {
                    optionsHolderMealPlan.textAddAll.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    optionsHolderMealPlan.cardAddAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.remove_all_ing))
                                    .setMessage(context.getString(R.string.shoppinglist_remove_all_confirm))
                                    .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                datasource.open();
                                                int adapterPos = 0;
                                                for (String op : mRecipe.getIngredientsArrayList()) {

                                                    datasource.deleteComment(mRecipe.getRecipeName(), COMPILE1.matcher(op).replaceAll(""));
                                                    inShoppingList.set(adapterPos, false);
                                                    adapterPos++;
                                                }
                                                datasource.close();
                                                add_all_bool = false;

                                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_remove_all), Snackbar.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                RecipeRecyclerAdapter.this.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "Remove all from shoppinglist", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), "1", false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.share_no), null)
                                    .create();
                            alertDialog.show();
                        }
                    });


                } else {
                    optionsHolderMealPlan.textAddAll.setText(context.getString(R.string.add_ingredients_to_shoppinglist));
                    optionsHolderMealPlan.cardAddAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.add_all_ing))
                                    .setMessage(context.getString(R.string.shoppinglist_add_all_confirm))
                                    .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                datasource.open();
                                                int adapterPos = 0;
                                                for (String op : mRecipe.getIngredientsArrayList()) {
                                                    if (!inShoppingList.get(adapterPos)) {
                                                        datasource.createComment(COMPILE1.matcher(op).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                                        inShoppingList.set(adapterPos, true);
                                                    }
                                                    adapterPos++;
                                                }
                                                datasource.close();
                                                add_all_bool = true;

                                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_add_all), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            FragmentTransaction tx = transactionManager.beginTransaction();
                                                            Fragment fragment = new ShoppingList();
                                                            try {
                                                                tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            tx.replace(R.id.frame_container, fragment);
                                                            tx.addToBackStack(BaseValues.shoppingListTitle);
                                                            tx.commit();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).show();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                RecipeRecyclerAdapter.this.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "Add All to ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), "1", true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.share_no), null)
                                    .create();
                            alertDialog.show();
                        }
                    });
                }

                optionsHolderMealPlan.cardShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClick_share) {
                            try {
                                isClick_share = true;
                                animateView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isClick_share = false;
                            try {
                                shareImageText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Middle share Button", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Bundle params = new Bundle();
                                params.putString("content_type", "recipe");
                                params.putString("item_id", mRecipe.getRecipeName());
                                ((MainActivity) context).mFirebaseAnalytics.logEvent("share", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


                //showing watch notification
                optionsHolderMealPlan.cardWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (BaseValues.firstWearNotification) {
                                AlertDialog alertDialog = new AlertDialog.Builder(context)
                                        .setTitle(context.getString(R.string.open_on_watch))
                                        .setMessage(context.getString(R.string.watch_tutorial))
                                        .setPositiveButton(R.string.continueButton,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        BaseValues.prefs.edit().putBoolean("firstWearNotification", false).apply();
                                                        BaseValues.firstWearNotification = false;
                                                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("notification", true)) {
                                                            createWearNotification();
                                                        }
                                                    }
                                                }
                                        )
                                        .setNegativeButton(R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                }
                                        )
                                        .setIcon(R.drawable.watch)
                                        .show();
                            } else {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("notification", true)) {
                                    createWearNotificationNew();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("Recipe interactions", "Android Wear Button", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                optionsHolderMealPlan.cardPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClick_print) {
                            try {
                                isClick_print = true;
                                animateView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isClick_print = false;

                            try {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AlertDialog myQuittingDialogBox = new AlertDialog.Builder(context)
                                    .setCancelable(true)
                                    .setMessage( context.getString(R.string.you_can_options_print))
                                    .setPositiveButton( context.getString(R.string.print),
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        BaseValues.logAnalytics("Improvements", "print clicked", mRecipe.getRecipeName(), false);
                                                    } catch (Exception e) {
                                                        try {
                                                            e.printStackTrace();
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                            return;
                                                        }
                                                    }
                                                    try {


                                                        if (BaseValues.premium || !BaseValues.premiumOptionAvailable) {
                                                            try {
                                                                generatePDF("print");
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                        } else {
                                                            boolean debugging = false;
                                                            try {
                                                                debugging = BaseValues.debugging;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            AlertDialog nativeAddDialog = new AlertDialog
                                                                    .Builder(context)
                                                                    .setCancelable(true)
                                                                    .setTitle(R.string.premiumFeature)
                                                                    .setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2))
                                                                    .setPositiveButton(context.getString(R.string.trytxt),
                                                                            new DialogInterface.OnClickListener() {

                                                                                @Override

                                                                                public void onClick(DialogInterface di, int i) {
                                                                                    try {
                                                                                        if (BaseValues.trialLeftPrint != 0) {
                                                                                            generatePDF("print");
                                                                                            BaseValues.DecrementTrialsCountPrint();
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .setNegativeButton(context.getString(R.string.upgrade),
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    try {
                                                                                        dialog.cancel();
                                                                                        ((MainActivity) context).openDeepLink("premiumapp.example/premium", context.getString(R.string.premium_title), transactionManager, false);
                                                                                        try {
                                                                                            BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from print recipe trial", false);
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .create();

                                                            nativeAddDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                                @Override
                                                                public void onShow(DialogInterface dialog) {
                                                                    try {
                                                                        if (BaseValues.trialLeftPrint == 0) {
                                                                            AlertDialog dialog2 = (AlertDialog) dialog;
                                                                            Button buttonPositive = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                                                                            buttonPositive.setEnabled(false);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            });
                                                            nativeAddDialog.show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            })
                                    .setNegativeButton( context.getString(R.string.downloadPDF),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        BaseValues.logAnalytics("Improvements", "save as pdf clicked", mRecipe.getRecipeName(), false);
                                                    } catch (Exception e) {
                                                        try {
                                                            e.printStackTrace();
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                            return;
                                                        }
                                                    }
                                                    try {

                                                        if (BaseValues.premium || !BaseValues.premiumOptionAvailable) {
                                                            try {
                                                                generatePDF("save");
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                        } else {
                                                            boolean debugging = false;
                                                            try {
                                                                debugging = BaseValues.debugging;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            AlertDialog nativeAddDialog = new AlertDialog
                                                                    .Builder(context)
                                                                    .setCancelable(true)
                                                                    .setTitle(R.string.premiumFeature)
                                                                    .setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2))
                                                                    .setPositiveButton(context.getString(R.string.trytxt),
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    try {
                                                                                        generatePDF("save");
                                                                                        BaseValues.DecrementTrialsCountPrint();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .setNegativeButton(context.getString(R.string.upgrade),
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    try {
                                                                                        dialog.cancel();
                                                                                        ((MainActivity) context).openDeepLink("premiumapp.example/premium", context.getString(R.string.premium_title), transactionManager, false);
                                                                                        try {
                                                                                            BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from save as pdf trial", false);
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .create();

                                                            nativeAddDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                                @Override
                                                                public void onShow(DialogInterface dialog) {
                                                                    try {
                                                                        if (BaseValues.trialLeftPrint == 0) {
                                                                            AlertDialog dialog2 = (AlertDialog) dialog;
                                                                            Button buttonPositive = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                                                                            buttonPositive.setEnabled(false);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            });
                                                            nativeAddDialog.show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }

                                    )
                                    .create();
                            myQuittingDialogBox.show();
                        }
                    }
                });

                break;
            case "share":
                final shareViewHolder shareHolder = (shareViewHolder) holder;
                shareHolder.ingr.setTypeface(typefaceRobotoRegular);

                shareHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            shareImageText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Bottom share Button", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Bundle params = new Bundle();
                            params.putString("content_type", "recipe");
                            params.putString("item_id", mRecipe.getRecipeName());
                            ((MainActivity) context).mFirebaseAnalytics.logEvent("share", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "nativead":
                try {

                    final nativeadHolder nativeadholderHolder = (nativeadHolder) holder;

                    nostra_imageloader.displayImage(recipeFragment.adImg, nativeadholderHolder.mImageView, defaultOptions2);
                    nativeadholderHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            try {
                                String deeplink = recipeFragment.adDeeplink;
                                if (recipeFragment.adPackage != null && recipeFragment.adPackage.equals("cookingmode") && deeplink != null) {
                                    if (deeplink.contains("?"))
                                        deeplink = deeplink + "&code=" + mRecipe.getShortCode();
                                    else
                                        deeplink = deeplink + "?code=" + mRecipe.getShortCode();

                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "opened", "from docked", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "deeplink", recipeFragment.adDeeplink, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "imageurl", recipeFragment.adImg, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ((MainActivity) context).openDeepLink(deeplink, mRecipe.getRecipeName(), ((MainActivity) context).getSupportFragmentManager(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "info":
                final infoViewHolder infoViewHolder = (keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.infoViewHolder) holder;
                try {
                    if (mRecipe.getInfoJsonArray() != null) {
                        boolean infoPresent = false;

                        try {
                            if (mRecipe.getInfoJsonArray().getString("name") != null) {
                                infoViewHolder.infoName.setText(mRecipe.getInfoJsonArray().getString("name"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);
                                infoViewHolder.infoName.setVisibility(View.VISIBLE);

                                infoPresent = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (mRecipe.getInfoJsonArray().getString("desc") != null) {
                                infoViewHolder.infoDesc.setText(mRecipe.getInfoJsonArray().getString("desc"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);

                                infoViewHolder.infoDesc.setVisibility(View.VISIBLE);
                                infoPresent = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (mRecipe.getInfoJsonArray().getString("title") != null) {
                                infoViewHolder.infoType.setText(mRecipe.getInfoJsonArray().getString("title"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);

                                infoViewHolder.infoType.setVisibility(View.VISIBLE);
                                infoPresent = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (infoPresent) {
                            try {
                                infoViewHolder.infoMainLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (mRecipe.getInfoJsonArray().getString("deeplink") != null) {
                                                ((MainActivity) context).openDeepLink(mRecipe.getInfoJsonArray().getString("deeplink"), "", transactionManager, false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                infoViewHolder.mViewLine.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "directions":
                final keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.directionsViewHolder dirViewHolder = (directionsViewHolder) holder;
                if (dirViewHolder.mLinear.getChildCount() > 0) {
                    // linear is already loaded
                } else {
                    dirViewHolder.mLinear.removeAllViews();
                    for (int i = 0; i < mRecipe.getDirectionsArrayList().size(); i++) {
                        ViewGroup newView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_directions_text_single, dirViewHolder.mLinear, false);
                        TextView dirText = (TextView) newView.findViewById(R.id.ingretextPOP1212);
                        TextView dirCount = (TextView) newView.findViewById(R.id.ingreCount);
                        dirText.setText(mRecipe.getDirectionsArrayList().get(i));
                        dirCount.setText(String.valueOf(i + 1));
                        dirViewHolder.mLinear.addView(newView);
                    }
                }
                break;
            case "dmca":
                try {
                    final dmcaViewHolder dmcaHolder = (dmcaViewHolder) holder;
                    dmcaHolder.rel_report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Recipe Reported", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Fragment fragment2 = new WebViewFragment();
                                Bundle args2 = new Bundle();
                                args2.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters());
                                fragment2.setArguments(args2);
                                FragmentTransaction tx2 = transactionManager.beginTransaction();
                                tx2.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                tx2.replace(R.id.frame_container, fragment2, "Report recipe");
                                tx2.addToBackStack("Report recipe");
                                tx2.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "RelatedTitle":
                relatedTitleViewHolder titleRelatedHolder = (relatedTitleViewHolder) holder;

                if (relatedList != null) {
                    if (relatedList.size() > 0) {
                        titleRelatedHolder.txtRelatedTitle.setVisibility(View.VISIBLE);
                    } else {
                        titleRelatedHolder.txtRelatedTitle.setVisibility(View.GONE);
                    }
                } else {
                    titleRelatedHolder.txtRelatedTitle.setVisibility(View.GONE);
                }
                break;
            case "related":
                final catListViewHolder relatedViewHolder = (catListViewHolder) holder;
                try {

                    if ((relatedList == null || relatedList.size() == 0) && relTry == 0) {
                        relTry = 1;
                        new getRelatedAsync().execute();
                    }

                    if (!relatedShown) {
                        relatedViewHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        relatedViewHolder.catRecyclerView.setNestedScrollingEnabled(false);
                        relatedViewHolder.catRecyclerView.setAdapter(new HorizondalScrollRecyclerAdapter(relatedList));
                        relatedViewHolder.catHeaderText.setTypeface(typefaceExtraBold);
                    }
                } catch (Exception e) {
                    try {
                        relatedViewHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case "imageUploads":
                final imageSliderViewHolder imageSliderHolder = (imageSliderViewHolder) holder;
                try {
                    imageSliderHolder.uploadTxt.setTypeface(typefaceCondensed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageSliderHolder.cardviewUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (BaseValues.logged_in) {
                                try {
                                    initiatePopupComplete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("image upload", "add image button", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (BaseValues.isOnline(context, false)) {
                                    try {
                                        ((MainActivity) context).LogInDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                if (BaseValues.isOnline(context, false)) {
                    try {
                        if (!imageLoadingStarted) {
                            checkScreenSize();
                            load_recipe_Images = true;
                            imageLoadingStarted = true;
                            new DownloadImagesFromServer().execute();
                        }
                        if (imagesLoaded) {
                            if (!loadingComplete) {
                                imageSliderHolder.cardviewUpload.setVisibility(View.GONE);
                                imageSliderHolder.userimagestitle.setVisibility(View.GONE);
                                imageSliderHolder.hScrollView.setVisibility(View.VISIBLE);
                                imageLoader(recipeImagesList, userImage, userName, imageSliderHolder);
                            }
                        } else {
                            if (noimages) {
                                imageSliderHolder.cardviewUpload.setVisibility(View.VISIBLE);
                                imageSliderHolder.hScrollView.setVisibility(View.GONE);
                                imageSliderHolder.userimagestitle.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;

        }
    }



}
