/* Stand-in for MPAndroidChart's y axis. */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
