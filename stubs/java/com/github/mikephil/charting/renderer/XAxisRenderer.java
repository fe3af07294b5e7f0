// Stand-in for MPAndroidChart's XAxisRenderer (not served): keeps the paint of the x-axis labels (the text
// size, colour and typeface of the axis it is made for); drawLabel draws one label with it. The stand-in chart
// never calls a renderer.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        if (xAxis != null) {
            mAxisLabelPaint.setTextSize(xAxis.getTextSize());
            mAxisLabelPaint.setColor(xAxis.getTextColor());
            mAxisLabelPaint.setTypeface(xAxis.getTypeface());
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
