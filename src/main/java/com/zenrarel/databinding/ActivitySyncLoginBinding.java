/*
 * Binds the activity_sync_login layout, exposing a RelativeLayout root, an ImageView and a nested
 * RelativeLayout. Both inflate overloads delegate to bind, which fills the fields or throws if
 * either id finds no view.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class ActivitySyncLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingImg;

  /**
   * Unlike the LinearLayout of the same name in the single-food binding, this loadingLayout is a
   * RelativeLayout, so code shared between the two screens cannot treat the two fields as one
   * type.
   */
  @NonNull
  public final RelativeLayout loadingLayout;

  private ActivitySyncLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loadingImg, @NonNull RelativeLayout loadingLayout) {
    this.rootView = rootView;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; addView follows, and a null
    // parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_sync_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up loadingImg before loadingLayout, so when both are missing the error names loadingImg.
   */
  @NonNull
  public static ActivitySyncLoginBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.loadingImg;
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      return new ActivitySyncLoginBinding((RelativeLayout) rootView, loadingImg, loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
