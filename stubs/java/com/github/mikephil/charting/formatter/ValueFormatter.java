// Stand-in for MPAndroidChart (not served): turns an axis value into the label that would be shown for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
