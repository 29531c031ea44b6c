/*
 * Averages the sample-to-sample rise of one chart line and scales it by 1000 divided by frequency.
 * The no-argument method collects Y values from the renderer's selected X range, or from the whole
 * series, and passes them to the array overload.
 */
package com.zenmevex.zd.entity;

import com.zenmevex.chart.entity.GraphicalChart2D;

import org.achartengine.model.XYSeries;

//平均加速度
public class CalAverageAcceleration {
	
	private GraphicalChart2D  mChart = null;
	private int frequency = 0; //频率
	
	private int lineIndex = 0;   //图表数据中的线段索引号
	

	public CalAverageAcceleration(GraphicalChart2D mChart, int lineIndex, int frequency) {
		this.mChart = mChart;
		this.lineIndex = lineIndex;
		this.frequency = frequency;
	}

	/**
	 * The selection is stored as its first matching index plus a count of matching points, so the
	 * copy below assumes those points sit next to each other in the series. Equal left and right
	 * bounds match nothing and leave an empty array.
	 */
	public double getAverageAcceleration() {
		XYSeries series = mChart.getSeriesAt(lineIndex);
		
		int leftIndex = Integer.MAX_VALUE;
		int rightIndex = 0;
		int n = 0;
		if (mChart.getxyRenderer().isSelectionArea()) {
			float leftValue = mChart.getxyRenderer().getSelectLeftValeus();
			float rightValue = mChart.getxyRenderer().getSelectRightValeus();

			if (leftValue < rightValue) {
				for (int i = 0; i < series.getItemCount(); i++) {
					if ((series.getX(i) >= leftValue)&& (series.getX(i) <= rightValue)) {
						rightIndex++;
						if (leftIndex == Integer.MAX_VALUE)
							leftIndex = i;
					}
				}
			}else if (leftValue > rightValue) {
				for (int i = 0; i < series.getItemCount(); i++) {
					if ((series.getX(i) >= rightValue)&& (series.getX(i) <= leftValue)) {
						rightIndex++;
						if (leftIndex == Integer.MAX_VALUE)
							leftIndex = i;
					}
				}
			}
			n = rightIndex;
		} else {
			n = series.getItemCount();
			leftIndex = 0;
		}
		
		double[] dataArr = new double[n];
		for (int i = 1; i < n + 1; i++) {
			dataArr[i - 1] = series.getY(i + leftIndex - 1);
		}
		return getAverageAcceleration(dataArr) / frequency * 1000;
	}
	
	//相邻数据差值的平均值
	public double getAverageAcceleration(double[] dataY) {
		double vSum = 0.0;
		int n = 0;
		boolean startRecord = false; // 有动作开始记录
		
		// Stopping at length minus 3 keeps dataY[i + 3] in bounds, so arrays shorter than 4 return
		// 0. For 1,2,4,7,7,7,7, recording starts at i=0 and adds rises 1, 2 and 3, then breaks at
		// i=3 on three flat steps and returns 2.
		for (int i = 0; i < dataY.length - 3; i++) {
			// 大于0开始有效
			if (!startRecord) {
				if ((dataY[i + 1] - dataY[i]) > 0 && dataY[i + 2] > 0
						&& dataY[i + 1] > 0 && dataY[i] > 0) {
					startRecord = true;
				}
			}
			if (startRecord) {
				if ((dataY[i + 1] - dataY[i] <= 0.0) && (dataY[i + 2]- dataY[i + 1] <= 0.0) && (dataY[i + 3] - dataY[i + 2] <= 0.0)) {
					break; // 连续三次不再增加，结束循环
				}
				vSum = vSum + dataY[i + 1] - dataY[i];
				n++;
			}
		}
		
		if (n > 0) {
			return vSum / n;
		} else {
			return 0;
		}
	}

}
