// Stand-in for MPAndroidChart's XAxis (not served): the horizontal axis; keeps its position with the axis
// settings. Nothing is drawn.
package com.github.mikephil.charting.components;

public class XAxis extends Axis {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;

    public XAxisPosition getPosition() { return position; }
    public void setPosition(XAxisPosition position) { this.position = position; }
}
