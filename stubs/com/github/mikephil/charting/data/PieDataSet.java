/* Stand-in for MPAndroidChart's pie data set. */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Ignores spacing and shift, unlike MPAndroidChart.
 */
public class PieDataSet extends DataSet<PieEntry> {
    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}
