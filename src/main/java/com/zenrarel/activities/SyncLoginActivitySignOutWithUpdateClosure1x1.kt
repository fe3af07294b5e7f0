/*
 * Suspending block tied to a SyncLoginActivity: it waits for DbOperation's full backup, then
 * passes the same activity to SyncLoginActivitySignOutWithUpdateClosure1x1x1, which runs on the
 * main thread.
 */
package com.zenrarel.activities

import com.zenrarel.service.DbOperation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncLoginActivitySignOutWithUpdateClosure1x1(
    private val activity: SyncLoginActivity
) : suspend (CoroutineScope) -> Unit {

    // Runs a full backup, then continues on the main thread.
    override suspend fun invoke(scope: CoroutineScope) {
        val dbOperation = DbOperation()
        dbOperation.startFullBackup(activity.applicationContext)
        // The follow-up starts only after startFullBackup has returned.
        withContext(Dispatchers.Main, SyncLoginActivitySignOutWithUpdateClosure1x1x1(activity))
    }
}
