/*
 * Declares an annotation kept at runtime, so reflection can read it.
 */
package io.karn.notify.internal.utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class Experimental
