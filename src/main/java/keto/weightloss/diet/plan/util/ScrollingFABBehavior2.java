/*
 * Hides the floating action button while nested scrolling moves content down and shows it again
 * while it moves up. The constructor that takes a Context and an AttributeSet lets a layout
 * attribute attach this behavior. Accepting every nested scroll makes onNestedScroll receive each
 * scroll step, and that method reads the direction from the sign of dyConsumed.
 */
package keto.weightloss.diet.plan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollingFABBehavior2 extends CoordinatorLayout.Behavior<FloatingActionButton> {

	public ScrollingFABBehavior2(Context context, AttributeSet attrs) {
		super();
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
		// Returning true for every axis, horizontal included, means any nested scroll under the
		// coordinator reaches onNestedScroll.
		return true;
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(coordinatorLayout, floatingActionButton, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

		//If user is scrolling down the list
		if(dyConsumed > 0 && floatingActionButton.getVisibility() == View.VISIBLE){
			floatingActionButton.hide(new FloatingActionButton.OnVisibilityChangedListener() {
				@Override
				public void onHidden(FloatingActionButton fab) {
					super.onHidden(fab);
					// The hidden button is left INVISIBLE, which keeps its layout space, and the
					// scroll-up branch below treats any non-VISIBLE state as hidden.
					fab.setVisibility(View.INVISIBLE);
				}
			});
		}
		//If user is scrolling up the list
		else if(dyConsumed < 0 && floatingActionButton.getVisibility() != View.VISIBLE){
			// The visibility check keeps repeated upward scroll steps from calling show on a
			// button that is already visible.
			floatingActionButton.show();
		}
	}

}
