/*
 * A Disposable callback that ignores what it receives and does nothing.
 */
package com.zenrarel.service

import io.reactivex.disposables.Disposable

object CalorieTrackerServiceGetFoodCategoryClosure : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {}
}
