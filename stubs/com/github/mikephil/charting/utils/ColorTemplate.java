/* Stand-in for MPAndroidChart's colour palettes, with colours of its own. */
package com.github.mikephil.charting.utils;

/**
 * Charts coloured from these arrays show other colours than MPAndroidChart's same-named palettes
 * would.
 */
public class ColorTemplate {
    public static final int[] JOYFUL_COLORS = {0xFFE91E63, 0xFFFFC107, 0xFF8BC34A, 0xFF03A9F4, 0xFF9C27B0};
    public static final int[] COLORFUL_COLORS = {0xFFF44336, 0xFFFF9800, 0xFFCDDC39, 0xFF009688, 0xFF3F51B5};
    public static final int[] MATERIAL_COLORS = {0xFF2196F3, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF5722};
    public static final int[] PASTEL_COLORS = {0xFFF8BBD0, 0xFFC5E1A5, 0xFFB3E5FC, 0xFFFFF59D, 0xFFD1C4E9};
    public static final int[] VORDIPLOM_COLORS = {0xFFA5D6A7, 0xFFFFCC80, 0xFF90CAF9, 0xFFEF9A9A, 0xFFE6EE9C};
    public static final int[] LIBERTY_COLORS = {0xFF80CBC4, 0xFF4DB6AC, 0xFF26A69A, 0xFF00897B, 0xFF00695C};
}
