/*
 * Adapts the activity's signout call into a suspend function value that ignores its scope.
 */
package com.zenrarel.activities

import kotlinx.coroutines.CoroutineScope

internal class SyncLoginActivitySignOutWithUpdateClosure1x1x1(
    private val activity: SyncLoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.signout()
    }
}
