// Stand-in for MPAndroidChart's LineChart (not served): a View that keeps the data, axes, legend, description,
// extra offsets and no-data text the code gives it, so that what would be drawn can be read back. It draws
// nothing and does not animate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;
    private String noDataText;
    private float extraLeftOffset;
    private float extraTopOffset;
    private float extraBottomOffset;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    // The data is read as it stands, so a change only needs a redraw.
    public void notifyDataSetChanged() { invalidate(); }

    public void clear() {
        data = null;
        invalidate();
    }

    // No zoom or scroll is kept, so the chart always fits its view.
    public void fitScreen() { }

    public void animateY(int durationMillis) { }

    public String getNoDataText() { return noDataText; }
    public void setNoDataText(String noDataText) { this.noDataText = noDataText; }

    public float getExtraLeftOffset() { return extraLeftOffset; }
    public void setExtraLeftOffset(float extraLeftOffset) { this.extraLeftOffset = extraLeftOffset; }

    public float getExtraTopOffset() { return extraTopOffset; }
    public void setExtraTopOffset(float extraTopOffset) { this.extraTopOffset = extraTopOffset; }

    public float getExtraBottomOffset() { return extraBottomOffset; }
    public void setExtraBottomOffset(float extraBottomOffset) { this.extraBottomOffset = extraBottomOffset; }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
}
