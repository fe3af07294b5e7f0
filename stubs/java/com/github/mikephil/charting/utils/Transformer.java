// Stand-in for MPAndroidChart's Transformer (not served): only the type the renderers take; the stand-in
// chart maps no values to pixels.
package com.github.mikephil.charting.utils;

public class Transformer {
}
