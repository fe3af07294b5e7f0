/*
 * Maps the adapter_item_meal_category layout, rooted in a LinearLayout, onto eleven child fields:
 * two images, three relative layouts counting rootRelativeLayout, one linear layout and five text
 * views. Whichever inflate method is used, the root ends in bind, which looks up the children one
 * by one and creates the object only after all eleven are found. The private constructor just
 * stores those references, so after bind returns, every field holds a non-null view from the
 * hierarchy under the root.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class AdapterItemMealCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addFood;

  @NonNull
  public final ImageView imgAddIcon;

  @NonNull
  public final ImageView imgMealCat;

  @NonNull
  public final LinearLayout layoutCal;

  @NonNull
  public final RelativeLayout left;

  /**
   * Found by id under the root, so it is a separate view from rootView, which is what getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout rootRelativeLayout;

  @NonNull
  public final TextView tvMealsInside;

  @NonNull
  public final TextView tvRecomended;

  @NonNull
  public final TextView tvRecomendedVal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalCalorie;

  private AdapterItemMealCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addFood, @NonNull ImageView imgAddIcon,
      @NonNull ImageView imgMealCat, @NonNull LinearLayout layoutCal,
      @NonNull RelativeLayout left, @NonNull RelativeLayout rootRelativeLayout,
      @NonNull TextView tvMealsInside, @NonNull TextView tvRecomended,
      @NonNull TextView tvRecomendedVal, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalCalorie) {
    this.rootView = rootView;
    this.addFood = addFood;
    this.imgAddIcon = imgAddIcon;
    this.imgMealCat = imgMealCat;
    this.layoutCal = layoutCal;
    this.left = left;
    this.rootRelativeLayout = rootRelativeLayout;
    this.tvMealsInside = tvMealsInside;
    this.tvRecomended = tvRecomended;
    this.tvRecomendedVal = tvRecomendedVal;
    this.tvTitle = tvTitle;
    this.tvTotalCalorie = tvTotalCalorie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is created without a parent and left
   * unattached.
   */
  @NonNull
  public static AdapterItemMealCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemMealCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. When attachToParent is true, the root is
    // added afterwards with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.adapter_item_meal_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemMealCategoryBinding bind(@NonNull View rootView) {
    int id;
    // With eleven lookups, the order decides which view is reported. If both tvTitle and
    // tvTotalCalorie are absent, the break happens at tvTitle and the later view is never checked,
    // so the message names only tvTitle.
    missingId: {
      id = R.id.addFood;
      RelativeLayout addFood = ViewBindings.findChildViewById(rootView, id);
      if (addFood == null) {
        break missingId;
      }

      id = R.id.imgAddIcon;
      ImageView imgAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAddIcon == null) {
        break missingId;
      }

      id = R.id.imgMealCat;
      ImageView imgMealCat = ViewBindings.findChildViewById(rootView, id);
      if (imgMealCat == null) {
        break missingId;
      }

      id = R.id.layoutCal;
      LinearLayout layoutCal = ViewBindings.findChildViewById(rootView, id);
      if (layoutCal == null) {
        break missingId;
      }

      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.rootRelativeLayout;
      RelativeLayout rootRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tvMealsInside;
      TextView tvMealsInside = ViewBindings.findChildViewById(rootView, id);
      if (tvMealsInside == null) {
        break missingId;
      }

      id = R.id.tvRecomended;
      TextView tvRecomended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecomended == null) {
        break missingId;
      }

      id = R.id.tvRecomendedVal;
      TextView tvRecomendedVal = ViewBindings.findChildViewById(rootView, id);
      if (tvRecomendedVal == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalCalorie;
      TextView tvTotalCalorie = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCalorie == null) {
        break missingId;
      }

      // The LinearLayout cast matches the field type of rootView; a layout with another root class
      // fails here with ClassCastException.
      return new AdapterItemMealCategoryBinding((LinearLayout) rootView, addFood, imgAddIcon,
          imgMealCat, layoutCal, left, rootRelativeLayout, tvMealsInside, tvRecomended,
          tvRecomendedVal, tvTitle, tvTotalCalorie);
    }
    // Only breaks reach this line, so id is the lookup that failed, and getResourceName yields its
    // full resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
