/*
 * Binds popup_tutorial, whose root is a CardView holding an arrow image, a LinearLayout message
 * container and two TextViews for title and subtitle. inflate loads the layout and passes the root
 * to bind, which looks up the four children by ID in order and returns a binding only when all are
 * found. A missing child ends the search with a NullPointerException naming its ID.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class PopupTutorialBinding implements ViewBinding {
  /**
   * The root here is a CardView, so getRoot returns that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final LinearLayout layoutmsg;

  @NonNull
  public final TextView tvTutSubtitle;

  @NonNull
  public final TextView tvTutTitle;

  private PopupTutorialBinding(@NonNull CardView rootView, @NonNull ImageView imgArrow,
      @NonNull LinearLayout layoutmsg, @NonNull TextView tvTutSubtitle,
      @NonNull TextView tvTutTitle) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.layoutmsg = layoutmsg;
    this.tvTutSubtitle = tvTutSubtitle;
    this.tvTutTitle = tvTutTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at this step; attachment follows if requested,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.popup_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // On each failed lookup the break jumps past the constructor, leaving id at the failing ID.
      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.layoutmsg;
      LinearLayout layoutmsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutmsg == null) {
        break missingId;
      }

      id = R.id.tvTutSubtitle;
      TextView tvTutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTutSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTutTitle;
      TextView tvTutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTutTitle == null) {
        break missingId;
      }

      // The two TextView arguments have the same type, so swapping tvTutSubtitle and tvTutTitle
      // would still compile; keep them in parameter order. A root that is not a CardView throws
      // ClassCastException here.
      return new PopupTutorialBinding((CardView) rootView, imgArrow, layoutmsg, tvTutSubtitle,
          tvTutTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
