/*
 * Holds direct references to the views of an add-portion popup: an add button, a portion spinner,
 * plus and minus click areas, food name and calorie labels, and an included tutorial layout. Both
 * inflate overloads inflate the layout and pass its root to bind. bind finds each child by id,
 * wraps the tutorial include in PopupTutorialBinding, and builds the binding only when every
 * lookup succeeds; otherwise it throws, naming the first missing id. The root is exposed twice,
 * once through getRoot and once as the rootLayout field.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class CaltPopupAddPortion2Binding implements ViewBinding {
  /**
   * Private and returned by getRoot; rootLayout below holds this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddFood;

  @NonNull
  public final RelativeLayout callayout;

  @NonNull
  public final TextView etPortion;

  @NonNull
  public final EditText etPortionold;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RelativeLayout layoutserving;

  @NonNull
  public final RelativeLayout minusClick;

  @NonNull
  public final RelativeLayout plusClick;

  /**
   * Set from the root view itself rather than from a child lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Spinner spinnerPortion;

  @NonNull
  public final TextView textView;

  /**
   * Stores the tutorial include as its own binding, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final PopupTutorialBinding tutViewInclude;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvTotalCal;

  @NonNull
  public final TextView tvkcal;

  /**
   * Private, so every instance comes from bind, with each argument already checked or cast there.
   */
  private CaltPopupAddPortion2Binding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddFood, @NonNull RelativeLayout callayout, @NonNull TextView etPortion,
      @NonNull EditText etPortionold, @NonNull ImageView imageView2,
      @NonNull RelativeLayout layoutserving, @NonNull RelativeLayout minusClick,
      @NonNull RelativeLayout plusClick, @NonNull RelativeLayout rootLayout,
      @NonNull Spinner spinnerPortion, @NonNull TextView textView,
      @NonNull PopupTutorialBinding tutViewInclude, @NonNull TextView tvFoodName,
      @NonNull TextView tvTotalCal, @NonNull TextView tvkcal) {
    this.rootView = rootView;
    this.buttonAddFood = buttonAddFood;
    this.callayout = callayout;
    this.etPortion = etPortion;
    this.etPortionold = etPortionold;
    this.imageView2 = imageView2;
    this.layoutserving = layoutserving;
    this.minusClick = minusClick;
    this.plusClick = plusClick;
    this.rootLayout = rootLayout;
    this.spinnerPortion = spinnerPortion;
    this.textView = textView;
    this.tutViewInclude = tutViewInclude;
    this.tvFoodName = tvFoodName;
    this.tvTotalCal = tvTotalCal;
    this.tvkcal = tvkcal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaltPopupAddPortion2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaltPopupAddPortion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent only supplies layout params. With attachToParent
    // true, parent must be non-null, or addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.calt_popup_add_portion_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, since it is cast both for rootLayout and for the
   * constructor; another type throws a ClassCastException.
   */
  @NonNull
  public static CaltPopupAddPortion2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A break here skips the return, so control reaches the throw with id holding the last id that
    // was looked up.
    missingId: {
      id = R.id.buttonAddFood;
      Button buttonAddFood = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFood == null) {
        break missingId;
      }

      id = R.id.callayout;
      RelativeLayout callayout = ViewBindings.findChildViewById(rootView, id);
      if (callayout == null) {
        break missingId;
      }

      id = R.id.etPortion;
      TextView etPortion = ViewBindings.findChildViewById(rootView, id);
      if (etPortion == null) {
        break missingId;
      }

      id = R.id.etPortionold;
      EditText etPortionold = ViewBindings.findChildViewById(rootView, id);
      if (etPortionold == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.layoutserving;
      RelativeLayout layoutserving = ViewBindings.findChildViewById(rootView, id);
      if (layoutserving == null) {
        break missingId;
      }

      id = R.id.minusClick;
      RelativeLayout minusClick = ViewBindings.findChildViewById(rootView, id);
      if (minusClick == null) {
        break missingId;
      }

      id = R.id.plusClick;
      RelativeLayout plusClick = ViewBindings.findChildViewById(rootView, id);
      if (plusClick == null) {
        break missingId;
      }

      // No lookup and no id update happen here, so this step cannot end in the missing-view
      // exception; only the cast can fail.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.spinnerPortion;
      Spinner spinnerPortion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPortion == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tutViewInclude;
      // The tutorial include is fetched as a plain View so that its root can be passed to
      // PopupTutorialBinding.bind below.
      View tutViewInclude = ViewBindings.findChildViewById(rootView, id);
      if (tutViewInclude == null) {
        break missingId;
      }
      PopupTutorialBinding binding_tutViewInclude = PopupTutorialBinding.bind(tutViewInclude);

      id = R.id.tvFoodName;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tvTotalCal;
      TextView tvTotalCal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal == null) {
        break missingId;
      }

      id = R.id.tvkcal;
      TextView tvkcal = ViewBindings.findChildViewById(rootView, id);
      if (tvkcal == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through rootLayout, as a field, so both
      // references point to the same view.
      return new CaltPopupAddPortion2Binding((RelativeLayout) rootView, buttonAddFood, callayout,
          etPortion, etPortionold, imageView2, layoutserving, minusClick, plusClick, rootLayout,
          spinnerPortion, textView, binding_tutViewInclude, tvFoodName, tvTotalCal, tvkcal);
    }
    // Only the first missing view in lookup order is named, for example buttonAddFood ahead of
    // tvkcal when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
