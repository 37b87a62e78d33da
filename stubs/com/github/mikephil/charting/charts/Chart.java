/*
 * Stand-in for MPAndroidChart, which no registry here serves: a chart is a plain View that keeps
 * the data, legend and description it is given and draws nothing; styling calls do nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart<D> extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private D data;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        this.data = data;
    }

    public D getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Does nothing here; MPAndroidChart's chart animates its drawing along x.
     */
    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }
}
