// Stand-in for MPAndroidChart's Description (not served): the chart's description text settings
// (on/off, text size), kept as given. Nothing is drawn.
package com.github.mikephil.charting.components;

public class Description extends ChartComponent {
}
