/* Stand-in for MPAndroidChart's chart parts (legend, description, axes): styling does nothing. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    /**
     * Ignored here; MPAndroidChart hides a disabled component.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
