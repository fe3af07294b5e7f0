/*
 * Binds popup_add_weight: a RelativeLayout root with an add button, a RelativeLayout used as a
 * close target, a weight EditText, an image and a label. inflate loads the layout and passes the
 * root to bind, which looks up the five children in a fixed order and constructs the binding only
 * if all exist. The first missing view stops the search, and its ID name is reported in a
 * NullPointerException.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class PopupAddWeightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddWeight;

  /**
   * A RelativeLayout rather than a Button; any click handling is attached by callers.
   */
  @NonNull
  public final RelativeLayout clickClose;

  @NonNull
  public final EditText etWeight;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView17;

  private PopupAddWeightBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddWeight,
      @NonNull RelativeLayout clickClose, @NonNull EditText etWeight,
      @NonNull ImageView imageView6, @NonNull TextView textView17) {
    this.rootView = rootView;
    this.btnAddWeight = btnAddWeight;
    this.clickClose = clickClose;
    this.etWeight = etWeight;
    this.imageView6 = imageView6;
    this.textView17 = textView17;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching; addView below runs only when asked
    // and fails on a null parent.
    View root = inflater.inflate(R.layout.popup_add_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddWeightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup's result is cast to the declared type on assignment, so a view with this ID
      // but of another class throws ClassCastException here rather than being reported as missing.
      id = R.id.btnAddWeight;
      Button btnAddWeight = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWeight == null) {
        break missingId;
      }

      id = R.id.clickClose;
      RelativeLayout clickClose = ViewBindings.findChildViewById(rootView, id);
      if (clickClose == null) {
        break missingId;
      }

      id = R.id.etWeight;
      EditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the root is cast to
      // RelativeLayout.
      return new PopupAddWeightBinding((RelativeLayout) rootView, btnAddWeight, clickClose, etWeight,
          imageView6, textView17);
    }
    // For example, a missing etWeight leaves id set to R.id.etWeight, and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
