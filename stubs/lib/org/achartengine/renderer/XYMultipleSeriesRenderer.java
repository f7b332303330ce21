/*
 * Stand-in for AChartEngine's chart renderer. Nothing is drawn: it keeps the series renderers,
 * titles, axis range and text labels that the app sets; the purely visual settings (colours,
 * sizes, zoom and pan) are accepted and dropped.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	public enum Orientation {
		HORIZONTAL
	}

	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	public String chartTitle, xTitle, yTitle;
	public double xAxisMin, xAxisMax, yAxisMin, yAxisMax;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public void setOrientation(Orientation orientation) {
	}

	/**
	 * This and setYLabels drop the count in this stub, unlike AChartEngine, where the count sets
	 * about how many labels that axis draws.
	 */
	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setMarginsColor(int color) {
	}

	public void setBarWidth(float width) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setInScroll(boolean inScroll) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setExternalZoomEnabled(boolean enabled) {
	}

	public void setAxesColor(int color) {
	}

	public void setLabelsColor(int color) {
	}
}
