/*
 * Suspend block that switches to the main dispatcher and posts a task on the given handler. About
 * one second later, that task slides the root of the fragment's binding.tutViewSmallInc up by a Y
 * offset.
 */
package com.zenrarel.fragments

import android.os.Handler
import com.zenrarel.uihelpers.slideUpWithYDelta
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DiaryFragment2ShowPopupSecondClosure1x1x1(
    private val handler: Handler,
    private val fragment: DiaryFragment2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            try {
                // postDelayed returns at once, so the coroutine finishes before the slide runs,
                // and the binding is read only when the task fires.
                handler.postDelayed({
                    fragment.binding.tutViewSmallInc.root.slideUpWithYDelta(
                        471.0f
                    )
                    return@postDelayed
                }, 1000)
            } catch (e: java.lang.Exception) {
            }
        }
    }
}
