/*
 * Binds the spinner_layout_item_serving layout, whose single required child is the tvPortionName
 * TextView under a RelativeLayout root. inflate builds the view tree and delegates to bind, which
 * locates the child and returns the binding or throws if it is absent.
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

public final class SpinnerLayoutItemServingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvPortionName;

  private SpinnerLayoutItemServingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvPortionName) {
    this.rootView = rootView;
    this.tvPortionName = tvPortionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerLayoutItemServingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerLayoutItemServingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand below, so a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.spinner_layout_item_serving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerLayoutItemServingBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only mean tvPortionName is missing, and id then holds
    // R.id.tvPortionName for the error text.
    missingId: {
      id = R.id.tvPortionName;
      TextView tvPortionName = ViewBindings.findChildViewById(rootView, id);
      if (tvPortionName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException even though
      // tvPortionName was found.
      return new SpinnerLayoutItemServingBinding((RelativeLayout) rootView, tvPortionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
