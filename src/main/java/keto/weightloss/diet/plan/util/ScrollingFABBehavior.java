package keto.weightloss.diet.plan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {

	// As we want the FAB to translate as the AppBarLayout collapses,
	// we need the normal toolbar's height to calculate the parallax.
	private int toolbarHeight;

	public ScrollingFABBehavior(Context context, AttributeSet attrs) {
		toolbarHeight = Utils.getToolbarHeight(context);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
		// Ensure that, in addition to any existing checks, the dependency is from the AppBarLayout.
		return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
		// Get the original FAB behaviours from the super call
		boolean superResult = super.onDependentViewChanged(parent, child, dependency);

		// Ensure the dependency is an AppBarLayout
		if (dependency instanceof AppBarLayout) {
			// Get the margins that have been set on the FAB
			int fabBottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
			// Scale the FAB's height plus margin by the AppBarLayout's offset relative to the toolbar height
			float parallaxDistance = -(child.getHeight() + fabBottomMargin)
					* (dependency.getY() / toolbarHeight);
			// Translate the FAB by that amount
			child.setTranslationY(parallaxDistance);
		}

		return superResult;
	}
}
