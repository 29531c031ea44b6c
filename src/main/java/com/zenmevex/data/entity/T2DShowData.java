/*
 * Holds the AChartEngine dataset and renderer for a two-dimensional chart. Both start as new empty
 * objects, so the getters return non-null values unless a setter is given null.
 */
package com.zenmevex.data.entity;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class T2DShowData extends BaseShowData {
	private XYMultipleSeriesDataset xyDataset = null;
	private XYMultipleSeriesRenderer xyRenderer = null;
	
	public T2DShowData(){
		this.xyDataset = new XYMultipleSeriesDataset();
		this.xyRenderer = new XYMultipleSeriesRenderer();
	}
	
	public XYMultipleSeriesDataset getXyDataset() {
		return xyDataset;
	}
	public void setXyDataset(XYMultipleSeriesDataset xyDataset) {
		this.xyDataset = xyDataset;
	}
	public XYMultipleSeriesRenderer getXyRenderer() {
		return xyRenderer;
	}
	public void setXyRenderer(XYMultipleSeriesRenderer renderer) {
		this.xyRenderer = renderer;
	}

}
