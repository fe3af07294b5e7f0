/*
 * Passes any Throwable it receives straight to the service's errorCategory.
 */
package com.zenrarel.service

class CalorieTrackerServiceGetFoodCategoryClosure4(private val service: CalorieTrackerService) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        service.errorCategory(e)
    }

}
