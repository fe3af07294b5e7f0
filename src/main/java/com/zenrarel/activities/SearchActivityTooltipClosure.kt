package com.zenrarel.activities

import it.sephiroth.android.library.xtooltip.Tooltip

/**
 * Tooltip callback that does nothing when invoked.
 */
internal object SearchActivityTooltipClosure : Function1<Tooltip, Unit> {
    override fun invoke(tooltip: Tooltip) {
    }
}
