/*
 * Limits annotated Int values to the four NotificationManager importance levels from MIN to HIGH,
 * checked by lint only, since SOURCE retention drops the annotation from compiled classes.
 */
package io.karn.notify.internal.utils

import android.app.NotificationManager
import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks internal constants as Int importance values
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    NotificationManager.IMPORTANCE_MIN,
    NotificationManager.IMPORTANCE_LOW,
    NotificationManager.IMPORTANCE_DEFAULT,
    NotificationManager.IMPORTANCE_HIGH
)
internal annotation class NotifyImportance
