/*
 * Holds typed references to six required views of test_layout under a LinearLayout root: three
 * RelativeLayouts, two ImageViews and one LinearLayout. Both inflate overloads create the tree and
 * pass its root to bind, which looks up each child id in turn and builds the binding only once all
 * six are found. The fields are final and set only in the private constructor, so an instance
 * never holds a null view; a missing id ends in an exception naming it.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class TestLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout clickDaDown;

  @NonNull
  public final RelativeLayout clickDaUp;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final ImageView imgDownArrow;

  @NonNull
  public final ImageView imgUpArrow;

  @NonNull
  public final LinearLayout linecenter;

  private TestLayoutBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout clickDaDown,
      @NonNull RelativeLayout clickDaUp, @NonNull RelativeLayout filterLayout,
      @NonNull ImageView imgDownArrow, @NonNull ImageView imgUpArrow,
      @NonNull LinearLayout linecenter) {
    this.rootView = rootView;
    this.clickDaDown = clickDaDown;
    this.clickDaUp = clickDaUp;
    this.filterLayout = filterLayout;
    this.imgDownArrow = imgDownArrow;
    this.imgUpArrow = imgUpArrow;
    this.linecenter = linecenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; a non-null parent still shapes the
    // root's layout parameters, and attaching happens in the next step only when requested.
    View root = inflater.inflate(R.layout.test_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id at that view's id, so the message names the first of the six,
    // in the order below, that could not be found; if imgDownArrow is missing, imgUpArrow and
    // linecenter are not searched.
    missingId: {
      id = R.id.clickDaDown;
      RelativeLayout clickDaDown = ViewBindings.findChildViewById(rootView, id);
      if (clickDaDown == null) {
        break missingId;
      }

      id = R.id.clickDaUp;
      RelativeLayout clickDaUp = ViewBindings.findChildViewById(rootView, id);
      if (clickDaUp == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.imgDownArrow;
      ImageView imgDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgDownArrow == null) {
        break missingId;
      }

      id = R.id.imgUpArrow;
      ImageView imgUpArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgUpArrow == null) {
        break missingId;
      }

      id = R.id.linecenter;
      LinearLayout linecenter = ViewBindings.findChildViewById(rootView, id);
      if (linecenter == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException
      // after all six lookups succeeded.
      return new TestLayoutBinding((LinearLayout) rootView, clickDaDown, clickDaUp, filterLayout,
          imgDownArrow, imgUpArrow, linecenter);
    }
    // getResourceName turns the stored numeric id into its package:type/entry name, so the
    // exception text identifies the child by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
