/*
 * A TapTargetView listener whose target click only runs the library's default handling.
 */
package com.zenrarel.adapters

import com.getkeepsafe.taptargetview.TapTargetView

internal class MealCategoryAdapterShowSpotlightClosure : TapTargetView.Listener() {
    override fun onTargetClick(view: TapTargetView) {
        super.onTargetClick(view)
    }
}
