/*
 * Holds direct references to the views of one inflated meal-graph item, so callers reach its
 * chart, arrows, labels and loading overlay without repeated lookups. Both inflate overloads
 * inflate the layout and pass its root to bind. bind finds each required child by id, wraps the
 * included loading layout in its own binding, and only then calls the private constructor. An
 * instance therefore exists only when every view was found; otherwise bind throws before any
 * object is created, and the final fields never change afterwards.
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

import com.github.mikephil.charting.charts.LineChart;
import com.zenrarel.R;

public final class AdapterItemMealGraphBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which the ViewBinding contract requires, while
   * every other view is a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clickDaDown;

  @NonNull
  public final RelativeLayout clickDaUp;

  @NonNull
  public final RelativeLayout clickScrollToNext;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final LineChart goalChart;

  @NonNull
  public final LinearLayout goalChartLayout;

  @NonNull
  public final ImageView imgDownArrow;

  @NonNull
  public final ImageView imgUpArrow;

  @NonNull
  public final LinearLayout linecenter;

  /**
   * Holds the binding of the included loading layout rather than its raw root view; the included
   * views are reached through this object.
   */
  @NonNull
  public final LoadingLayoutBinding loadingLayoutInc;

  @NonNull
  public final RelativeLayout loadingLayoutMg;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView tvCalorieGoal;

  @NonNull
  public final TextView tvMealGraphTitle;

  @NonNull
  public final LinearLayout weeklygraph;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed a
   * null check there.
   */
  private AdapterItemMealGraphBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickDaDown, @NonNull RelativeLayout clickDaUp,
      @NonNull RelativeLayout clickScrollToNext, @NonNull RelativeLayout filterLayout,
      @NonNull LineChart goalChart, @NonNull LinearLayout goalChartLayout,
      @NonNull ImageView imgDownArrow, @NonNull ImageView imgUpArrow,
      @NonNull LinearLayout linecenter, @NonNull LoadingLayoutBinding loadingLayoutInc,
      @NonNull RelativeLayout loadingLayoutMg, @NonNull TextView textView16,
      @NonNull TextView tvCalorieGoal, @NonNull TextView tvMealGraphTitle,
      @NonNull LinearLayout weeklygraph) {
    this.rootView = rootView;
    this.clickDaDown = clickDaDown;
    this.clickDaUp = clickDaUp;
    this.clickScrollToNext = clickScrollToNext;
    this.filterLayout = filterLayout;
    this.goalChart = goalChart;
    this.goalChartLayout = goalChartLayout;
    this.imgDownArrow = imgDownArrow;
    this.imgUpArrow = imgUpArrow;
    this.linecenter = linecenter;
    this.loadingLayoutInc = loadingLayoutInc;
    this.loadingLayoutMg = loadingLayoutMg;
    this.textView16 = textView16;
    this.tvCalorieGoal = tvCalorieGoal;
    this.tvMealGraphTitle = tvMealGraphTitle;
    this.weeklygraph = weeklygraph;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemMealGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemMealGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the next step. If attachToParent is true, parent must not be null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.adapter_item_meal_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: it is cast to RelativeLayout at the end, so any
   * other root type fails with a ClassCastException even when every child is found.
   */
  @NonNull
  public static AdapterItemMealGraphBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A break skips the constructor call and falls through to the throw below, with id still
    // holding the id of the view that was not found.
    missingId: {
      id = R.id.clickDaDown;
      // Lookups run in this fixed order and stop at the first miss, so if both clickDaDown and
      // weeklygraph are absent, only clickDaDown is named.
      RelativeLayout clickDaDown = ViewBindings.findChildViewById(rootView, id);
      if (clickDaDown == null) {
        break missingId;
      }

      id = R.id.clickDaUp;
      RelativeLayout clickDaUp = ViewBindings.findChildViewById(rootView, id);
      if (clickDaUp == null) {
        break missingId;
      }

      id = R.id.clickScrollToNext;
      RelativeLayout clickScrollToNext = ViewBindings.findChildViewById(rootView, id);
      if (clickScrollToNext == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.goalChart;
      LineChart goalChart = ViewBindings.findChildViewById(rootView, id);
      if (goalChart == null) {
        break missingId;
      }

      id = R.id.goalChartLayout;
      LinearLayout goalChartLayout = ViewBindings.findChildViewById(rootView, id);
      if (goalChartLayout == null) {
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

      id = R.id.loadingLayoutInc;
      // The included layout is fetched as a plain View because only its root is needed here;
      // LoadingLayoutBinding.bind then resolves its inner views.
      View loadingLayoutInc = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutInc == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_loadingLayoutInc = LoadingLayoutBinding.bind(loadingLayoutInc);

      id = R.id.loadingLayoutMg;
      RelativeLayout loadingLayoutMg = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutMg == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.tvCalorieGoal;
      TextView tvCalorieGoal = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieGoal == null) {
        break missingId;
      }

      id = R.id.tvMealGraphTitle;
      TextView tvMealGraphTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMealGraphTitle == null) {
        break missingId;
      }

      id = R.id.weeklygraph;
      LinearLayout weeklygraph = ViewBindings.findChildViewById(rootView, id);
      if (weeklygraph == null) {
        break missingId;
      }

      return new AdapterItemMealGraphBinding((RelativeLayout) rootView, clickDaDown, clickDaUp,
          clickScrollToNext, filterLayout, goalChart, goalChartLayout, imgDownArrow, imgUpArrow,
          linecenter, binding_loadingLayoutInc, loadingLayoutMg, textView16, tvCalorieGoal,
          tvMealGraphTitle, weeklygraph);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry, so the
    // message names the view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
