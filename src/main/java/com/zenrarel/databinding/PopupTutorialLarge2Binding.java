/*
 * Binds popup_tutorial_large_2: a RelativeLayout root containing a skip control, four LinearLayout
 * meal targets, four RelativeLayouts named left to left4, an arrow image, a CardView and three
 * TextViews. inflate loads the layout and hands the root to bind, which performs fourteen child
 * lookups in a fixed order and exposes the root a second time as tutViewLarge. The binding is
 * built only when every lookup succeeds; the first missing ID stops the process and is reported by
 * name in a NullPointerException. Callers reach each view through the final public fields.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class PopupTutorialLarge2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnSkip;

  @NonNull
  public final LinearLayout clickBreakfast;

  @NonNull
  public final LinearLayout clickDinner;

  @NonNull
  public final LinearLayout clickLunch;

  @NonNull
  public final LinearLayout clickSnack;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final RelativeLayout left;

  @NonNull
  public final RelativeLayout left2;

  @NonNull
  public final RelativeLayout left3;

  @NonNull
  public final RelativeLayout left4;

  @NonNull
  public final CardView mainCard;

  @NonNull
  public final TextView textView14;

  /**
   * Holds the same object as the root, cast rather than looked up.
   */
  @NonNull
  public final RelativeLayout tutViewLarge;

  @NonNull
  public final TextView tvMainHead;

  @NonNull
  public final TextView tvSubHead;

  /**
   * Parameter order must match the field list; many parameters share a type, so a misordered call
   * still compiles.
   */
  private PopupTutorialLarge2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnSkip, @NonNull LinearLayout clickBreakfast,
      @NonNull LinearLayout clickDinner, @NonNull LinearLayout clickLunch,
      @NonNull LinearLayout clickSnack, @NonNull ImageView imgArrow,
      @NonNull RelativeLayout left, @NonNull RelativeLayout left2, @NonNull RelativeLayout left3,
      @NonNull RelativeLayout left4, @NonNull CardView mainCard, @NonNull TextView textView14,
      @NonNull RelativeLayout tutViewLarge, @NonNull TextView tvMainHead,
      @NonNull TextView tvSubHead) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.clickBreakfast = clickBreakfast;
    this.clickDinner = clickDinner;
    this.clickLunch = clickLunch;
    this.clickSnack = clickSnack;
    this.imgArrow = imgArrow;
    this.left = left;
    this.left2 = left2;
    this.left3 = left3;
    this.left4 = left4;
    this.mainCard = mainCard;
    this.textView14 = textView14;
    this.tutViewLarge = tutViewLarge;
    this.tvMainHead = tvMainHead;
    this.tvSubHead = tvSubHead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTutorialLarge2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTutorialLarge2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters without attaching; the root is attached afterwards
    // only on request, and a null parent then throws.
    View root = inflater.inflate(R.layout.popup_tutorial_large_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTutorialLarge2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in declaration order; for example, with both clickLunch and mainCard missing,
      // the exception names clickLunch, since the block exits at the first null.
      id = R.id.btnSkip;
      RelativeLayout btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.clickBreakfast;
      LinearLayout clickBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (clickBreakfast == null) {
        break missingId;
      }

      id = R.id.clickDinner;
      LinearLayout clickDinner = ViewBindings.findChildViewById(rootView, id);
      if (clickDinner == null) {
        break missingId;
      }

      id = R.id.clickLunch;
      LinearLayout clickLunch = ViewBindings.findChildViewById(rootView, id);
      if (clickLunch == null) {
        break missingId;
      }

      id = R.id.clickSnack;
      LinearLayout clickSnack = ViewBindings.findChildViewById(rootView, id);
      if (clickSnack == null) {
        break missingId;
      }

      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      // left through left4 are all RelativeLayouts, found by distinct IDs; each must exist even if
      // unused.
      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.left2;
      RelativeLayout left2 = ViewBindings.findChildViewById(rootView, id);
      if (left2 == null) {
        break missingId;
      }

      id = R.id.left3;
      RelativeLayout left3 = ViewBindings.findChildViewById(rootView, id);
      if (left3 == null) {
        break missingId;
      }

      id = R.id.left4;
      RelativeLayout left4 = ViewBindings.findChildViewById(rootView, id);
      if (left4 == null) {
        break missingId;
      }

      id = R.id.mainCard;
      CardView mainCard = ViewBindings.findChildViewById(rootView, id);
      if (mainCard == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // The root carries this ID; findChildViewById looks only at descendants, so the root is cast
      // here instead of searched for.
      RelativeLayout tutViewLarge = (RelativeLayout) rootView;

      id = R.id.tvMainHead;
      TextView tvMainHead = ViewBindings.findChildViewById(rootView, id);
      if (tvMainHead == null) {
        break missingId;
      }

      id = R.id.tvSubHead;
      TextView tvSubHead = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHead == null) {
        break missingId;
      }

      // Four LinearLayouts and five RelativeLayouts are passed by position, so swapping any two of
      // the same type compiles but binds the wrong views; keep this argument list aligned with the
      // constructor.
      return new PopupTutorialLarge2Binding((RelativeLayout) rootView, btnSkip, clickBreakfast,
          clickDinner, clickLunch, clickSnack, imgArrow, left, left2, left3, left4, mainCard,
          textView14, tutViewLarge, tvMainHead, tvSubHead);
    }
    // id holds the ID of whichever lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
