/*
 * Stand-in for AChartEngine's series renderer: it keeps the colour and the value-label switch.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	public int color;
	public boolean displayChartValues;

	public void setColor(int color) {
		this.color = color;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}
}
