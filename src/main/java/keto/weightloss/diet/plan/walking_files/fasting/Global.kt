/*
 * Top-level mutable variables shared across this package, holding a plan, fast and eat start and
 * end times and dates as strings, plus two Date values; all start null and have no
 * synchronization.
 */
package keto.weightloss.diet.plan.walking_files.fasting

import java.util.Date

var fastingPlans: String? = null
var newFastStartTime: String? = null
var newFastEndTime: String? = null
var newEatStartTime: String? = null
var newEatEndTime: String? = null
var newTime8: Date? = null
var newTime16: Date? = null
var fastStartDate: String? = null
var fastEndDate: String? = null
var eatStartDate: String? = null
var eatEndDate: String? = null
