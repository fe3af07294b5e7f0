/*
 * Binds the views of the activity_search layout to typed final fields, so callers avoid repeated
 * view lookups. inflate builds the view tree and passes its root to bind. bind looks up each of
 * the eleven child ids in a fixed order and either returns a binding holding all of them or
 * throws, naming the first id it could not find. The root is kept separately and exposed only
 * through getRoot.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is non-null once a binding exists, because bind throws instead of
   * passing on a missing view.
   */
  @NonNull
  public final RelativeLayout clickBack;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout layoutDefaultView;

  @NonNull
  public final LinearLayout layoutNoFoodsAlert;

  @NonNull
  public final LinearLayout layoutSearchResults;

  @NonNull
  public final LinearLayout layoutSuggestions;

  @NonNull
  public final LinearLayout loadingFoodsLayout;

  @NonNull
  public final RecyclerView rcViewSearchResults;

  @NonNull
  public final RecyclerView rcViewSuggestions;

  @NonNull
  public final RecyclerView rcViewTrackedFoods;

  @NonNull
  public final TextView tvMealType;

  /**
   * Private, so bind is the only path that creates instances, and it runs only after every view
   * has been found.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickBack,
      @NonNull EditText etSearch,
      @NonNull LinearLayout layoutDefaultView,
      @NonNull LinearLayout layoutNoFoodsAlert,
      @NonNull LinearLayout layoutSearchResults,
      @NonNull LinearLayout layoutSuggestions,
      @NonNull LinearLayout loadingFoodsLayout,
      @NonNull RecyclerView rcViewSearchResults,
      @NonNull RecyclerView rcViewSuggestions,
      @NonNull RecyclerView rcViewTrackedFoods,
      @NonNull TextView tvMealType) {
    this.rootView = rootView;
    this.clickBack = clickBack;
    this.etSearch = etSearch;
    this.layoutDefaultView = layoutDefaultView;
    this.layoutNoFoodsAlert = layoutNoFoodsAlert;
    this.layoutSearchResults = layoutSearchResults;
    this.layoutSuggestions = layoutSuggestions;
    this.loadingFoodsLayout = loadingFoodsLayout;
    this.rcViewSearchResults = rcViewSearchResults;
    this.rcViewSuggestions = rcViewSuggestions;
    this.rcViewTrackedFoods = rcViewTrackedFoods;
    this.tvMealType = tvMealType;
  }

  /**
   * Returns the same view that was passed to bind, cast to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent and attaches it nowhere.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so a non-null parent only supplies layout params;
    // attaching is done explicitly just below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so the error below can name exactly which view was missing.
    int id;
    // Labeled block: each failed lookup breaks to the throw after it, and the return inside is
    // reached only when all eleven views were found.
    missingId: {
      id = R.id.clickBack;
      // findChildViewById searches all descendants of rootView, not only its direct children.
      RelativeLayout clickBack = ViewBindings.findChildViewById(rootView, id);
      if (clickBack == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.layoutDefaultView;
      LinearLayout layoutDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultView == null) {
        break missingId;
      }

      id = R.id.layoutNoFoodsAlert;
      LinearLayout layoutNoFoodsAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoFoodsAlert == null) {
        break missingId;
      }

      id = R.id.layoutSearchResults;
      LinearLayout layoutSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchResults == null) {
        break missingId;
      }

      id = R.id.layoutSuggestions;
      LinearLayout layoutSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestions == null) {
        break missingId;
      }

      id = R.id.loadingFoodsLayout;
      LinearLayout loadingFoodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingFoodsLayout == null) {
        break missingId;
      }

      id = R.id.rcViewSearchResults;
      RecyclerView rcViewSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rcViewSearchResults == null) {
        break missingId;
      }

      id = R.id.rcViewSuggestions;
      RecyclerView rcViewSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rcViewSuggestions == null) {
        break missingId;
      }

      id = R.id.rcViewTrackedFoods;
      RecyclerView rcViewTrackedFoods = ViewBindings.findChildViewById(rootView, id);
      if (rcViewTrackedFoods == null) {
        break missingId;
      }

      id = R.id.tvMealType;
      TextView tvMealType = ViewBindings.findChildViewById(rootView, id);
      if (tvMealType == null) {
        break missingId;
      }

      // Casts the root, so binding a view that is not a RelativeLayout throws ClassCastException
      // even when every child is present.
      return new ActivitySearchBinding((RelativeLayout) rootView, clickBack, etSearch, layoutDefaultView, layoutNoFoodsAlert, layoutSearchResults, layoutSuggestions, loadingFoodsLayout, rcViewSearchResults, rcViewSuggestions, rcViewTrackedFoods, tvMealType);
    }
    // getResourceName gives the full entry name, such as "com.zenrarel:id/etSearch", for the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
