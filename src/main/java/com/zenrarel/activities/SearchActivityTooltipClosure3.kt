package com.zenrarel.activities

import android.util.Log
import it.sephiroth.android.library.xtooltip.Tooltip

internal object SearchActivityTooltipClosure3 :
    Function1<Tooltip, Unit> {
    /**
     * Only writes a log line under its own tag each time it is invoked.
     */
    override fun invoke(tooltip: Tooltip) {
        Log.e("askljdls", "showing")
    }
}
