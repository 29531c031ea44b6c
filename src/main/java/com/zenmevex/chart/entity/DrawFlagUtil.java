/*
 * Lets the user grab and drag text flags on the chart. isFlagChecked hit-tests a touch against
 * each flag's label box and marks the first hit as checked and moving on the renderer;
 * resetFlagAxies then feeds the finger position and the matching chart value to that checked flag.
 * checkChs estimates label width so the hit box grows with the text.
 */
package com.zenmevex.chart.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * TODO 判断点击某个标签 .
 * 
 */
public class DrawFlagUtil {
	/**
	 * 
	 * TODO 判断是否点击了标签 .
	 * 
	 * @param mx
	 *            手指点击时X轴点的坐标
	 * @param my
	 *            手指点击时Y轴点的坐标
	 * @param renderer
	 *            画布渲染器
	 * @param cxView
	 *            曲线视图
	 */
	public boolean isFlagChecked(int mx, int my, XYMultipleSeriesRenderer renderer, GraphicalView cxView) {
		// 进行一些数值转换，确保进行计算时在一个单位标准之下
		double yMin = renderer.getYAxisMin();// y轴最小显示值
		double xMin = renderer.getXAxisMin();// x轴最小显示值
		int[] margins = renderer.getMargins();// View的标准边距设置（上，左，下，右）
		int cheight = renderer.getViewHeight();// View的高度
		// Flags are tested in id order and the first hit returns, so where flags overlap the lower
		// id wins.
		for (int i = 0; i < renderer.getFlagCount(); i++) {
			FlagInfo info = renderer.getFlagById(i);
			float tx = (float) ((info.getxValue() - xMin) * renderer.getXPixelValue() + margins[1]);// 标注点x位置像素点
			float ty = (float) (cheight - ((info.getyValue() - yMin) * renderer.getYPixelValue() + margins[0]));// 标注点y位置像素点
			float top = ty - 20;
			// The hit box starts 10 px right of the flag point and ends 50 px plus the text width
			// beyond it, 20 px above and below; text "ab" gives right = tx + 70.
			float right = tx + 50 + DrawFlagUtil.checkChs(info.getText());
			float bottom = ty + 20;
			if (mx > tx + 10 && mx < right) {
				if (my > top && my < bottom) {
					renderer.setCheckedFlagId(i);
					renderer.getFlagById(i).setMove(true);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * TODO 拖动后更新选中标签的位置 .
	 * 
	 * @param cxView
	 *            曲线视图
	 * @param startX
	 *            手指按下时X轴点的坐标
	 * @param startY
	 *            手指按下时Y轴点的坐标
	 * @param mx
	 *            手指当前X轴点的坐标
	 * @param my
	 *            手指当前Y轴点的坐标
	 * @param renderer
	 *            画布渲染器
	 */
	public void resetFlagAxies(GraphicalView cxView, int startX, int startY, int mx, int my,
			XYMultipleSeriesRenderer renderer) {
		double yMin = renderer.getYAxisMin();// y轴显示的最小值
		int[] margins = renderer.getMargins();// 边界值（上、左、下、右）
		int cheight = renderer.getViewHeight();
		int index = renderer.getCheckedFlagId();
		// Nothing happens when no flag is checked or the stored index is out of range.
		if (renderer.getFlagCount() > index && index >= 0) {
			FlagInfo info = renderer.getFlagById(index);// 标记点
			// 求出图中标注在曲线上实际的点
			float x = (float) ((info.getX() - margins[1] - 40) / renderer.getXPixelValue() + renderer.getXAxisMin());
			cheight = cheight - 20;
			float y = (float) ((cheight - info.getY()) / renderer.getYPixelValue() + yMin);
			// The move must exceed 3 px on both axes, so a purely horizontal or vertical drag does
			// not update the flag.
			if (Math.abs(mx - startX) > 3 && Math.abs(my - startY) > 3) {
				renderer.getFlagById(index).addFlagAxis(mx, my, x, y);
				cxView.repaint();
			}
		}
	}

	/**
	 * 
	 * TODO 估算字符串的显示宽度，中文字符按20计，其余按10计 .
	 * 
	 * @param str
	 * @return 估算的宽度
	 */
	public static int checkChs(String str) {
		// Only the basic CJK Unified Ideographs block counts as Chinese.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		boolean result = false;
		int countChs = 0;
		int counteng = 0;
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			result = true;
			sb.append(m.group());
		}
		if (result) {
			countChs = sb.toString().length();
			counteng = countChs * 20;
		}
		// Chinese characters count 20 and all others 10; "温度ab" gives 2 × 20 + 2 × 10 = 60.
		counteng += (str.length() - countChs) * 10;
		return counteng;
	}
}
