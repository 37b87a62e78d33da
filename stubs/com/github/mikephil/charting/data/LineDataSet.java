/* Stand-in for MPAndroidChart's line data set. */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Ignores width and circles, unlike MPAndroidChart.
 */
public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setLineWidth(float width) {
    }
}
