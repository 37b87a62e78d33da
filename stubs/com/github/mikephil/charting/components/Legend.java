/* Stand-in for MPAndroidChart's legend: styling does nothing. */
package com.github.mikephil.charting.components;

/**
 * Setters ignored; MPAndroidChart's legend applies them.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setFormToTextSpace(float space) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }
}
