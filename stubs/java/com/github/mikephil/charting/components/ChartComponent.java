// Stand-in for MPAndroidChart (not served): the settings that every chart part (axis, legend, description,
// limit line) shares; kept as given so that they can be read back. Nothing is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ChartComponent {
    private boolean enabled = true;
    private float textSize;
    private int textColor;
    private Typeface typeface;
    private float xOffset;
    private float yOffset;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public float getTextSize() { return textSize; }
    public void setTextSize(float textSize) { this.textSize = textSize; }

    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }

    public Typeface getTypeface() { return typeface; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }

    public float getXOffset() { return xOffset; }
    public void setXOffset(float xOffset) { this.xOffset = xOffset; }

    public float getYOffset() { return yOffset; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }
}
