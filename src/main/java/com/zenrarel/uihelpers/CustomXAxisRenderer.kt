/*
 * Draws x-axis labels of an MPAndroidChart line chart that may contain newlines, splitting each
 * label and stacking its pieces vertically at the same x.
 */
package com.zenrarel.uihelpers

import android.graphics.Canvas

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class CustomXAxisRenderer(
    viewPortHandler: ViewPortHandler?,
    xAxis: XAxis?,
    trans: Transformer?,
    chart: LineChart
) : XAxisRenderer(viewPortHandler, xAxis, trans) {
    override fun drawLabel(
        c: Canvas?,
        formattedLabel: String,
        x: Float,
        y: Float,
        anchor: MPPointF?,
        angleDegrees: Float
    ) {
        // each line of a multi-line label is drawn one text height below the previous
        val line = formattedLabel.split("\n")
        // The first piece uses the base renderer's position; with textSize 30, "Mon\n12" puts "12"
        // at y + 30. A label without a newline draws once, like the default.
        Utils.drawXAxisValue(c, line[0], x, y, mAxisLabelPaint, anchor, angleDegrees)
        for (i in 1 until line.size) Utils.drawXAxisValue(
            c,
            line[i],
            x,
            y + mAxisLabelPaint.textSize * i,
            mAxisLabelPaint,
            anchor,
            angleDegrees
        )
    }
}
