package keto.weightloss.diet.plan.util;

import android.content.Context;
import android.content.res.TypedArray;

public class Utils {

	// height of the theme's action bar, which the toolbar takes
	public static int getToolbarHeight(Context context) {
		TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
		int toolbarHeight = (int) attributes.getDimension(0, 0);
		attributes.recycle();
		return toolbarHeight;
	}
}
