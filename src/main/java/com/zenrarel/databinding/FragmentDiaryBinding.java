/*
 * Gives typed, final references to the views in the diary fragment layout, so callers read fields
 * instead of repeating id lookups. The inflate methods inflate the layout without attaching it,
 * add it to the parent only when asked, then hand the root to bind; bind can also be called
 * directly on a view that is already inflated. bind looks up each required id in a fixed order,
 * wraps the two included tutorial layouts in their own binding objects, and calls the private
 * constructor only when every lookup succeeded. Otherwise it throws, naming the first id it could
 * not find. Every field is assigned once, so a binding reflects the view tree as it stood when
 * bind ran.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrarel.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * The layout root must be a RelativeLayout, because bind casts the passed view to that type after
 * the lookups; a root of any other class passes every lookup and then fails with
 * ClassCastException.
 */
public final class FragmentDiaryBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot. It is a different view from the public rootView
   * field, which holds a child LinearLayout found by the id rootView.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final CircularProgressBar calProgressBar;

  @NonNull
  public final FloatingActionButton fabAddMeal;

  @NonNull
  public final LinearLayout fragHolder;

  @NonNull
  public final ImageView imgNextDay;

  @NonNull
  public final ImageView imgPrevDay;

  @NonNull
  public final ImageView imgcalender;

  @NonNull
  public final TextView intermittent;

  @NonNull
  public final TextView intermittent2;

  @NonNull
  public final LinearLayout layoutCarbs;

  @NonNull
  public final LinearLayout layoutEaten;

  @NonNull
  public final LinearLayout layoutNext;

  @NonNull
  public final LinearLayout layoutPgcarb;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout loprogressfat;

  @NonNull
  public final LinearLayout loprogressprotein;

  @NonNull
  public final TextView lotitleFat;

  @NonNull
  public final TextView lotitleProtein;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout openCalender;

  @NonNull
  public final ViewPager pagermain;

  @NonNull
  public final RoundCornerProgressBar progressCarbs;

  @NonNull
  public final RoundCornerProgressBar progressFat;

  @NonNull
  public final RoundCornerProgressBar progressProtein;

  @NonNull
  public final RecyclerView rcViewMealCategory;

  @NonNull
  public final RecyclerView rcViewTrackerCards;

  /**
   * This holds the child found by R.id.rootView, not the root of the binding, so it is never the
   * same view that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final LinearLayout titleView;

  /**
   * Wraps the root of an included layout. bind passes that root to
   * PopupTutorialLarge2Binding.bind, so the include's children are reached through this object
   * rather than as fields here.
   */
  @NonNull
  public final PopupTutorialLarge2Binding tutViewInc;

  /**
   * Built the same way as tutViewInc, but with PopupTutorialBinding.
   */
  @NonNull
  public final PopupTutorialBinding tutViewSmallInc;

  @NonNull
  public final TextView tvBackup;

  @NonNull
  public final TextView tvCalBurned;

  @NonNull
  public final TextView tvCalPlanned;

  @NonNull
  public final TextView tvCarbsLeft;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvEatenCal;

  @NonNull
  public final TextView tvFatLeft;

  @NonNull
  public final TextView tvLabelCalLeft;

  @NonNull
  public final TextView tvLeftOverCarb;

  @NonNull
  public final TextView tvLeftOverFat;

  @NonNull
  public final TextView tvLeftOverProtein;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvProteinLeft;

  @NonNull
  public final TextView tvTotalCal;

  @NonNull
  public final TextView tvtitleCarb;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Many parameters share a type, so a reordering here or in bind's call would still compile and
   * silently put views in the wrong fields.
   */
  private FragmentDiaryBinding(@NonNull RelativeLayout rootView_,
      @NonNull CircularProgressBar calProgressBar, @NonNull FloatingActionButton fabAddMeal,
      @NonNull LinearLayout fragHolder, @NonNull ImageView imgNextDay,
      @NonNull ImageView imgPrevDay, @NonNull ImageView imgcalender,
      @NonNull TextView intermittent, @NonNull TextView intermittent2,
      @NonNull LinearLayout layoutCarbs, @NonNull LinearLayout layoutEaten,
      @NonNull LinearLayout layoutNext, @NonNull LinearLayout layoutPgcarb,
      @NonNull LinearLayout layoutRecommend, @NonNull LinearLayout line1, @NonNull LinearLayout line2,
      @NonNull LinearLayout loprogressfat, @NonNull LinearLayout loprogressprotein,
      @NonNull TextView lotitleFat, @NonNull TextView lotitleProtein,
      @NonNull NestedScrollView nestedScrollView, @NonNull RelativeLayout openCalender,
      @NonNull ViewPager pagermain, @NonNull RoundCornerProgressBar progressCarbs,
      @NonNull RoundCornerProgressBar progressFat, @NonNull RoundCornerProgressBar progressProtein,
      @NonNull RecyclerView rcViewMealCategory, @NonNull RecyclerView rcViewTrackerCards,
      @NonNull LinearLayout rootView, @NonNull TextView textView10, @NonNull TextView textView9,
      @NonNull LinearLayout titleView, @NonNull PopupTutorialLarge2Binding tutViewInc,
      @NonNull PopupTutorialBinding tutViewSmallInc, @NonNull TextView tvBackup,
      @NonNull TextView tvCalBurned, @NonNull TextView tvCalPlanned, @NonNull TextView tvCarbsLeft,
      @NonNull TextView tvDateText, @NonNull TextView tvEatenCal, @NonNull TextView tvFatLeft,
      @NonNull TextView tvLabelCalLeft, @NonNull TextView tvLeftOverCarb,
      @NonNull TextView tvLeftOverFat, @NonNull TextView tvLeftOverProtein,
      @NonNull TextView tvPlanName, @NonNull TextView tvProteinLeft, @NonNull TextView tvTotalCal,
      @NonNull TextView tvtitleCarb) {
    // Only stores the references; all lookup and validation happen in bind before this runs.
    this.rootView_ = rootView_;
    this.calProgressBar = calProgressBar;
    this.fabAddMeal = fabAddMeal;
    this.fragHolder = fragHolder;
    this.imgNextDay = imgNextDay;
    this.imgPrevDay = imgPrevDay;
    this.imgcalender = imgcalender;
    this.intermittent = intermittent;
    this.intermittent2 = intermittent2;
    this.layoutCarbs = layoutCarbs;
    this.layoutEaten = layoutEaten;
    this.layoutNext = layoutNext;
    this.layoutPgcarb = layoutPgcarb;
    this.layoutRecommend = layoutRecommend;
    this.line1 = line1;
    this.line2 = line2;
    this.loprogressfat = loprogressfat;
    this.loprogressprotein = loprogressprotein;
    this.lotitleFat = lotitleFat;
    this.lotitleProtein = lotitleProtein;
    this.nestedScrollView = nestedScrollView;
    this.openCalender = openCalender;
    this.pagermain = pagermain;
    this.progressCarbs = progressCarbs;
    this.progressFat = progressFat;
    this.progressProtein = progressProtein;
    this.rcViewMealCategory = rcViewMealCategory;
    this.rcViewTrackerCards = rcViewTrackerCards;
    this.rootView = rootView;
    this.textView10 = textView10;
    this.textView9 = textView9;
    this.titleView = titleView;
    this.tutViewInc = tutViewInc;
    this.tutViewSmallInc = tutViewSmallInc;
    this.tvBackup = tvBackup;
    this.tvCalBurned = tvCalBurned;
    this.tvCalPlanned = tvCalPlanned;
    this.tvCarbsLeft = tvCarbsLeft;
    this.tvDateText = tvDateText;
    this.tvEatenCal = tvEatenCal;
    this.tvFatLeft = tvFatLeft;
    this.tvLabelCalLeft = tvLabelCalLeft;
    this.tvLeftOverCarb = tvLeftOverCarb;
    this.tvLeftOverFat = tvLeftOverFat;
    this.tvLeftOverProtein = tvLeftOverProtein;
    this.tvPlanName = tvPlanName;
    this.tvProteinLeft = tvProteinLeft;
    this.tvTotalCal = tvTotalCal;
    this.tvtitleCarb = tvtitleCarb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the outer RelativeLayout, not the child LinearLayout held in the field rootView.
    return rootView_;
  }

  @NonNull
  public static FragmentDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout parameters that depend on a parent are not resolved
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching. The parent is given only so that layout params are
    // generated from it, and root stays the inflated view rather than the parent, which inflate
    // returns when it attaches the view itself.
    View root = inflater.inflate(R.layout.fragment_diary, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown after root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first; a missing view breaks out and is reported by id.
    int id;
    // A break from anywhere in this labeled block skips to the code after it, with id still
    // holding the failed lookup's id; only the return inside the block avoids the throw. For
    // example, if fabAddMeal is absent, calProgressBar is found, id becomes R.id.fabAddMeal, the
    // null check breaks, and the message names fabAddMeal's resource.
    missingId: {
      id = R.id.calProgressBar;
      // findChildViewById searches the views beneath rootView. The result is cast to the declared
      // type at this assignment, so a view with this id but another class raises
      // ClassCastException instead of yielding null.
      CircularProgressBar calProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (calProgressBar == null) {
        break missingId;
      }

      id = R.id.fabAddMeal;
      FloatingActionButton fabAddMeal = ViewBindings.findChildViewById(rootView, id);
      if (fabAddMeal == null) {
        break missingId;
      }

      id = R.id.fragHolder;
      LinearLayout fragHolder = ViewBindings.findChildViewById(rootView, id);
      if (fragHolder == null) {
        break missingId;
      }

      id = R.id.imgNextDay;
      ImageView imgNextDay = ViewBindings.findChildViewById(rootView, id);
      if (imgNextDay == null) {
        break missingId;
      }

      id = R.id.imgPrevDay;
      ImageView imgPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevDay == null) {
        break missingId;
      }

      id = R.id.imgcalender;
      ImageView imgcalender = ViewBindings.findChildViewById(rootView, id);
      if (imgcalender == null) {
        break missingId;
      }

      id = R.id.intermittent;
      TextView intermittent = ViewBindings.findChildViewById(rootView, id);
      if (intermittent == null) {
        break missingId;
      }

      id = R.id.intermittent2;
      TextView intermittent2 = ViewBindings.findChildViewById(rootView, id);
      if (intermittent2 == null) {
        break missingId;
      }

      id = R.id.layoutCarbs;
      LinearLayout layoutCarbs = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarbs == null) {
        break missingId;
      }

      id = R.id.layoutEaten;
      LinearLayout layoutEaten = ViewBindings.findChildViewById(rootView, id);
      if (layoutEaten == null) {
        break missingId;
      }

      id = R.id.layoutNext;
      LinearLayout layoutNext = ViewBindings.findChildViewById(rootView, id);
      if (layoutNext == null) {
        break missingId;
      }

      id = R.id.layoutPgcarb;
      LinearLayout layoutPgcarb = ViewBindings.findChildViewById(rootView, id);
      if (layoutPgcarb == null) {
        break missingId;
      }

      id = R.id.layoutRecommend;
      LinearLayout layoutRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.loprogressfat;
      LinearLayout loprogressfat = ViewBindings.findChildViewById(rootView, id);
      if (loprogressfat == null) {
        break missingId;
      }

      id = R.id.loprogressprotein;
      LinearLayout loprogressprotein = ViewBindings.findChildViewById(rootView, id);
      if (loprogressprotein == null) {
        break missingId;
      }

      id = R.id.lotitleFat;
      TextView lotitleFat = ViewBindings.findChildViewById(rootView, id);
      if (lotitleFat == null) {
        break missingId;
      }

      id = R.id.lotitleProtein;
      TextView lotitleProtein = ViewBindings.findChildViewById(rootView, id);
      if (lotitleProtein == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.openCalender;
      RelativeLayout openCalender = ViewBindings.findChildViewById(rootView, id);
      if (openCalender == null) {
        break missingId;
      }

      id = R.id.pagermain;
      ViewPager pagermain = ViewBindings.findChildViewById(rootView, id);
      if (pagermain == null) {
        break missingId;
      }

      id = R.id.progressCarbs;
      RoundCornerProgressBar progressCarbs = ViewBindings.findChildViewById(rootView, id);
      if (progressCarbs == null) {
        break missingId;
      }

      id = R.id.progressFat;
      RoundCornerProgressBar progressFat = ViewBindings.findChildViewById(rootView, id);
      if (progressFat == null) {
        break missingId;
      }

      id = R.id.progressProtein;
      RoundCornerProgressBar progressProtein = ViewBindings.findChildViewById(rootView, id);
      if (progressProtein == null) {
        break missingId;
      }

      id = R.id.rcViewMealCategory;
      RecyclerView rcViewMealCategory = ViewBindings.findChildViewById(rootView, id);
      if (rcViewMealCategory == null) {
        break missingId;
      }

      id = R.id.rcViewTrackerCards;
      RecyclerView rcViewTrackerCards = ViewBindings.findChildViewById(rootView, id);
      if (rcViewTrackerCards == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootView1 because the parameter rootView already holds the layout root; this child
      // becomes the public rootView field.
      LinearLayout rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.titleView;
      LinearLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tutViewInc;
      // Fetched as a plain View because only its children matter to this class. The null check
      // comes before the nested bind so that a missing include is reported with this id.
      View tutViewInc = ViewBindings.findChildViewById(rootView, id);
      if (tutViewInc == null) {
        break missingId;
      }
      // Lookups inside the include are delegated to its own binding class, which takes the found
      // view as its root.
      PopupTutorialLarge2Binding binding_tutViewInc = PopupTutorialLarge2Binding.bind(tutViewInc);

      id = R.id.tutViewSmallInc;
      View tutViewSmallInc = ViewBindings.findChildViewById(rootView, id);
      if (tutViewSmallInc == null) {
        break missingId;
      }
      PopupTutorialBinding binding_tutViewSmallInc = PopupTutorialBinding.bind(tutViewSmallInc);

      id = R.id.tvBackup;
      TextView tvBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvBackup == null) {
        break missingId;
      }

      id = R.id.tvCalBurned;
      TextView tvCalBurned = ViewBindings.findChildViewById(rootView, id);
      if (tvCalBurned == null) {
        break missingId;
      }

      id = R.id.tvCalPlanned;
      TextView tvCalPlanned = ViewBindings.findChildViewById(rootView, id);
      if (tvCalPlanned == null) {
        break missingId;
      }

      id = R.id.tvCarbsLeft;
      TextView tvCarbsLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbsLeft == null) {
        break missingId;
      }

      id = R.id.tvDateText;
      TextView tvDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvDateText == null) {
        break missingId;
      }

      id = R.id.tvEatenCal;
      TextView tvEatenCal = ViewBindings.findChildViewById(rootView, id);
      if (tvEatenCal == null) {
        break missingId;
      }

      id = R.id.tvFatLeft;
      TextView tvFatLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvFatLeft == null) {
        break missingId;
      }

      id = R.id.tvLabelCalLeft;
      TextView tvLabelCalLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelCalLeft == null) {
        break missingId;
      }

      id = R.id.tvLeftOverCarb;
      TextView tvLeftOverCarb = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftOverCarb == null) {
        break missingId;
      }

      id = R.id.tvLeftOverFat;
      TextView tvLeftOverFat = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftOverFat == null) {
        break missingId;
      }

      id = R.id.tvLeftOverProtein;
      TextView tvLeftOverProtein = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftOverProtein == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvProteinLeft;
      TextView tvProteinLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvProteinLeft == null) {
        break missingId;
      }

      id = R.id.tvTotalCal;
      TextView tvTotalCal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCal == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means that every id in this block was found.
      id = R.id.tvtitleCarb;
      TextView tvtitleCarb = ViewBindings.findChildViewById(rootView, id);
      if (tvtitleCarb == null) {
        break missingId;
      }

      // rootView is cast only after all lookups pass. The arguments follow the constructor's
      // parameter order one to one, with rootView1 in the rootView slot and the two include
      // bindings in place of their raw views.
      return new FragmentDiaryBinding((RelativeLayout) rootView, calProgressBar, fabAddMeal,
          fragHolder, imgNextDay, imgPrevDay, imgcalender, intermittent, intermittent2, layoutCarbs,
          layoutEaten, layoutNext, layoutPgcarb, layoutRecommend, line1, line2, loprogressfat,
          loprogressprotein, lotitleFat, lotitleProtein, nestedScrollView, openCalender, pagermain,
          progressCarbs, progressFat, progressProtein, rcViewMealCategory, rcViewTrackerCards,
          rootView1, textView10, textView9, titleView, binding_tutViewInc, binding_tutViewSmallInc,
          tvBackup, tvCalBurned, tvCalPlanned, tvCarbsLeft, tvDateText, tvEatenCal, tvFatLeft,
          tvLabelCalLeft, tvLeftOverCarb, tvLeftOverFat, tvLeftOverProtein, tvPlanName,
          tvProteinLeft, tvTotalCal, tvtitleCarb);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Neither inflate method catches this, so it reaches whatever code asked for the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
