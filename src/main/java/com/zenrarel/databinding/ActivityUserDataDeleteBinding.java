/*
 * Gives typed access to a button and two linear layouts inside a layout whose root is a
 * RelativeLayout. Both inflate methods end in bind, which can also wrap a view inflated elsewhere.
 * bind returns an instance only when every child is found, so no field of a returned object is
 * null.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

public final class ActivityUserDataDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDeleteAll;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LinearLayout mainLayout;

  private ActivityUserDataDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDeleteAll, @NonNull LinearLayout loadingLayout,
      @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.btnDeleteAll = btnDeleteAll;
    this.loadingLayout = loadingLayout;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDataDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached, and parent only shapes its layout params. Attaching
   * happens through addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityUserDataDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_data_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDataDeleteBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first absent
    // view. If loadingLayout is missing, mainLayout is never searched and the exception names
    // loadingLayout.
    missingId: {
      id = R.id.btnDeleteAll;
      Button btnDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAll == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // Casting assumes a RelativeLayout root; any other root type fails with ClassCastException.
      return new ActivityUserDataDeleteBinding((RelativeLayout) rootView, btnDeleteAll,
          loadingLayout, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
