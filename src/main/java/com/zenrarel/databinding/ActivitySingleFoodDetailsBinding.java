/*
 * Gives typed access to the views of the activity_single_food_details layout. The two inflate
 * overloads build the view tree and pass it to bind; a caller that already holds an inflated root
 * can call bind directly. bind looks up each of the thirty required child views by id, and the
 * private constructor stores them in final fields along with the root. Each field is set once at
 * construction and never reassigned, so a binding stays tied to the view tree it was built from.
 * If any required view is absent, bind throws instead of returning a partly filled binding.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

/**
 * Holds one reference per id-bearing view of the layout; instances come only from bind, since the
 * constructor is private.
 */
public final class ActivitySingleFoodDetailsBinding implements ViewBinding {
  /**
   * The inflated top-level view, typed RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonUpdateF;

  @NonNull
  public final CardView carbsCard;

  @NonNull
  public final TextView carbsText;

  @NonNull
  public final RelativeLayout clickBack;

  /**
   * Holds the view exactly as found; the binding attaches no listeners, adapters or text, so the
   * caller sets up this field and spinnerPortion2 itself.
   */
  @NonNull
  public final EditText etPortion2;

  @NonNull
  public final CardView fatCard;

  @NonNull
  public final TextView fatText;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final RelativeLayout imgEdit;

  @NonNull
  public final ImageView imgEditIcon;

  @NonNull
  public final ImageView imgViewBig;

  @NonNull
  public final LinearLayout layoutEditCalories;

  @NonNull
  public final RelativeLayout layoutEditFeields;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LinearLayout percentageLayout;

  @NonNull
  public final ProgressBar progressCarbs;

  @NonNull
  public final ProgressBar progressFat;

  @NonNull
  public final ProgressBar progressProtein;

  @NonNull
  public final CardView proteinCard;

  @NonNull
  public final TextView proteinText;

  /**
   * Stored without a layout manager or adapter, since the binding only finds the view; a caller
   * must set both before the list can show items.
   */
  @NonNull
  public final RecyclerView rcViewNutrients;

  @NonNull
  public final Spinner spinnerPortion2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView titleServingEdit;

  @NonNull
  public final TextView tvCarbs;

  @NonNull
  public final TextView tvFat;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvNutritionTitle;

  @NonNull
  public final TextView tvProtein;

  @NonNull
  public final TextView tvTotalCal2;

  private ActivitySingleFoodDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonUpdateF, @NonNull CardView carbsCard, @NonNull TextView carbsText,
      @NonNull RelativeLayout clickBack, @NonNull EditText etPortion2, @NonNull CardView fatCard,
      @NonNull TextView fatText, @NonNull ImageView imageView3, @NonNull RelativeLayout imgEdit,
      @NonNull ImageView imgEditIcon, @NonNull ImageView imgViewBig,
      @NonNull LinearLayout layoutEditCalories, @NonNull RelativeLayout layoutEditFeields,
      @NonNull LinearLayout loadingLayout, @NonNull LinearLayout percentageLayout,
      @NonNull ProgressBar progressCarbs, @NonNull ProgressBar progressFat,
      @NonNull ProgressBar progressProtein, @NonNull CardView proteinCard,
      @NonNull TextView proteinText, @NonNull RecyclerView rcViewNutrients,
      @NonNull Spinner spinnerPortion2, @NonNull TextView textView6,
      @NonNull TextView titleServingEdit, @NonNull TextView tvCarbs, @NonNull TextView tvFat,
      @NonNull TextView tvFoodName, @NonNull TextView tvNutritionTitle,
      @NonNull TextView tvProtein, @NonNull TextView tvTotalCal2) {
    this.rootView = rootView;
    this.buttonUpdateF = buttonUpdateF;
    this.carbsCard = carbsCard;
    this.carbsText = carbsText;
    this.clickBack = clickBack;
    this.etPortion2 = etPortion2;
    this.fatCard = fatCard;
    this.fatText = fatText;
    this.imageView3 = imageView3;
    this.imgEdit = imgEdit;
    this.imgEditIcon = imgEditIcon;
    this.imgViewBig = imgViewBig;
    this.layoutEditCalories = layoutEditCalories;
    this.layoutEditFeields = layoutEditFeields;
    this.loadingLayout = loadingLayout;
    this.percentageLayout = percentageLayout;
    this.progressCarbs = progressCarbs;
    this.progressFat = progressFat;
    this.progressProtein = progressProtein;
    this.proteinCard = proteinCard;
    this.proteinText = proteinText;
    this.rcViewNutrients = rcViewNutrients;
    this.spinnerPortion2 = spinnerPortion2;
    this.textView6 = textView6;
    this.titleServingEdit = titleServingEdit;
    this.tvCarbs = tvCarbs;
    this.tvFat = tvFat;
    this.tvFoodName = tvFoodName;
    this.tvNutritionTitle = tvNutritionTitle;
    this.tvProtein = tvProtein;
    this.tvTotalCal2 = tvTotalCal2;
  }

  /**
   * Returns the root stored at construction; this is the view to hand to setContentView or to add
   * to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySingleFoodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; parent may be null only when attachToParent is false,
   * because attaching calls parent.addView directly.
   */
  @NonNull
  public static ActivitySingleFoodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent; parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_single_food_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Checks the thirty ids one by one in a fixed order, and the first id that finds no view stops
   * the search and is the one reported. For example, if both tvFat and tvProtein were missing, the
   * message names tvFat, because its lookup comes earlier.
   */
  @NonNull
  public static ActivitySingleFoodDetailsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // The labeled block lets every failed lookup jump straight to the shared error path with one
    // break, leaving id set to the view that was not found; control cannot fall off the end of the
    // block because it ends in a return.
    missingId: {
      id = R.id.buttonUpdateF;
      Button buttonUpdateF = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateF == null) {
        break missingId;
      }

      // Resource names with underscores, such as carbs_card, map to camelCase field names, so the
      // name in an error message can be spelled differently from the field.
      id = R.id.carbs_card;
      CardView carbsCard = ViewBindings.findChildViewById(rootView, id);
      if (carbsCard == null) {
        break missingId;
      }

      id = R.id.carbs_text;
      TextView carbsText = ViewBindings.findChildViewById(rootView, id);
      if (carbsText == null) {
        break missingId;
      }

      id = R.id.clickBack;
      RelativeLayout clickBack = ViewBindings.findChildViewById(rootView, id);
      if (clickBack == null) {
        break missingId;
      }

      id = R.id.etPortion2;
      EditText etPortion2 = ViewBindings.findChildViewById(rootView, id);
      if (etPortion2 == null) {
        break missingId;
      }

      id = R.id.fat_card;
      CardView fatCard = ViewBindings.findChildViewById(rootView, id);
      if (fatCard == null) {
        break missingId;
      }

      id = R.id.fat_text;
      TextView fatText = ViewBindings.findChildViewById(rootView, id);
      if (fatText == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      RelativeLayout imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgEditIcon;
      ImageView imgEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgEditIcon == null) {
        break missingId;
      }

      id = R.id.imgViewBig;
      ImageView imgViewBig = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBig == null) {
        break missingId;
      }

      id = R.id.layoutEditCalories;
      LinearLayout layoutEditCalories = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditCalories == null) {
        break missingId;
      }

      id = R.id.layoutEditFeields;
      RelativeLayout layoutEditFeields = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditFeields == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.percentageLayout;
      LinearLayout percentageLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentageLayout == null) {
        break missingId;
      }

      id = R.id.progressCarbs;
      ProgressBar progressCarbs = ViewBindings.findChildViewById(rootView, id);
      if (progressCarbs == null) {
        break missingId;
      }

      id = R.id.progressFat;
      ProgressBar progressFat = ViewBindings.findChildViewById(rootView, id);
      if (progressFat == null) {
        break missingId;
      }

      id = R.id.progressProtein;
      ProgressBar progressProtein = ViewBindings.findChildViewById(rootView, id);
      if (progressProtein == null) {
        break missingId;
      }

      id = R.id.protein_card;
      CardView proteinCard = ViewBindings.findChildViewById(rootView, id);
      if (proteinCard == null) {
        break missingId;
      }

      id = R.id.protein_text;
      TextView proteinText = ViewBindings.findChildViewById(rootView, id);
      if (proteinText == null) {
        break missingId;
      }

      id = R.id.rcViewNutrients;
      RecyclerView rcViewNutrients = ViewBindings.findChildViewById(rootView, id);
      if (rcViewNutrients == null) {
        break missingId;
      }

      id = R.id.spinnerPortion2;
      Spinner spinnerPortion2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPortion2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.titleServingEdit;
      TextView titleServingEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleServingEdit == null) {
        break missingId;
      }

      id = R.id.tvCarbs;
      TextView tvCarbs = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbs == null) {
        break missingId;
      }

      id = R.id.tvFat;
      TextView tvFat = ViewBindings.findChildViewById(rootView, id);
      if (tvFat == null) {
        break missingId;
      }

      id = R.id.tvFoodName;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tvNutritionTitle;
      TextView tvNutritionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNutritionTitle == null) {
        break missingId;
      }

      id = R.id.tvProtein;
      TextView tvProtein = ViewBindings.findChildViewById(rootView, id);
      if (tvProtein == null) {
        break missingId;
      }

      id = R.id.tvTotalCal2;
      TextView tvTotalCal2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal2 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; a root of another class
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivitySingleFoodDetailsBinding((RelativeLayout) rootView, buttonUpdateF,
          carbsCard, carbsText, clickBack, etPortion2, fatCard, fatText, imageView3, imgEdit,
          imgEditIcon, imgViewBig, layoutEditCalories, layoutEditFeields, loadingLayout,
          percentageLayout, progressCarbs, progressFat, progressProtein, proteinCard, proteinText,
          rcViewNutrients, spinnerPortion2, textView6, titleServingEdit, tvCarbs, tvFat, tvFoodName,
          tvNutritionTitle, tvProtein, tvTotalCal2);
    }
    // getResourceName turns the numeric id into its full name, in the form package:type/entry, so
    // the message is readable; this runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block, but a layout edit that
    // drops or renames any of these ids fails at runtime on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
