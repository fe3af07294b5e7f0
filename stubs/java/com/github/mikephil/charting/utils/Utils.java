// Stand-in for MPAndroidChart's Utils (not served): draws one x-axis label, turned by the given angle and
// placed so that its anchor point sits at (x, y).
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class Utils {
    private Utils() { }

    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint, MPPointF anchor,
                                      float angleDegrees) {
        if (c == null) return;
        float dx = anchor == null ? 0f : -paint.measureText(text) * anchor.x;
        float dy = anchor == null ? 0f : paint.getTextSize() * (1f - anchor.y);
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(text, x + dx, y + dy, paint);
        c.restore();
    }
}
