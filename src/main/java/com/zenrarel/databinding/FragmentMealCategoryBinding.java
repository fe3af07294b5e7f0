/*
 * Binds the meal-category fragment layout to typed fields in the same way as the diary binding,
 * but for a smaller set of views and with a LinearLayout root. inflate inflates unattached,
 * optionally adds the view to the parent, then calls bind. bind checks seven ids in order and
 * builds the object only when all are found; otherwise it throws naming the first missing id.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

/**
 * bind casts the given root to LinearLayout, so a layout whose root has another class fails after
 * the lookups succeed.
 */
public final class FragmentMealCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgNextDay;

  @NonNull
  public final ImageView imgPrevDay;

  @NonNull
  public final ImageView imgcalender;

  @NonNull
  public final RelativeLayout openCalender;

  @NonNull
  public final RecyclerView rcViewMealCategory;

  @NonNull
  public final TextView tvDateText;

  private FragmentMealCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView imgNextDay, @NonNull ImageView imgPrevDay,
      @NonNull ImageView imgcalender, @NonNull RelativeLayout openCalender,
      @NonNull RecyclerView rcViewMealCategory, @NonNull TextView tvDateText) {
    this.rootView = rootView;
    this.container = container;
    this.imgNextDay = imgNextDay;
    this.imgPrevDay = imgPrevDay;
    this.imgcalender = imgcalender;
    this.openCalender = openCalender;
    this.rcViewMealCategory = rcViewMealCategory;
    this.tvDateText = tvDateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMealCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMealCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so root is the inflated view and not the parent;
    // attaching, when requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_meal_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMealCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out and is reported by id.
    int id;
    // Every failed lookup breaks here with id left at that lookup's id. For example, if only
    // tvDateText is missing, the six earlier views are found and the thrown message names
    // tvDateText.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imgNextDay;
      ImageView imgNextDay = ViewBindings.findChildViewById(rootView, id);
      if (imgNextDay == null) {
        break missingId;
      }

      id = R.id.imgPrevDay;
      ImageView imgPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevDay == null) {
        break missingId;
      }

      id = R.id.imgcalender;
      ImageView imgcalender = ViewBindings.findChildViewById(rootView, id);
      if (imgcalender == null) {
        break missingId;
      }

      id = R.id.openCalender;
      RelativeLayout openCalender = ViewBindings.findChildViewById(rootView, id);
      if (openCalender == null) {
        break missingId;
      }

      id = R.id.rcViewMealCategory;
      RecyclerView rcViewMealCategory = ViewBindings.findChildViewById(rootView, id);
      if (rcViewMealCategory == null) {
        break missingId;
      }

      id = R.id.tvDateText;
      TextView tvDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvDateText == null) {
        break missingId;
      }

      // The constructor receives the views in its parameter order, and all of them were checked
      // for null above.
      return new FragmentMealCategoryBinding((LinearLayout) rootView, container, imgNextDay,
          imgPrevDay, imgcalender, openCalender, rcViewMealCategory, tvDateText);
    }
    // Only a break reaches this line; the resource name makes the failure readable without looking
    // up a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
