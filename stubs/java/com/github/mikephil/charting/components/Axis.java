// Stand-in for MPAndroidChart (not served): what the x and y axes share; keeps the range, spacing, label
// count, granularity, colours, line switches and the value formatter that turns axis values into labels.
// Nothing is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class Axis extends ChartComponent {
    private ValueFormatter valueFormatter;
    private float granularity;
    private boolean granularityEnabled;
    private int labelCount;
    private float axisMinimum;
    private float axisMaximum;
    private float spaceMin;
    private float spaceMax;
    private int gridColor;
    private int axisLineColor;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean centerAxisLabels;

    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter valueFormatter) { this.valueFormatter = valueFormatter; }

    public float getGranularity() { return granularity; }
    /**
     * This stub only stores the value, while MPAndroidChart's setGranularity also turns
     * granularity on.
     */
    public void setGranularity(float granularity) { this.granularity = granularity; }

    public boolean isGranularityEnabled() { return granularityEnabled; }
    public void setGranularityEnabled(boolean granularityEnabled) { this.granularityEnabled = granularityEnabled; }

    public int getLabelCount() { return labelCount; }
    /**
     * The count is kept as given here, whereas the library clamps it to between 2 and 25.
     */
    public void setLabelCount(int labelCount) { this.labelCount = labelCount; }

    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float axisMinimum) { this.axisMinimum = axisMinimum; }

    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float axisMaximum) { this.axisMaximum = axisMaximum; }

    public float getSpaceMin() { return spaceMin; }
    public void setSpaceMin(float spaceMin) { this.spaceMin = spaceMin; }

    public float getSpaceMax() { return spaceMax; }
    public void setSpaceMax(float spaceMax) { this.spaceMax = spaceMax; }

    public int getGridColor() { return gridColor; }
    public void setGridColor(int gridColor) { this.gridColor = gridColor; }

    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int axisLineColor) { this.axisLineColor = axisLineColor; }

    public boolean isDrawGridLines() { return drawGridLines; }
    public void setDrawGridLines(boolean drawGridLines) { this.drawGridLines = drawGridLines; }

    public boolean isDrawAxisLine() { return drawAxisLine; }
    public void setDrawAxisLine(boolean drawAxisLine) { this.drawAxisLine = drawAxisLine; }

    public boolean isCenterAxisLabels() { return centerAxisLabels; }
    public void setCenterAxisLabels(boolean centerAxisLabels) { this.centerAxisLabels = centerAxisLabels; }
}
