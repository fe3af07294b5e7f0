/*
 * Binds the layout_popup_login layout. inflate reads the layout and passes its root to bind, which
 * looks up four child views by ID, reuses the RelativeLayout root as roorLayout, and builds an
 * instance only if every lookup succeeds. Callers then use the public fields as direct handles
 * instead of searching the view tree themselves.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class LayoutPopupLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonShowMe;

  @NonNull
  public final CardView clickItemCardOffer;

  @NonNull
  public final ImageView imgPremPop;

  /**
   * This field is the root view itself, not a child.
   */
  @NonNull
  public final RelativeLayout roorLayout;

  @NonNull
  public final TextView textView4;

  private LayoutPopupLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonShowMe,
      @NonNull CardView clickItemCardOffer, @NonNull ImageView imgPremPop,
      @NonNull RelativeLayout roorLayout, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.buttonShowMe = buttonShowMe;
    this.clickItemCardOffer = clickItemCardOffer;
    this.imgPremPop = imgPremPop;
    this.roorLayout = roorLayout;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets its layout parameters be resolved; a
    // null parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.layout_popup_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out of this block, id
    // still holds the ID that was missing, for the message below.
    missingId: {
      id = R.id.buttonShowMe;
      Button buttonShowMe = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMe == null) {
        break missingId;
      }

      id = R.id.clickItemCardOffer;
      CardView clickItemCardOffer = ViewBindings.findChildViewById(rootView, id);
      if (clickItemCardOffer == null) {
        break missingId;
      }

      id = R.id.imgPremPop;
      ImageView imgPremPop = ViewBindings.findChildViewById(rootView, id);
      if (imgPremPop == null) {
        break missingId;
      }

      // The root carries this ID, so it is cast directly; findChildViewById searches only the
      // root's descendants and would not find it.
      RelativeLayout roorLayout = (RelativeLayout) rootView;

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new LayoutPopupLoginBinding((RelativeLayout) rootView, buttonShowMe,
          clickItemCardOffer, imgPremPop, roorLayout, textView4);
    }
    // getResourceName turns the numeric ID into a readable resource name, so a missing imgPremPop
    // is reported by its id/imgPremPop entry rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
