/* Stand-in for MPAndroidChart's chart data: keeps its data sets; styling does nothing. */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    /**
     * An index out of range throws here, while MPAndroidChart gives null.
     */
    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
