/*
 * Binds popup_tutorial_large: a RelativeLayout root, also exposed as btnRootLayout, containing a
 * skip control, an image and three TextViews. inflate loads the layout and passes the root to
 * bind, which casts the root first, then looks up the five children by ID in order. It returns a
 * binding only when all children are found; otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class PopupTutorialLargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root view itself, exposed under a second name.
   */
  @NonNull
  public final RelativeLayout btnRootLayout;

  @NonNull
  public final RelativeLayout btnSkip;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView13w;

  @NonNull
  public final TextView textView14;

  private PopupTutorialLargeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnRootLayout, @NonNull RelativeLayout btnSkip,
      @NonNull ImageView imageView5, @NonNull TextView textView13, @NonNull TextView textView13w,
      @NonNull TextView textView14) {
    this.rootView = rootView;
    this.btnRootLayout = btnRootLayout;
    this.btnSkip = btnSkip;
    this.imageView5 = imageView5;
    this.textView13 = textView13;
    this.textView13w = textView13w;
    this.textView14 = textView14;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTutorialLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTutorialLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only; attaching happens next if requested, and a
    // null parent then throws on addView.
    View root = inflater.inflate(R.layout.popup_tutorial_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTutorialLargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before id is first assigned; a non-RelativeLayout root throws
      // ClassCastException here, never reaching the missing-ID message. Every break below follows
      // an assignment to id, so the message code always has a value.
      RelativeLayout btnRootLayout = (RelativeLayout) rootView;

      id = R.id.btnSkip;
      RelativeLayout btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // textView13 and textView13w are separate IDs, and each is required.
      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView13w;
      TextView textView13w = ViewBindings.findChildViewById(rootView, id);
      if (textView13w == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      // Three TextViews are passed by position; swapping them compiles but binds the wrong views.
      return new PopupTutorialLargeBinding((RelativeLayout) rootView, btnRootLayout, btnSkip,
          imageView5, textView13, textView13w, textView14);
    }
    // For example, a missing imageView5 leaves id at R.id.imageView5, and the exception names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
