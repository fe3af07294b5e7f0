/*
 * Application subclass with no added behavior, declared open for subclassing.
 */
package keto.weightloss.diet.plan.walking_files

import android.app.Application

open class App: Application()
