// Stand-in for MPAndroidChart 3.0 (not served): the row of data set labels under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
