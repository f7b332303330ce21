/*
 * Stand-in for AChartEngine's bar chart: only the chart type that the app names.
 */
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT
	}
}
