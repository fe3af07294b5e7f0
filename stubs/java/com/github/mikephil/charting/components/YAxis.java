// Stand-in for MPAndroidChart's YAxis (not served): a vertical axis; keeps its limit lines with the axis
// settings. Nothing is drawn.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends Axis {
    public enum AxisDependency { LEFT }

    private final List<LimitLine> limitLines = new ArrayList<>();

    public void addLimitLine(LimitLine limitLine) { limitLines.add(limitLine); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }
}
