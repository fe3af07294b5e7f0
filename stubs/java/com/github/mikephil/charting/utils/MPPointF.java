// Stand-in for MPAndroidChart's MPPointF (not served): a point; as a label's anchor, the fractions of the
// label's width and height that sit at the drawing position.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
