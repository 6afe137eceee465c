// Stand-in for MPAndroidChart 3.0 (not served): a vertical axis, on the chart's left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
