// Stand-in for MPAndroidChart's LimitLine (not served): a line at a value of an axis with its label; keeps the
// value, label, colour, width and dash pattern so that they can be read back. Nothing is drawn.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LimitLine extends ChartComponent {
    private final float limit;
    private final String label;
    private int lineColor;
    private float lineWidth;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() { return limit; }
    public String getLabel() { return label; }

    public int getLineColor() { return lineColor; }
    public void setLineColor(int lineColor) { this.lineColor = lineColor; }

    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() { return dashPathEffect; }
}
