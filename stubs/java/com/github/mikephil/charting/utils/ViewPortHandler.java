// Stand-in for MPAndroidChart's ViewPortHandler (not served): only the type the renderers take; the stand-in
// chart has no zoom or scroll to keep.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
