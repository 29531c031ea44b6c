/*
 * Estimates a pendulum's swing period from one chart line and derives gravity from it.
 * calAogByData takes the selected X range, or the whole series, and smooths the Y values with a
 * five-point running sum. It then counts sign changes of that sum as zero crossings and turns the
 * span between the first and last crossing into a period. It returns null when there are too few
 * points or crossings.
 */
package com.zenmevex.zd.entity;

import com.zenmevex.chart.entity.GraphicalChart2D;

import org.achartengine.model.XYSeries;

/******************************************** 
 
已知幅值序列，求摆动周期，及重力加速度 g = 4π²L/T²
 
*********************************************/
public class TPeriodANDAog {
	private int frequency;              // 频率
	private double pndLenght;           // 摆长L

	private int lineIndex;              // 图表数据中的线段索引号

	private GraphicalChart2D mChart;                //自定义图表（无右键动作）

	public TPeriodANDAog(GraphicalChart2D mChart, int lineIndex, double pndLenght, int frequency) {
		this.mChart = mChart;
		this.lineIndex = lineIndex;
		this.pndLenght = pndLenght;
		this.frequency = frequency;
	}

	public void setPndLenght(double pndLenght) {
		this.pndLenght = pndLenght;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public AogInfo calAogByData() {
		XYSeries series = mChart.getSeriesAt(lineIndex);
		int leftIndex = Integer.MAX_VALUE;
		int rightIndex = 0;
		int n = 0;
		if (mChart.getxyRenderer().isSelectionArea()) {
			float leftValue = mChart.getxyRenderer().getSelectLeftValeus();
			float rightValue = mChart.getxyRenderer().getSelectRightValeus();

			if (leftValue < rightValue) {
				for (int i = 0; i < series.getItemCount(); i++) {
					if ((series.getX(i) >= leftValue)
							&& (series.getX(i) <= rightValue)) {
						rightIndex++;
						if (leftIndex == Integer.MAX_VALUE)
							leftIndex = i;
					}
				}
			} else if (leftValue > rightValue) {
				for (int i = 0; i < series.getItemCount(); i++) {
					if ((series.getX(i) >= rightValue)
							&& (series.getX(i) <= leftValue)) {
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
		
		if (n > 5 && leftIndex != Integer.MAX_VALUE) {
			double[] dataArr = new double[n - 5];
			for (int i = 5; i < n; i++) {
				int index = (i + leftIndex);
				// dataArr[k] is the sum of Y at leftIndex+k through leftIndex+k+4, so the array
				// has n-5 entries and short noise is damped before the sign tests.
				dataArr[i - 5] = series.getY(index - 5) + series.getY(index - 4) + series.getY(index - 3) + series.getY(index - 2) + series.getY(index - 1);
			}

			int startIndex = 0;  //开头0点
			int endIndex = 0;    //结束0点
			int endCount = 0;    //0点个数
			boolean hasStart = false;
			for (int i = 0; i < n - 6; i++) {                      
				if ((dataArr[i] > 0 && dataArr[i + 1] <= 0)|| (dataArr[i] < 0 && dataArr[i + 1] >= 0)) {
					if (!hasStart) {
						endCount++; //0点个数
						startIndex = i; //开头0点
						hasStart = true;
					} else {
						endCount++; //0点个数
					}

					endIndex = i; //当前结束0点
					// Together with the loop's own increment, this resumes the scan six samples
					// later, so jitter right around one crossing is not counted twice.
					i += 5;
				}
			}
			if (endCount > 1) {
				// Consecutive crossings are half a period apart, so endCount-1 crossings span
				// (endCount-1)/2 periods. Crossings at 0, 10 and 20 with frequency 100 give 2000 /
				// 1 / 1000 = 2.0.
				double period = ((endIndex - startIndex) * frequency)/((endCount - 1) / 2.0) / 1000.0;
				// With pndLenght 100 and period 2.0 this is 1 × 39.478 / 4 ≈ 9.87.
				double aog = pndLenght / 100.0 * (4 * Math.PI * Math.PI) / period / period;
				return new AogInfo(period, aog);
			}
		}
		return null;
	}
}
