package com.zenrarel.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DiaryFragment2ProgressAnimationClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlinx.coroutines.delay(2000)
        withContext(Dispatchers.Main) {
            // Nothing is run on the main thread after the delay
        }
    }
}
