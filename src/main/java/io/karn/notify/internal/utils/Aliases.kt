/*
 * Gives BuilderApi the short module-internal alias B.
 */
package io.karn.notify.internal.utils

internal typealias B = BuilderApi
