package keto.weightloss.diet.plan.Adapters;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.ModelClasses.UserComments;
import keto.weightloss.diet.plan.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final Recipe mRecipe;
    private final BaseValues mBaseValues;
    int length;
    int commentsPos;
    int infoPos;
    boolean isToolTipShowing;
    private UserComments userComments;

    // Fades the view briefly, then performs its click once the fade ends.
    void animateView(final View v) {
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.25f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        v.callOnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(alphaAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class getComments_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (!isToolTipShowing)
                    notifyItemChanged(commentsPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                userComments = new UserComments();

                String source = "https://recipes.example/RIA/comments.php?type=json&code=" + mRecipe.getShortCode() +
                        mBaseValues.append_UrlParameters();

                mBaseValues.get_syncObj().get(source, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (response != null) {
                            try {
                                String response_str = new String(response);
                                JSONObject mainJsonObject = new JSONObject(response_str);
                                String totalComments = mainJsonObject.getString("count");
                                userComments.setTotal_count(totalComments);

                                JSONArray commentsJsonArray = mainJsonObject.getJSONArray("comments");

                                for (int j = 0; j < commentsJsonArray.length(); j++) {
                                    JSONObject jsonObject = commentsJsonArray.getJSONObject(j);
                                    String name = jsonObject.getString("name");
                                    String msg = jsonObject.getString("value");
                                    userComments.setUserComment(name, msg, j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class info_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (!isToolTipShowing)
                    notifyItemChanged(infoPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String domain = "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=";
                String decode = new String(Base64.decode(domain, Base64.DEFAULT));

                String source = decode + "?page=" + mRecipe.getShortCode() +"&type=attr" +
                        mBaseValues.append_UrlParameters();

                mBaseValues.get_syncObj().get(source, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String response_str = new String(response);
                            JSONObject mainJsonObject = new JSONObject(response_str);
                            JSONObject infoJsonObject = mainJsonObject.getJSONObject("attr");
                            mRecipe.setInfoJsonArray(infoJsonObject.toString());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class mainImgViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView timeText;
        public ImageView img_main;
        public ImageView imgheart;
        View convert;
        View servings;
        View mealplan;
        View favs;
        RatingBar mRating;

        public mainImgViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.category_name);
            img_main = (ImageView) view.findViewById(R.id.mainimg);
            imgheart = (ImageView) view.findViewById(R.id.recipe_img);
            timeText = (TextView) view.findViewById(R.id.time_text_grid);
            favs = view.findViewById(R.id.favourite_button_layout);
            mealplan = view.findViewById(R.id.mealplan_button_layout);
            servings = view.findViewById(R.id.servings_button_layout);
            convert = view.findViewById(R.id.converter_button_layout);
            mRating = view.findViewById(R.id.ratingBar);
        }
    }

    public static class recipeNativeADViewHolder extends RecyclerView.ViewHolder {
        public ImageView appinstall_app_icon;
        public TextView appinstall_headline;
        public TextView appinstall_price;
        public RatingBar appinstall_stars;
        public Button appinstall_call_to_action;
        public LinearLayout adviewLinearLayout;
        public CardView moreCardView;

        public recipeNativeADViewHolder(View view) {
            super(view);
            appinstall_app_icon = (ImageView) view.findViewById(R.id.appinstall_app_icon);
            appinstall_headline = (TextView) view.findViewById(R.id.appinstall_headline);
            appinstall_price = (TextView) view.findViewById(R.id.appinstall_price);
            appinstall_stars = (RatingBar) view.findViewById(R.id.appinstall_stars);
            moreCardView = (CardView) view.findViewById(R.id.moreCardView);
            appinstall_call_to_action = (Button) view.findViewById(R.id.appinstall_call_to_action);
            adviewLinearLayout = (LinearLayout) view.findViewById(R.id.adviewLinear);
        }
    }

    public static class mainVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView timeText;
        public ImageView imgheart;

        public mainVideoViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.maintitle);
            imgheart = (ImageView) view.findViewById(R.id.imagefav1sd);
            timeText = (TextView) view.findViewById(R.id.timetext);
        }
    }

    public static class SmartRecipeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout expandDataLayout;
        public RelativeLayout expandButtonLayout;
        public TextView total_portion_Val;
        public TextView eat_today_val;
        public TextView store_tomorrow_Val;
        public CardView total_card;
        public CardView today_card;
        public CardView tomorrow_card;
        public ExpandableLayout expandable_layout;
        public ImageView expandArrow;

        public SmartRecipeViewHolder(View view) {
            super(view);
            total_portion_Val = (TextView) view.findViewById(R.id.total_portion_Val);
            eat_today_val = (TextView) view.findViewById(R.id.eat_today_val);
            store_tomorrow_Val = (TextView) view.findViewById(R.id.store_tomorrow_Val);
            total_card = (CardView) view.findViewById(R.id.total_card);
            today_card = (CardView) view.findViewById(R.id.today_card);
            tomorrow_card = (CardView) view.findViewById(R.id.tomorrow_card);
            expandDataLayout = (LinearLayout) view.findViewById(R.id.expandDataLayout);
            expandButtonLayout = (RelativeLayout) view.findViewById(R.id.expandButtonLayout);
            expandArrow = (ImageView) view.findViewById(R.id.expandArrow);
            expandable_layout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);

        }
    }

    public static class compositionViewHolder extends RecyclerView.ViewHolder {
        public TextView carbsPercentageVal;
        View card_sug;
        public ProgressBar carbProgress;
        public TextView protienPercentageVal;
        public ProgressBar protienProgress;
        public TextView fatPercentageVal;
        public ProgressBar fatProgress;
        public TextView compositionText;
        public CardView carbCard;
        public CardView protienCard;
        public CardView fatCard;

        public compositionViewHolder(View view) {
            super(view);
            carbsPercentageVal = (TextView) view.findViewById(R.id.carbs_perentage);
            carbProgress = (ProgressBar) view.findViewById(R.id.carbsProgressBar);
            protienPercentageVal = (TextView) view.findViewById(R.id.protein_perentage);
            protienProgress = (ProgressBar) view.findViewById(R.id.proteinProgressBar);
            fatPercentageVal = (TextView) view.findViewById(R.id.fat_perentage);
            fatProgress = (ProgressBar) view.findViewById(R.id.fatProgressBar);
            compositionText = (TextView) view.findViewById(R.id.compositionText);
            carbCard = (CardView) view.findViewById(R.id.carbs_card);
            protienCard = (CardView) view.findViewById(R.id.protein_card);
            fatCard = (CardView) view.findViewById(R.id.fat_card);

        }
    }

    public static class nutritionTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView multiply_count;

        public nutritionTitleViewHolder(View view) {
            super(view);
            multiply_count = (TextView) view.findViewById(R.id.multiply_count);
        }
    }

    public static class calorieViewHolder extends RecyclerView.ViewHolder {
        View card_sug;
        public TextView carbs;
        public TextView carbsVal;
        public TextView protein;
        public TextView proteinVal;
        public TextView calorie;
        public TextView calorieVal;
        public TextView fatVal;
        public TextView fat;
        public TextView sugVal;
        public TextView sug;

        public calorieViewHolder(View view) {
            super(view);
            calorieVal = (TextView) view.findViewById(R.id.val_cal);
            calorie = (TextView) view.findViewById(R.id.text_cal);
            fatVal = (TextView) view.findViewById(R.id.val_fat);
            fat = (TextView) view.findViewById(R.id.text_fat);
            proteinVal = (TextView) view.findViewById(R.id.val_protien);
            protein = (TextView) view.findViewById(R.id.text_protien);
            carbsVal = (TextView) view.findViewById(R.id.val_carbs);
            carbs = (TextView) view.findViewById(R.id.text_carbs);
            sug = (TextView) view.findViewById(R.id.text_sug);
            sugVal = (TextView) view.findViewById(R.id.val_sug);
            card_sug = (View) view.findViewById(R.id.card_sug);
        }
    }

    public static class optionsStartCookingViewHolder extends RecyclerView.ViewHolder {
        CardView cardStartCooking;
        CardView cardEditRecipe;
        TextView textStartCooking;
        TextView textForks;

        public optionsStartCookingViewHolder(View view) {
            super(view);
            textStartCooking = (TextView) view.findViewById(R.id.recipe_count_label);
            textForks = (TextView) view.findViewById(R.id.fork_count_label);
            cardStartCooking = (CardView) view.findViewById(R.id.favourite_button_layout);
            cardEditRecipe = (CardView) view.findViewById(R.id.fork_button_layout);
        }
    }

    public static class ingredientTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public ingredientTitleViewHolder(View view) {
            super(view);
            sub = (TextView) view.findViewById(R.id.subtitle);
        }
    }

    public static class ingredientsViewHolder extends RecyclerView.ViewHolder {
        public ImageView shopping_but;
        public TextView ingr;
        public RelativeLayout rel_ingretext;
        public LinearLayout rel_ingretextBg;

        public ingredientsViewHolder(View view) {
            super(view);
            shopping_but = (ImageView) view.findViewById(R.id.imagePlus);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP);
            rel_ingretext = (RelativeLayout) view.findViewById(R.id.rel_ingretext);
            rel_ingretextBg = (LinearLayout) view.findViewById(R.id.rel_ingretextBG);
        }
    }

    public static class optionsMealPlanViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardShare;
        RelativeLayout cardPrint;
        RelativeLayout cardWatch;
        RelativeLayout cardAddAll;
        TextView textAddAll;
        ImageView mShoppingImg;

        public optionsMealPlanViewHolder(View view) {
            super(view);
            textAddAll = (TextView) view.findViewById(R.id.recipe_count_label);
            cardShare = (RelativeLayout) view.findViewById(R.id.converter_button_layout);
            cardWatch = (RelativeLayout) view.findViewById(R.id.follow_button_layout);
            cardPrint = (RelativeLayout) view.findViewById(R.id.servings_button_layout);
            cardAddAll = (RelativeLayout) view.findViewById(R.id.favourite_button_layout);
            mShoppingImg = (ImageView) view.findViewById(R.id.recipe_img);
        }
    }

    public static class commentsViewHolder extends RecyclerView.ViewHolder {
        public TextView commentHeader;
        public TextView commentWriteNew;
        public TextView commentHeaderTitle;
        LinearLayout commentMainLayout;
        public TextView comment1;
        public TextView comment2;
        public TextView comment3;
        public RelativeLayout commentsLayout1;
        public RelativeLayout commentsLayout2;
        public RelativeLayout commentsLayout3;
        public TextView commentsUser1;
        public TextView commentsUser3;
        public TextView commentsUser2;

        public commentsViewHolder(View view) {
            super(view);
            comment1 = (TextView) view.findViewById(R.id.commentscomment1);
            commentsUser1 = (TextView) view.findViewById(R.id.commentsUser1);
            comment2 = (TextView) view.findViewById(R.id.commentscomment2);
            commentsUser2 = (TextView) view.findViewById(R.id.commentsUser2);
            comment3 = (TextView)view.findViewById(R.id.commentscomment3);
            commentsUser3 = (TextView) view.findViewById(R.id.commentsUser3);
            commentHeader = (TextView) view.findViewById(R.id.commentsHeader);
            commentHeaderTitle = (TextView) view.findViewById(R.id.commentsTitle);
            commentWriteNew = (TextView) view.findViewById(R.id.commentsWriteNew);
            commentsLayout1 = (RelativeLayout) view.findViewById(R.id.comments_layout1);
            commentsLayout2 = (RelativeLayout) view.findViewById(R.id.comments_layout2);
            commentsLayout3 = (RelativeLayout) view.findViewById(R.id.comments_layout3);
            commentMainLayout = (LinearLayout) view.findViewById(R.id.comment_rel);

        }
    }

    public static class infoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoDesc;
        public TextView infoType;
        public TextView infoName;
        LinearLayout infoMainLayout;
        View mViewLine;

        public infoViewHolder(View view) {
            super(view);
            infoType = (TextView) view.findViewById(R.id.commentsTitle);
            infoName = (TextView) view.findViewById(R.id.commentsWriteNew);
            infoDesc = (TextView) view.findViewById(R.id.infoTitleDesc);
            infoMainLayout = (LinearLayout) view.findViewById(R.id.comment_rel);
            mViewLine = (View) view.findViewById(R.id.cus_view_dir);
        }
    }

    public static class directionsTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public directionsTitleViewHolder(View view) {
            super(view);
            sub = (TextView) view.findViewById(R.id.subtitledir);
        }
    }

    public static class directionsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinear;
        public TextView ingr;

        public directionsViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            mLinear = (LinearLayout) view.findViewById(R.id.lindir);
        }
    }

    public static class relatedTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRelatedTitle;

        public relatedTitleViewHolder(View view) {
            super(view);
            txtRelatedTitle = (TextView) view.findViewById(R.id.subtitledir);
        }
    }

    public static class catListViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView catRecyclerView;
        public TextView catHeaderText;
        public RelativeLayout catRelativeLayout;
        public RelativeLayout catRel2;
        public LinearLayout catLinContainer;
        public CardView moreCardView;

        public catListViewHolder(View view) {
            super(view);
            catHeaderText = (TextView) view.findViewById(R.id.catHeading);
            catRelativeLayout = (RelativeLayout) view.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) view.findViewById(R.id.cat_rel2);
            catLinContainer = (LinearLayout) view.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) view.findViewById(R.id.moreCardView);
            catRecyclerView = (RecyclerView) view.findViewById(R.id.catlist_recycleView);

        }
    }


    public static class shareViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareView;
        public TextView ingr;

        public shareViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.sharerecipe_1);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
        }

    }

    public static class dmcaViewHolder extends RecyclerView.ViewHolder {
        public TextView ingr;
        public LinearLayout rel_report;

        public dmcaViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            rel_report = (LinearLayout) view.findViewById(R.id.report_rel);
        }
    }

    public static class imageSliderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mSlidingLinearLayout;
        public CardView cardviewUpload;
        public TextView uploadTxt;
        public TextView userimagestitle;
        public HorizontalScrollView hScrollView;

        public imageSliderViewHolder(View view) {
            super(view);
            mSlidingLinearLayout = (LinearLayout) view.findViewById(R.id.linear);
            cardviewUpload = (CardView) view.findViewById(R.id.card_view);
            uploadTxt = (TextView) view.findViewById(R.id.textView);
            userimagestitle =(TextView) view.findViewById(R.id.imagesTitle);
            hScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);
        }
    }

    public static class nativeadHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRelativeLayout;
        public ImageView mImageView;

        public nativeadHolder(View view) {
            super(view);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relTapNativeAd);
            mImageView = (ImageView) view.findViewById(R.id.nativeAdImg);
        }
    }
}
