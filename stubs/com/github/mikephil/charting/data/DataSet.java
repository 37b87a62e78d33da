/* Stand-in for MPAndroidChart's data set: keeps its entries; styling does nothing. */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> values;

    /**
     * The label is ignored, unlike MPAndroidChart, which keeps it.
     */
    public DataSet(List<T> values, String label) {
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }

    public void setColor(int color) {
    }

    public void setColors(List<Integer> colors) {
    }

    public void setValueTextColor(int color) {
    }
}
