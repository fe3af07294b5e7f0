/*
 * Holds direct references to the views of one inflated weight-graph item: a line chart, a weight
 * entry field with an add button, kg and lb switch layouts, a number picker and a loading overlay.
 * Both inflate overloads inflate the layout and hand its root to bind. bind finds every child by
 * id in a fixed order, binds the included loading layout through LoadingLayoutBinding, and calls
 * the private constructor only after all nineteen lookups succeed. If any lookup fails it throws
 * instead, so a returned binding never holds a null view.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.zenrarel.R;

public final class AdapterItemWeightGraphBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; the other views are public final fields set once in
   * the constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addWeightLayout;

  @NonNull
  public final Button btnAddWeight;

  @NonNull
  public final RelativeLayout clickAddWeight;

  @NonNull
  public final EditText etWeight;

  @NonNull
  public final LinearLayout goalChartLayout;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imgCorner;

  /**
   * Stores the binding object of the included loading layout, so its inner views are reached
   * through it rather than through this class.
   */
  @NonNull
  public final LoadingLayoutBinding loadingLayoutInc;

  @NonNull
  public final RelativeLayout loadingLayoutWg;

  @NonNull
  public final NumberPicker npWeightUnit;

  @NonNull
  public final RelativeLayout switchKg;

  @NonNull
  public final RelativeLayout switchLb;

  @NonNull
  public final TextView textKg;

  @NonNull
  public final TextView textLb;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView tvCardSubtitle;

  @NonNull
  public final TextView tvCardTitle;

  @NonNull
  public final LinearLayout weeklygraph;

  @NonNull
  public final LineChart weightChart;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private AdapterItemWeightGraphBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addWeightLayout, @NonNull Button btnAddWeight,
      @NonNull RelativeLayout clickAddWeight, @NonNull EditText etWeight,
      @NonNull LinearLayout goalChartLayout, @NonNull ImageView imageView6,
      @NonNull ImageView imgCorner, @NonNull LoadingLayoutBinding loadingLayoutInc,
      @NonNull RelativeLayout loadingLayoutWg, @NonNull NumberPicker npWeightUnit,
      @NonNull RelativeLayout switchKg, @NonNull RelativeLayout switchLb, @NonNull TextView textKg,
      @NonNull TextView textLb, @NonNull TextView textView16, @NonNull TextView tvCardSubtitle,
      @NonNull TextView tvCardTitle, @NonNull LinearLayout weeklygraph,
      @NonNull LineChart weightChart) {
    this.rootView = rootView;
    this.addWeightLayout = addWeightLayout;
    this.btnAddWeight = btnAddWeight;
    this.clickAddWeight = clickAddWeight;
    this.etWeight = etWeight;
    this.goalChartLayout = goalChartLayout;
    this.imageView6 = imageView6;
    this.imgCorner = imgCorner;
    this.loadingLayoutInc = loadingLayoutInc;
    this.loadingLayoutWg = loadingLayoutWg;
    this.npWeightUnit = npWeightUnit;
    this.switchKg = switchKg;
    this.switchLb = switchLb;
    this.textKg = textKg;
    this.textLb = textLb;
    this.textView16 = textView16;
    this.tvCardSubtitle = tvCardSubtitle;
    this.tvCardTitle = tvCardTitle;
    this.weeklygraph = weeklygraph;
    this.weightChart = weightChart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemWeightGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root gets no container layout params until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemWeightGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params. Attachment happens below
    // through addView, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.adapter_item_weight_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of this layout; it is cast to RelativeLayout when the binding is built, so a
   * root of another type fails with a ClassCastException.
   */
  @NonNull
  public static AdapterItemWeightGraphBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return and reaches the throw below, with id left at the
    // value of the failed lookup.
    missingId: {
      id = R.id.addWeightLayout;
      // The order of these checks decides which id is reported when several views are missing:
      // only the first miss in this sequence, for example addWeightLayout before weightChart,
      // appears in the message.
      RelativeLayout addWeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (addWeightLayout == null) {
        break missingId;
      }

      id = R.id.btnAddWeight;
      Button btnAddWeight = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWeight == null) {
        break missingId;
      }

      id = R.id.clickAddWeight;
      RelativeLayout clickAddWeight = ViewBindings.findChildViewById(rootView, id);
      if (clickAddWeight == null) {
        break missingId;
      }

      id = R.id.etWeight;
      EditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.goalChartLayout;
      LinearLayout goalChartLayout = ViewBindings.findChildViewById(rootView, id);
      if (goalChartLayout == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imgCorner;
      ImageView imgCorner = ViewBindings.findChildViewById(rootView, id);
      if (imgCorner == null) {
        break missingId;
      }

      id = R.id.loadingLayoutInc;
      // Looked up as a plain View because the included layout is wrapped by its own binding
      // instead of being stored directly.
      View loadingLayoutInc = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutInc == null) {
        break missingId;
      }
      // The wrap happens only after the null check, so LoadingLayoutBinding.bind never receives
      // null from this path.
      LoadingLayoutBinding binding_loadingLayoutInc = LoadingLayoutBinding.bind(loadingLayoutInc);

      id = R.id.loadingLayoutWg;
      RelativeLayout loadingLayoutWg = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutWg == null) {
        break missingId;
      }

      id = R.id.npWeightUnit;
      NumberPicker npWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (npWeightUnit == null) {
        break missingId;
      }

      id = R.id.switchKg;
      RelativeLayout switchKg = ViewBindings.findChildViewById(rootView, id);
      if (switchKg == null) {
        break missingId;
      }

      id = R.id.switchLb;
      RelativeLayout switchLb = ViewBindings.findChildViewById(rootView, id);
      if (switchLb == null) {
        break missingId;
      }

      id = R.id.textKg;
      TextView textKg = ViewBindings.findChildViewById(rootView, id);
      if (textKg == null) {
        break missingId;
      }

      id = R.id.textLb;
      TextView textLb = ViewBindings.findChildViewById(rootView, id);
      if (textLb == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.tvCardSubtitle;
      TextView tvCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardSubtitle == null) {
        break missingId;
      }

      id = R.id.tvCardTitle;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      id = R.id.weeklygraph;
      LinearLayout weeklygraph = ViewBindings.findChildViewById(rootView, id);
      if (weeklygraph == null) {
        break missingId;
      }

      id = R.id.weightChart;
      LineChart weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      // Reached only when none of the lookups above broke out of the block, so every argument is
      // non-null.
      return new AdapterItemWeightGraphBinding((RelativeLayout) rootView, addWeightLayout,
          btnAddWeight, clickAddWeight, etWeight, goalChartLayout, imageView6, imgCorner,
          binding_loadingLayoutInc, loadingLayoutWg, npWeightUnit, switchKg, switchLb, textKg,
          textLb, textView16, tvCardSubtitle, tvCardTitle, weeklygraph, weightChart);
    }
    // getResourceName gives the full package:id/entry name, which makes the exception text point
    // to the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
