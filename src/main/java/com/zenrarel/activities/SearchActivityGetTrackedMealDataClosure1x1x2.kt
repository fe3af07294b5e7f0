/*
 * Coroutine block that hides three SearchActivity layouts: the no-foods alert, the search results
 * and the default view.
 */
package com.zenrarel.activities

import android.view.View
import android.widget.LinearLayout
import com.zenrarel.R
import kotlinx.coroutines.CoroutineScope

internal class SearchActivityGetTrackedMealDataClosure1x1x2(
    private val activity: SearchActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Changes views directly, so the caller must run this block on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.findViewById<LinearLayout>(R.id.layoutNoFoodsAlert).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.layoutSearchResults).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.layoutDefaultView).visibility = View.GONE
    }
}
