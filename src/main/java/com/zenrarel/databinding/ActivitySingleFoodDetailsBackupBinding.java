/*
 * Binds the views of one inflated layout to typed, non-null fields so callers can reach each
 * widget without their own lookups. The two inflate methods build the view tree and hand its root
 * to bind, which looks up every required child by ID in a fixed order and only then calls the
 * private constructor. If any lookup fails, bind throws instead of returning a partial object, so
 * every field of a returned instance is set. Instances hold no state beyond these view references
 * and never change them after construction.
 */
package com.zenrarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrarel.R;

/**
 * Each public field mirrors one view ID in the layout, and getRoot exposes the inflated root so a
 * caller can pass it to setContentView or add it to a container.
 */
public final class ActivitySingleFoodDetailsBackupBinding implements ViewBinding {
  /**
   * Holds the very view handed to bind, cast to RelativeLayout, so the layout's root element must
   * be that class or the cast in bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonUpdateFood;

  @NonNull
  public final CardView carbsCard;

  @NonNull
  public final TextView carbsPerentage;

  @NonNull
  public final ProgressBar carbsProgressBar;

  @NonNull
  public final TextView carbsText;

  @NonNull
  public final RelativeLayout clickBack;

  @NonNull
  public final LinearLayout compoLayout;

  /**
   * Declared as TextView while etPortion2 below is an EditText; the declared type decides the cast
   * applied to the lookup result in bind.
   */
  @NonNull
  public final TextView etPortion;

  @NonNull
  public final EditText etPortion2;

  @NonNull
  public final CardView fatCard;

  @NonNull
  public final TextView fatPerentage;

  @NonNull
  public final ProgressBar fatProgressBar;

  @NonNull
  public final TextView fatText;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imgViewBig;

  @NonNull
  public final LinearLayout layoutEditCalories;

  @NonNull
  public final RelativeLayout layoutserving;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RelativeLayout minusClick;

  @NonNull
  public final RelativeLayout plusClick;

  @NonNull
  public final CardView proteinCard;

  @NonNull
  public final TextView proteinPerentage;

  @NonNull
  public final ProgressBar proteinProgressBar;

  @NonNull
  public final TextView proteinText;

  @NonNull
  public final RecyclerView rcViewNutrients;

  @NonNull
  public final Spinner spinnerPortion2;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView tvFoodName;

  @NonNull
  public final TextView tvTotalCal2;

  /**
   * Private so that bind is the only way to create an instance, which is what guarantees the
   * non-null contract on every field.
   */
  private ActivitySingleFoodDetailsBackupBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonUpdateFood, @NonNull CardView carbsCard,
      @NonNull TextView carbsPerentage, @NonNull ProgressBar carbsProgressBar,
      @NonNull TextView carbsText, @NonNull RelativeLayout clickBack,
      @NonNull LinearLayout compoLayout, @NonNull TextView etPortion, @NonNull EditText etPortion2,
      @NonNull CardView fatCard, @NonNull TextView fatPerentage,
      @NonNull ProgressBar fatProgressBar, @NonNull TextView fatText, @NonNull ImageView imageView3,
      @NonNull ImageView imgViewBig, @NonNull LinearLayout layoutEditCalories,
      @NonNull RelativeLayout layoutserving, @NonNull LinearLayout loadingLayout,
      @NonNull RelativeLayout minusClick, @NonNull RelativeLayout plusClick,
      @NonNull CardView proteinCard, @NonNull TextView proteinPerentage,
      @NonNull ProgressBar proteinProgressBar, @NonNull TextView proteinText,
      @NonNull RecyclerView rcViewNutrients, @NonNull Spinner spinnerPortion2,
      @NonNull TextView textView12, @NonNull TextView textView6, @NonNull TextView tvFoodName,
      @NonNull TextView tvTotalCal2) {
    this.rootView = rootView;
    this.buttonUpdateFood = buttonUpdateFood;
    this.carbsCard = carbsCard;
    this.carbsPerentage = carbsPerentage;
    this.carbsProgressBar = carbsProgressBar;
    this.carbsText = carbsText;
    this.clickBack = clickBack;
    this.compoLayout = compoLayout;
    this.etPortion = etPortion;
    this.etPortion2 = etPortion2;
    this.fatCard = fatCard;
    this.fatPerentage = fatPerentage;
    this.fatProgressBar = fatProgressBar;
    this.fatText = fatText;
    this.imageView3 = imageView3;
    this.imgViewBig = imgViewBig;
    this.layoutEditCalories = layoutEditCalories;
    this.layoutserving = layoutserving;
    this.loadingLayout = loadingLayout;
    this.minusClick = minusClick;
    this.plusClick = plusClick;
    this.proteinCard = proteinCard;
    this.proteinPerentage = proteinPerentage;
    this.proteinProgressBar = proteinProgressBar;
    this.proteinText = proteinText;
    this.rcViewNutrients = rcViewNutrients;
    this.spinnerPortion2 = spinnerPortion2;
    this.textView12 = textView12;
    this.textView6 = textView6;
    this.tvFoodName = tvFoodName;
    this.tvTotalCal2 = tvTotalCal2;
  }

  /**
   * Returns the same root instance passed to bind, not a copy, so changes made through it show in
   * the live hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout params generated from a
   * container; use the three-argument form when those params matter.
   */
  @NonNull
  public static ActivitySingleFoodDetailsBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static ActivitySingleFoodDetailsBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given. With true,
    // LayoutInflater would return the parent rather than the layout's root, and bind would then
    // search the wrong tree. A non-null parent still supplies layout params for the root here.
    View root = inflater.inflate(R.layout.activity_single_food_details_backup, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root as the value passed to bind, while still
      // placing it as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the 30 lookups runs in field order, and a later view is checked only if every earlier
   * one was found. So when two views are missing, the message names the earlier one.
   */
  @NonNull
  public static ActivitySingleFoodDetailsBackupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is absent.
    int id;
    // The labeled block lets each failed check skip straight past the constructor call. Because id
    // is assigned just before each lookup, it still names the view that was not found once the
    // block ends. For example, if carbs_card is absent, id holds R.id.carbs_card and the error
    // below names that resource.
    missingId: {
      id = R.id.buttonUpdateFood;
      // The generic return type is cast to the declared local type at assignment. A view with the
      // right ID but an incompatible class throws ClassCastException here and never reaches the
      // missing-ID error.
      Button buttonUpdateFood = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateFood == null) {
        break missingId;
      }

      id = R.id.carbs_card;
      CardView carbsCard = ViewBindings.findChildViewById(rootView, id);
      if (carbsCard == null) {
        break missingId;
      }

      id = R.id.carbs_perentage;
      TextView carbsPerentage = ViewBindings.findChildViewById(rootView, id);
      if (carbsPerentage == null) {
        break missingId;
      }

      id = R.id.carbsProgressBar;
      ProgressBar carbsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (carbsProgressBar == null) {
        break missingId;
      }

      id = R.id.carbs_text;
      TextView carbsText = ViewBindings.findChildViewById(rootView, id);
      if (carbsText == null) {
        break missingId;
      }

      id = R.id.clickBack;
      RelativeLayout clickBack = ViewBindings.findChildViewById(rootView, id);
      if (clickBack == null) {
        break missingId;
      }

      id = R.id.compo_layout;
      LinearLayout compoLayout = ViewBindings.findChildViewById(rootView, id);
      if (compoLayout == null) {
        break missingId;
      }

      // An EditText under this ID would still pass, since EditText extends TextView; the reverse
      // does not hold for etPortion2 below.
      id = R.id.etPortion;
      TextView etPortion = ViewBindings.findChildViewById(rootView, id);
      if (etPortion == null) {
        break missingId;
      }

      id = R.id.etPortion2;
      EditText etPortion2 = ViewBindings.findChildViewById(rootView, id);
      if (etPortion2 == null) {
        break missingId;
      }

      id = R.id.fat_card;
      CardView fatCard = ViewBindings.findChildViewById(rootView, id);
      if (fatCard == null) {
        break missingId;
      }

      id = R.id.fat_perentage;
      TextView fatPerentage = ViewBindings.findChildViewById(rootView, id);
      if (fatPerentage == null) {
        break missingId;
      }

      id = R.id.fatProgressBar;
      ProgressBar fatProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fatProgressBar == null) {
        break missingId;
      }

      id = R.id.fat_text;
      TextView fatText = ViewBindings.findChildViewById(rootView, id);
      if (fatText == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imgViewBig;
      ImageView imgViewBig = ViewBindings.findChildViewById(rootView, id);
      if (imgViewBig == null) {
        break missingId;
      }

      id = R.id.layoutEditCalories;
      LinearLayout layoutEditCalories = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditCalories == null) {
        break missingId;
      }

      id = R.id.layoutserving;
      RelativeLayout layoutserving = ViewBindings.findChildViewById(rootView, id);
      if (layoutserving == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.minusClick;
      RelativeLayout minusClick = ViewBindings.findChildViewById(rootView, id);
      if (minusClick == null) {
        break missingId;
      }

      id = R.id.plusClick;
      RelativeLayout plusClick = ViewBindings.findChildViewById(rootView, id);
      if (plusClick == null) {
        break missingId;
      }

      id = R.id.protein_card;
      CardView proteinCard = ViewBindings.findChildViewById(rootView, id);
      if (proteinCard == null) {
        break missingId;
      }

      id = R.id.protein_perentage;
      TextView proteinPerentage = ViewBindings.findChildViewById(rootView, id);
      if (proteinPerentage == null) {
        break missingId;
      }

      id = R.id.proteinProgressBar;
      ProgressBar proteinProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (proteinProgressBar == null) {
        break missingId;
      }

      id = R.id.protein_text;
      TextView proteinText = ViewBindings.findChildViewById(rootView, id);
      if (proteinText == null) {
        break missingId;
      }

      // Only located here; the binding sets no adapter or layout manager, so the list shows
      // nothing until the caller supplies them.
      id = R.id.rcViewNutrients;
      RecyclerView rcViewNutrients = ViewBindings.findChildViewById(rootView, id);
      if (rcViewNutrients == null) {
        break missingId;
      }

      id = R.id.spinnerPortion2;
      Spinner spinnerPortion2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPortion2 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tvFoodName;
      TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvFoodName == null) {
        break missingId;
      }

      id = R.id.tvTotalCal2;
      TextView tvTotalCal2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal2 == null) {
        break missingId;
      }

      // Reached only after all 30 lookups return non-null. The root cast happens last, so a wrong
      // root class surfaces only when every child is present.
      return new ActivitySingleFoodDetailsBackupBinding((RelativeLayout) rootView, buttonUpdateFood,
          carbsCard, carbsPerentage, carbsProgressBar, carbsText, clickBack, compoLayout, etPortion,
          etPortion2, fatCard, fatPerentage, fatProgressBar, fatText, imageView3, imgViewBig,
          layoutEditCalories, layoutserving, loadingLayout, minusClick, plusClick, proteinCard,
          proteinPerentage, proteinProgressBar, proteinText, rcViewNutrients, spinnerPortion2,
          textView12, textView6, tvFoodName, tvTotalCal2);
    }
    // Turns the numeric ID into its resource name, in the package:type/entry form, so the message
    // says which view is missing rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with null fields; a layout variant that
    // leaves out any of these IDs fails at bind time rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
