/*
 * Shows tutorial hints: a bottom panel filled with a title and subtitle, and tooltips anchored to
 * views inside rootView. One shared ToolTipsManager tracks the tooltips, so showTutTool, dismiss
 * and dismissById all act on the same set.
 */
package com.zenrarel.uihelpers

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenrarel.R
import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager

class TutorialHelper(val context: Context, val rootView:RelativeLayout) {

    val mToolTipsManager: ToolTipsManager = ToolTipsManager()

    /**
     * includeLayout must contain tvTutTitle and tvTutSubtitle; if findViewById finds neither, the
     * text assignments throw.
     */
    fun showNormalPopupBottom(includeLayout:View,title:String,subtitle:String){
        val tvTitle = includeLayout.findViewById<TextView>(R.id.tvTutTitle)
        val tvSub = includeLayout.findViewById<TextView>(R.id.tvTutSubtitle)
        tvTitle.text = title
        tvSub.text = subtitle
        includeLayout.slideUp()
    }


    fun dismiss(){
        mToolTipsManager.clear()
    }
    fun dismissById(view: View){
        mToolTipsManager.findAndDismiss(view)
    }
    fun tManager() = mToolTipsManager

    fun showTutTool(anchorView:View,msg:String,position:Int? = 1){
        // A null position falls back to 1, matching the default.
        val pos = position ?:1
        // Clearing first leaves only the new tooltip shown by this manager.
        mToolTipsManager.clear()
        val builder = ToolTip.Builder(
            context,
            anchorView, rootView, msg,pos
        )
        builder.setElevation(20f)
       builder.setBackgroundColor(context.resources.getColor(R.color.tutorial_bg_color))
        builder.setTextColor(context.resources.getColor(R.color.white)).setTextSize(14)

        mToolTipsManager.show(builder.build())

    }

}
