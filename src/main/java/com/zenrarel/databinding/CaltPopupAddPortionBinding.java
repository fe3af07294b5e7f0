/*
 * Binds the views of the calt_popup_add_portion layout to typed fields, so callers reach the
 * button, portion input, spinner, image and two text views without repeated lookups. The inflate
 * methods build the view tree from the layout resource and pass its root to bind. bind looks up
 * each child by ID in a fixed order and either returns a binding holding all six views or throws.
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

public final class CaltPopupAddPortionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddFood;

  @NonNull
  public final EditText etPortion;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Spinner spinnerPortion;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvTotalCal;

  private CaltPopupAddPortionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAddFood, @NonNull EditText etPortion, @NonNull ImageView imageView2,
      @NonNull Spinner spinnerPortion, @NonNull TextView tvFoodName, @NonNull TextView tvTotalCal) {
    this.rootView = rootView;
    this.buttonAddFood = buttonAddFood;
    this.etPortion = etPortion;
    this.imageView2 = imageView2;
    this.spinnerPortion = spinnerPortion;
    this.tvFoodName = tvFoodName;
    this.tvTotalCal = tvTotalCal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaltPopupAddPortionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent-derived layout params are
    // applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaltPopupAddPortionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the root itself; attaching happens below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.calt_popup_add_portion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaltPopupAddPortionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before testing it, so a break leaves id naming the first
    // missing view, and the views after it are not checked.
    missingId: {
      id = R.id.buttonAddFood;
      Button buttonAddFood = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFood == null) {
        break missingId;
      }

      id = R.id.etPortion;
      EditText etPortion = ViewBindings.findChildViewById(rootView, id);
      if (etPortion == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.spinnerPortion;
      Spinner spinnerPortion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPortion == null) {
        break missingId;
      }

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

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CaltPopupAddPortionBinding((RelativeLayout) rootView, buttonAddFood, etPortion,
          imageView2, spinnerPortion, tvFoodName, tvTotalCal);
    }
    // Converts the numeric ID into its resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
