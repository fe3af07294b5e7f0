/*
 * Binds the adapter_item_food layout, whose root is a LinearLayout, to fields for two relative
 * layouts, two images and three text views. Creation always goes through bind, either directly or
 * after one of the inflate methods. bind checks the seven children in declaration order and throws
 * on the first one it cannot find.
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

public final class AdapterItemFoodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addFood;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imgMealImage;

  @NonNull
  public final RelativeLayout left;

  @NonNull
  public final TextView tvCalories;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvServing;

  private AdapterItemFoodBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout addFood, @NonNull ImageView imageView3,
      @NonNull ImageView imgMealImage, @NonNull RelativeLayout left,
      @NonNull TextView tvCalories, @NonNull TextView tvFoodName, @NonNull TextView tvServing) {
    this.rootView = rootView;
    this.addFood = addFood;
    this.imageView3 = imageView3;
    this.imgMealImage = imgMealImage;
    this.left = left;
    this.tvCalories = tvCalories;
    this.tvFoodName = tvFoodName;
    this.tvServing = tvServing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemFoodBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemFoodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root rather than the parent, so
    // bind always receives the row's root even when parent is given.
    View root = inflater.inflate(R.layout.adapter_item_food, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemFoodBinding bind(@NonNull View rootView) {
    int id;
    // If tvServing is the only missing view, the first six lookups succeed, id ends as
    // R.id.tvServing, and control breaks out to the throw with that name.
    missingId: {
      id = R.id.addFood;
      RelativeLayout addFood = ViewBindings.findChildViewById(rootView, id);
      if (addFood == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imgMealImage;
      ImageView imgMealImage = ViewBindings.findChildViewById(rootView, id);
      if (imgMealImage == null) {
        break missingId;
      }

      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.tvCalories;
      TextView tvCalories = ViewBindings.findChildViewById(rootView, id);
      if (tvCalories == null) {
        break missingId;
      }

      id = R.id.tvFoodName;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tvServing;
      TextView tvServing = ViewBindings.findChildViewById(rootView, id);
      if (tvServing == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which the layout's root must be. A different root type
      // throws ClassCastException instead of the missing-view error.
      return new AdapterItemFoodBinding((LinearLayout) rootView, addFood, imageView3, imgMealImage,
          left, tvCalories, tvFoodName, tvServing);
    }
    // Reached only via a break, because the block otherwise ends in return, so id is always one of
    // the seven looked-up ids here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
