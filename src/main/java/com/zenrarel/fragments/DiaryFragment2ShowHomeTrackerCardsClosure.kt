/*
 * Horizontal, non-reversed linear layout manager that rewrites each child's width relative to its
 * own width whenever layout params are checked.
 */
package com.zenrarel.fragments

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DiaryFragment2ShowHomeTrackerCardsClosure internal constructor(context: Context) :
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        // make every item 150px narrower than the list itself
        lp.width = width - 150
        // Returning true accepts the params as edited.
        return true
    }
}
