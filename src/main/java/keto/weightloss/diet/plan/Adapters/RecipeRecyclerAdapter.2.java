package keto.weightloss.diet.plan.Adapters;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import keto.weightloss.diet.plan.R;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int infoPos;
    int relatedPos;
    int commentsPos;
    int imagePos;
    private Integer nativeadPositionsBanner;
    final ArrayList<String> loadOrder;

    public static class mainVideoViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public ImageView imgheart;
        public TextView timeText;

        public mainVideoViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.maintitle);
            imgheart = (ImageView) itemView.findViewById(R.id.imagefav1sd);
            timeText = (TextView) itemView.findViewById(R.id.timetext);
        }



    }
    public static class mainImgViewHolder extends RecyclerView.ViewHolder{

        public TextView title;

        public ImageView img_main;
        public ImageView imgheart;
        public TextView timeText;
        View favs;
        View mealplan;
        View servings;
        View convert;
        RatingBar mRating;

        public mainImgViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.category_name);
            img_main = (ImageView) itemView.findViewById(R.id.mainimg);
            imgheart = (ImageView) itemView.findViewById(R.id.recipe_img);
            timeText = (TextView) itemView.findViewById(R.id.time_text_grid);
            favs = itemView.findViewById(R.id.favourite_button_layout);
            mealplan = itemView.findViewById(R.id.mealplan_button_layout);
            servings = itemView.findViewById(R.id.servings_button_layout);
            convert = itemView.findViewById(R.id.converter_button_layout);
            mRating = itemView.findViewById(R.id.ratingBar);
        }



    }

    public static class nutritionTitleViewHolder extends RecyclerView.ViewHolder{

        public TextView multiply_count;


        public nutritionTitleViewHolder(View itemView) {
            super(itemView);

            multiply_count = (TextView) itemView.findViewById(R.id.multiply_count);
        }

    }

    public static class ingredientsViewHolder extends RecyclerView.ViewHolder{

        public TextView ingr;
        public ImageView shopping_but;
        public RelativeLayout rel_ingretext;
        public LinearLayout rel_ingretextBg;

        public ingredientsViewHolder(View itemView) {
            super(itemView);

            shopping_but = (ImageView) itemView.findViewById(R.id.imagePlus);
            ingr = (TextView) itemView.findViewById(R.id.ingretextPOP);
            rel_ingretext = (RelativeLayout) itemView.findViewById(R.id.rel_ingretext);
            rel_ingretextBg = (LinearLayout) itemView.findViewById(R.id.rel_ingretextBG);
        }

    }
    public static class ingredientTitleViewHolder extends RecyclerView.ViewHolder{

        public TextView sub;


        public ingredientTitleViewHolder(View itemView) {
            super(itemView);

            sub = (TextView) itemView.findViewById(R.id.subtitle);
        }

    }
    public static class optionsMealPlanViewHolder extends RecyclerView.ViewHolder {
        TextView textAddAll;
        RelativeLayout cardShare, cardWatch, cardPrint, cardAddAll;
        ImageView mShoppingImg;

        public optionsMealPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            textAddAll = itemView.findViewById(R.id.recipe_count_label);
            cardShare = itemView.findViewById(R.id.converter_button_layout);
            cardWatch = itemView.findViewById(R.id.follow_button_layout);
            cardPrint = itemView.findViewById(R.id.servings_button_layout);
            cardAddAll = itemView.findViewById(R.id.favourite_button_layout);
            mShoppingImg = itemView.findViewById(R.id.recipe_img);
        }
    }
    public static class optionsStartCookingViewHolder extends RecyclerView.ViewHolder {
        TextView textStartCooking, textForks;
        CardView cardStartCooking, cardEditRecipe;

        public optionsStartCookingViewHolder(@NonNull View itemView) {
            super(itemView);
            textStartCooking = itemView.findViewById(R.id.recipe_count_label);
            textForks = itemView.findViewById(R.id.fork_count_label);
            cardStartCooking = itemView.findViewById(R.id.favourite_button_layout);
            cardEditRecipe = itemView.findViewById(R.id.fork_button_layout);
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (loadOrder.get(viewType)){
            case "mainImg":
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_detailed_img_layout, parent, false);
                RecyclerView.ViewHolder vh0 = new RecipeRecyclerAdapter.mainImgViewHolder(v0);
                return vh0;
            case "mainVideo":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailed_img_layout_video, parent, false);
                vh0 = new RecipeRecyclerAdapter.mainVideoViewHolder(v0);
                return vh0;
            case "multiplycount":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_info_title, parent, false);
                vh0 = new RecipeRecyclerAdapter.nutritionTitleViewHolder(v0);
                return vh0;
            case "ingredients":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredient_text_layout, parent, false);
                vh0 = new RecipeRecyclerAdapter.ingredientsViewHolder(v0);
                return vh0;
            case "composition":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.composition_strip, parent, false);
                vh0 = new compositionViewHolder(v0);
                return vh0;
            case "calorie":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.calorie_strip, parent, false);
                vh0 = new calorieViewHolder(v0);
                return vh0;
            case "optionsStartCooking":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_like_to_cook, parent, false);
                vh0 = new optionsStartCookingViewHolder(v0);
                return vh0;
            case "optionsMealPlan":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_recipe_button_set2, parent, false);
                vh0 = new optionsMealPlanViewHolder(v0);
                return vh0;
            case "ingredientsTitle":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredients_list, parent, false);
                vh0 = new RecipeRecyclerAdapter.ingredientTitleViewHolder(v0);
                return vh0;
            case "directionsTitle":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_directions_list, parent, false);
                vh0 = new directionsTitleViewHolder(v0);
                return vh0;
            case "directions":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.directions_text_layout, parent, false);
                vh0 = new directionsViewHolder(v0);
                return vh0;
            case "RelatedTitle":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_title, parent, false);
                vh0 = new relatedTitleViewHolder(v0);
                return vh0;
            case "related":
                relatedPos = viewType;
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list, parent, false);
                vh0 = new catListViewHolder(v0);
                return vh0;
            case "share":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_recipe, parent, false);
                vh0 = new shareViewHolder(v0);
                return vh0;
            case "dmca":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_layout, parent, false);
                vh0 = new dmcaViewHolder(v0);
                return vh0;
            case "smartRecipe":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_recipe, parent, false);
                vh0 = new SmartRecipeViewHolder(v0);
                return vh0;
            case "explore":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list, parent, false);
                vh0 = new catListViewHolder(v0);
                return vh0;
            case "imageUploads":
                imagePos = viewType;
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageslide, parent, false);
                vh0 = new imageSliderViewHolder(v0);
                return vh0;
            case "comments":
                commentsPos = viewType;
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_layout, parent, false);
                vh0 = new commentsViewHolder(v0);
                return vh0;
            case "info":
                infoPos = viewType;
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipeinfo_layout, parent, false);
                vh0 = new infoViewHolder(v0);
                return vh0;
            case "nativeAdmobAd":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipe_page_nativead, parent, false);
                vh0 = new recipeNativeADViewHolder(v0);
                try{
                    nativeadPositionsBanner = viewType;

                }catch (Exception e){
                    e.printStackTrace();
                }
                return vh0;
            case "nativead":
                v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_popuplike, parent, false);
                vh0 = new nativeadHolder(v0);
                return vh0;
        }
        return null;
    }


    public static class infoViewHolder extends RecyclerView.ViewHolder{

        public TextView infoType;
        public TextView infoName;
        public TextView infoDesc;
        LinearLayout infoMainLayout;
        View mViewLine;

        public infoViewHolder(View itemView) {
            super(itemView);

            infoType = itemView.findViewById(R.id.commentsTitle);
            infoName = itemView.findViewById(R.id.commentsWriteNew);
            infoDesc = itemView.findViewById(R.id.infoTitleDesc);
            infoMainLayout = itemView.findViewById(R.id.comment_rel);
            mViewLine = itemView.findViewById(R.id.cus_view_dir);
        }

    }
}
