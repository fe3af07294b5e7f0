/*
 * Binds the two text views of a nutrients item layout. inflate produces the root and passes it to
 * bind, which looks up both views by id and builds the binding only if both exist; otherwise it
 * throws, naming the missing id.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class AdapterItemNutrientsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvNutriValue;

  @NonNull
  public final TextView tvNutrient;

  private AdapterItemNutrientsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvNutriValue, @NonNull TextView tvNutrient) {
    this.rootView = rootView;
    this.tvNutriValue = tvNutriValue;
    this.tvNutrient = tvNutrient;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemNutrientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemNutrientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; when attachToParent is true the root is added by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_nutrients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemNutrientsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // tvNutriValue is checked first, so if both views are missing, its id is the one reported in
    // the exception.
    missingId: {
      id = R.id.tvNutriValue;
      TextView tvNutriValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNutriValue == null) {
        break missingId;
      }

      id = R.id.tvNutrient;
      TextView tvNutrient = ViewBindings.findChildViewById(rootView, id);
      if (tvNutrient == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if bind is given a root that is not a RelativeLayout.
      return new AdapterItemNutrientsBinding((RelativeLayout) rootView, tvNutriValue, tvNutrient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
