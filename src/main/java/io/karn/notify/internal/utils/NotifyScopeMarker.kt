package io.karn.notify.internal.utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * A [NotifyScopeMarker] is applied to DSL scopes to prevent accidental nesting of scope methods.
 */
@Retention(AnnotationRetention.RUNTIME)
@DslMarker
annotation class NotifyScopeMarker
