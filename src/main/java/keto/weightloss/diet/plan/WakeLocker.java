/*
 * Keeps one shared partial wake lock in a static field, so the CPU stays awake for at most ten
 * seconds after acquire.
 */
package keto.weightloss.diet.plan;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    /**
     * A lock left by an earlier call is released before the new one replaces it in the static
     * field.
     */
    public static void acquire(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "keto:WakeLocker");
        wakeLock.acquire(10 * 1000L);
    }

    /**
     * Clearing the field even when the lock has already timed out lets the next acquire start
     * fresh.
     */
    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
