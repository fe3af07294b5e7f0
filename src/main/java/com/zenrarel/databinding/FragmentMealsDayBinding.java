/*
 * Wraps the inflated fragment_meals_day layout and exposes only its root, which must be a
 * RelativeLayout, because no child views are bound. Both inflate overloads hand the new root to
 * bind, which checks it for null and casts it before building the instance.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrarel.R;

import java.util.Objects;

public final class FragmentMealsDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentMealsDayBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMealsDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMealsDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so layout parameters are built for that parent
    // while attaching stays under this method's control; a null parent with attachToParent true
    // fails on addView.
    View root = inflater.inflate(R.layout.fragment_meals_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMealsDayBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other view type makes this cast throw ClassCastException.
    return new FragmentMealsDayBinding((RelativeLayout) rootView);
  }
}
