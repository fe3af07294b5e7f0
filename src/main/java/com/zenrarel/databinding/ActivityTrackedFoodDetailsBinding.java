/*
 * Binds the activity_tracked_food_details layout: a RelativeLayout root holding a button, a
 * circular progress bar from an external library, a back-click container, a RecyclerView and six
 * text views. The two inflate overloads create the view tree and hand it to bind. bind looks up
 * all ten ids in field order and either passes them to the private constructor or throws naming
 * the first absent one. Fields are final and set once, so the binding stays tied to the views it
 * was built from.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ActivityTrackedFoodDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddMoreFood;

  /**
   * Typed as the library's CircularProgressBar rather than an Android ProgressBar, so its progress
   * is set through that library's API, not through ProgressBar methods.
   */
  @NonNull
  public final CircularProgressBar calProgressBar;

  /**
   * Shares the id clickBack with the single-food binding; each bind searches only its own root, so
   * the two never collide.
   */
  @NonNull
  public final RelativeLayout clickBack;

  @NonNull
  public final RecyclerView rcViewFoodList;

  @NonNull
  public final TextView tvCalText;

  @NonNull
  public final TextView tvCalText2;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvMealType;

  @NonNull
  public final TextView tvRecommended;

  @NonNull
  public final TextView tvTotalCal;

  /**
   * Parameters must stay in the same order as the call in bind; several TextView arguments sit
   * next to each other, and a swap would still compile.
   */
  private ActivityTrackedFoodDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddMoreFood, @NonNull CircularProgressBar calProgressBar,
      @NonNull RelativeLayout clickBack, @NonNull RecyclerView rcViewFoodList,
      @NonNull TextView tvCalText, @NonNull TextView tvCalText2, @NonNull TextView tvDateText,
      @NonNull TextView tvMealType, @NonNull TextView tvRecommended, @NonNull TextView tvTotalCal) {
    this.rootView = rootView;
    this.buttonAddMoreFood = buttonAddMoreFood;
    this.calProgressBar = calProgressBar;
    this.clickBack = clickBack;
    this.rcViewFoodList = rcViewFoodList;
    this.tvCalText = tvCalText;
    this.tvCalText2 = tvCalText2;
    this.tvDateText = tvDateText;
    this.tvMealType = tvMealType;
    this.tvRecommended = tvRecommended;
    this.tvTotalCal = tvTotalCal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackedFoodDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, since the view is added with
   * parent.addView after inflation.
   */
  @NonNull
  public static ActivityTrackedFoodDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tracked_food_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order the fields are declared. For example, if tvCalText2 and tvTotalCal
   * were both missing, id would hold tvCalText2's id at the break, so that name is the one thrown.
   */
  @NonNull
  public static ActivityTrackedFoodDetailsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.buttonAddMoreFood;
      Button buttonAddMoreFood = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddMoreFood == null) {
        break missingId;
      }

      id = R.id.calProgressBar;
      CircularProgressBar calProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (calProgressBar == null) {
        break missingId;
      }

      id = R.id.clickBack;
      RelativeLayout clickBack = ViewBindings.findChildViewById(rootView, id);
      if (clickBack == null) {
        break missingId;
      }

      id = R.id.rcViewFoodList;
      RecyclerView rcViewFoodList = ViewBindings.findChildViewById(rootView, id);
      if (rcViewFoodList == null) {
        break missingId;
      }

      id = R.id.tvCalText;
      TextView tvCalText = ViewBindings.findChildViewById(rootView, id);
      if (tvCalText == null) {
        break missingId;
      }

      id = R.id.tvCalText2;
      TextView tvCalText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCalText2 == null) {
        break missingId;
      }

      id = R.id.tvDateText;
      TextView tvDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvDateText == null) {
        break missingId;
      }

      id = R.id.tvMealType;
      TextView tvMealType = ViewBindings.findChildViewById(rootView, id);
      if (tvMealType == null) {
        break missingId;
      }

      id = R.id.tvRecommended;
      TextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = R.id.tvTotalCal;
      TextView tvTotalCal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal == null) {
        break missingId;
      }

      // Reached only once all ten lookups are non-null; the cast to RelativeLayout fails with
      // ClassCastException if the layout root is of another class.
      return new ActivityTrackedFoodDetailsBinding((RelativeLayout) rootView, buttonAddMoreFood,
          calProgressBar, clickBack, rcViewFoodList, tvCalText, tvCalText2, tvDateText, tvMealType,
          tvRecommended, tvTotalCal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
