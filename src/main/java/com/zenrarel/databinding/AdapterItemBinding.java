/*
 * Wraps the adapter_item layout, rooted in a LinearLayout, and exposes as fields its three image
 * views, a relative layout, a linear layout and four text views. The single-argument inflate
 * delegates to the three-argument one, which inflates and hands the root to bind. bind searches
 * for the nine children in a fixed order and either returns a fully populated instance or throws,
 * so callers never see a partly bound object.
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

import com.zenrarel.R;

public final class AdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView courseImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout imageViewCourseLayout;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final LinearLayout lineBar1;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvUniName;

  /**
   * Private, so bind is the only way to get an instance, and every field is assigned exactly once
   * here.
   */
  private AdapterItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView courseImageView,
      @NonNull ImageView imageView, @NonNull RelativeLayout imageViewCourseLayout,
      @NonNull ImageView imgDelete, @NonNull LinearLayout lineBar1, @NonNull TextView textView7,
      @NonNull TextView tvDuration, @NonNull TextView tvItem1, @NonNull TextView tvUniName) {
    this.rootView = rootView;
    this.courseImageView = courseImageView;
    this.imageView = imageView;
    this.imageViewCourseLayout = imageViewCourseLayout;
    this.imgDelete = imgDelete;
    this.lineBar1 = lineBar1;
    this.textView7 = textView7;
    this.tvDuration = tvDuration;
    this.tvItem1 = tvItem1;
    this.tvUniName = tvUniName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params are not derived from any container, and the
    // root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below rather than to the inflater, so the same bind path runs
    // in both cases. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that was searched. With courseImageView present but imageView absent, the
    // search stops after two lookups and the message reports imageView's resource name.
    missingId: {
      id = R.id.courseImageView;
      ImageView courseImageView = ViewBindings.findChildViewById(rootView, id);
      if (courseImageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewCourseLayout;
      RelativeLayout imageViewCourseLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCourseLayout == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.lineBar1;
      LinearLayout lineBar1 = ViewBindings.findChildViewById(rootView, id);
      if (lineBar1 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvItem1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tvUniName;
      TextView tvUniName = ViewBindings.findChildViewById(rootView, id);
      if (tvUniName == null) {
        break missingId;
      }

      return new AdapterItemBinding((LinearLayout) rootView, courseImageView, imageView,
          imageViewCourseLayout, imgDelete, lineBar1, textView7, tvDuration, tvItem1, tvUniName);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
