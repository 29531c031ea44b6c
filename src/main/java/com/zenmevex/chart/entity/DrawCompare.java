/*
 * Handles a draggable pair of red reference lines on the chart. isSelectXorY decides from a touch
 * whether the vertical line, the horizontal line or both are grabbed; drawRenferenceLine turns the
 * finger position into axis values stored on the renderer and repaints; drawWithFingerClick then
 * draws the lines and their value labels at those values. The clickX and clickY flags set by the
 * hit test choose which value a drag updates, and clickPostX and clickPostY carry the latest pixel
 * position between calls.
 */
package com.zenmevex.chart.entity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zenmevex.util.NumberUtils;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * TODO 选择参考线 .
 */
public class DrawCompare {
	/**
	 * Y轴值 .
	 */
	private float yAxiesValue = 0;
	/**
	 * X轴值 .
	 */
	private float xAxiesValue = 0;
	/**
	 * X轴字体大小 .
	 */
	private int longtitudeFontSize = 12;
	/**
	 * Y轴字体大小 .
	 */
	private int latitudeFontSize = 12;
	/**
	 * 控制Y轴的显示位置 .
	 */
	private float axisMarginLeft = 52;
	/**
	 * 控制X轴的显示位置 .
	 */
	private float axisMarginBottom = 16;
	/**
	 * 显示X轴实线 .
	 */
	private boolean displayAxisXTitle = true;
	/**
	 * 显示Y轴实线 .
	 */
	private boolean displayAxisYTitle = true;
	/**
	 * 显示X轴参考线 .
	 */
	private boolean displayCrossXOnTouch = true;
	/**
	 * 显示Y轴参考线 .
	 */
	private boolean displayCrossYOnTouch = true;
	/**
	 * 手指点击屏幕时的X坐标 .
	 */
	private float clickPostX = 0;
	/**
	 * 手指点击屏幕时的Y坐标 .
	 */
	private float clickPostY = 0;
	/**
	 * 选中X轴下的参考线 .
	 */
	private boolean clickX = true;
	/**
	 * 选中Y轴下的参考线 .
	 */
	private boolean clickY = true;

	/**
	 * 
	 * TODO 实时画出参考线 .
	 * 
	 * @param event
	 *            手指滑动事件
	 * @param renderer
	 *            用来获得自定义控件的信息
	 * @param cxView
	 *            图表构建的视图容器
	 * @param nowPointX
	 *            手指所在的x坐标
	 * @param nowPointY
	 *            手指所在的y坐标
	 */
	public void drawRenferenceLine(MotionEvent event, XYMultipleSeriesRenderer renderer, GraphicalView cxView,
			float nowPointX, float nowPointY) {
		// Only single-finger moves update the lines; multi-touch moves are ignored.
		int pointCount = event.getPointerCount();
		if (pointCount == 1) {
			clickPostX = nowPointX;
			clickPostY = nowPointY;
			double yMin = renderer.getYAxisMin();// y轴显示的最小值
			double xMin = renderer.getXAxisMin();// x轴显示的最小值
			int[] margins = renderer.getMargins();
			// 像素点转换为坐标值
			float object = (float) ((clickPostX - margins[1]) / renderer.getXPixelValue() + xMin);
			// Screen y grows downward, so y is measured up from the view height, with the top
			// margin added.
			float ruler = (float) ((renderer.getViewHeight() - clickPostY + margins[0])
					/ renderer.getYPixelValue() + yMin);
			// Only the line picked by isSelectXorY moves; both move while both flags are set,
			// which is also their initial state.
			if (clickX) {
				renderer.setCompareXValeus(object);
			}
			if (clickY) {
				renderer.setCompareYValeus(ruler);
			}
			cxView.repaint();
		}
	}

	/**
	 * 
	 * TODO 实时画出手指在坐标轴上拖动的线条 .
	 * 
	 * @param canvas
	 *            画布
	 * @param cwidth
	 *            控件的宽度
	 * @param cheight
	 *            控件的高度
	 * @param viewHeight
	 *            图表区域的高度
	 * @param renderer
	 *            图表的渲染器，获取控件的相关信息
	 * @param nowPointX
	 *            手指滑动时实时的x点
	 * @param nowPointY
	 *            手指滑动时实时的Y点
	 */
	public void drawWithFingerClick(Canvas canvas, int cwidth, int cheight, int viewHeight,
			XYMultipleSeriesRenderer renderer, float nowPointX, float nowPointY) {
		Paint referP = new Paint();
		referP.setColor(Color.RED);
		float cx = cwidth - 2;
		float cy = cheight - 2;
		double yMin = renderer.getYAxisMin();// y轴显示的最小值
		double xMin = renderer.getXAxisMin();// x轴显示的最小值
		int[] margins = renderer.getMargins();
		// Stored values are turned back into pixels, the inverse of drawRenferenceLine's mapping
		// but using the viewHeight argument as the height.
		clickPostX = (float) ((nowPointX - xMin) * renderer.getXPixelValue() + margins[1]);
		clickPostY = (float) (margins[0] + viewHeight - (nowPointY - yMin) * renderer.getYPixelValue());
		if (displayAxisXTitle) {// 显示X轴的实线
			// Pulling cy up by the bottom axis margin makes the vertical line stop above the
			// x-axis label band.
			cy -= axisMarginBottom;
			if (clickPostX > 0 && clickPostY > 0 && displayCrossXOnTouch) {// 显示X轴手指拖动的参考线
				// The label box is centered on the line and five font sizes wide, 60 px at size
				// 12.
				drawAlphaTextBox(new PointF(clickPostX - longtitudeFontSize * 5.0F / 2.0F, cy + 2), new PointF(clickPostX
						+ longtitudeFontSize * 5.0F / 2.0F, cy + axisMarginBottom - 1),
						getAxisXGraduate(clickPostX, renderer), longtitudeFontSize, canvas);
			}
		}
		if (displayAxisYTitle) {// 显示Y轴的实线
			cx -= axisMarginLeft;
			if (clickPostX > 0 && clickPostY > 0 && displayCrossYOnTouch) {// 显示Y轴手指拖动的参考线
				// The y label sits 20 px above clickPostY, the same offset the horizontal line is
				// drawn with below.
				drawAlphaTextBox(new PointF(1, clickPostY - 20 - latitudeFontSize / 2.0F), new PointF(axisMarginLeft,
						clickPostY - 20 + latitudeFontSize / 2.0F), getAxisYGraduate(clickPostY - 20, renderer,
						viewHeight), latitudeFontSize, canvas);
			}
		}

		// The vertical line is hidden once it lies 25 px or more left of the plot's left margin.
		if (clickPostX > margins[1] - 25 && displayCrossXOnTouch) {// 此if语句用来控制手指拖动时参考线超出X轴范围不显示
			// 显示手指拖动的竖线
			canvas.drawLine(clickPostX, 1, clickPostX, cy, referP);
		}
		// The horizontal line is hidden once clickPostY reaches 43 px below the control height.
		if (clickPostY < cheight + 43 && displayCrossYOnTouch) {// 控制Y轴超出显示范围参考线不显示
			// 显示手指拖动的横线
			canvas.drawLine(axisMarginLeft, clickPostY - 20, axisMarginLeft + cx, clickPostY - 20, referP);
		}
	}

	/**
	 * 
	 * TODO 得到X轴滑动时的数值. 求出参考线位置并取到x轴滑动时对应坐标的刻度值
	 * 
	 * @param nowPointX
	 *            参考线的x像素坐标
	 * @return String 对应坐标的刻度值
	 */
	private String getAxisXGraduate(float nowPointX, XYMultipleSeriesRenderer renderer) {
		// Besides returning the formatted value, this records it in xAxiesValue.
		float object = (float) ((nowPointX - renderer.getMargins()[1]) / renderer.getXPixelValue() + renderer
				.getXAxisMin());
		xAxiesValue = object;
		return NumberUtils.formatValue(object, ChartConstant.DEFAULT_FORMAT_STRING);
	}

	/**
	 * 
	 * TODO 得到Y轴滑动时的数值. 求出参考线位置并取到y轴滑动时对应坐标的刻度值
	 * 
	 * @param cheight
	 *            控件的高度
	 * @return String 对应坐标的刻度值
	 */
	private String getAxisYGraduate(float nowPointY, XYMultipleSeriesRenderer renderer, int cheight) {
		double yMin = renderer.getYAxisMin();// y轴显示的最小值
		// Maps from the passed height with no top margin, unlike drawRenferenceLine, which adds
		// it.
		float ruler = (float) ((cheight - nowPointY) / renderer.getYPixelValue() + yMin);
		yAxiesValue = ruler;
		return NumberUtils.formatValue(ruler, ChartConstant.DEFAULT_FORMAT_STRING);
	}

	/**
	 * 
	 * TODO 在当前视图上画矩形 .
	 * 
	 * @param topLeft
	 *            左上角的点
	 * @param bottomRight
	 *            右下角的点
	 * @param text
	 *            矩形框中刻度值显示的数值
	 * @param labelTextSize
	 *            显示数值大小
	 * @param canvas
	 *            画布
	 */
	private void drawAlphaTextBox(PointF topLeft, PointF bottomRight, String text, int labelTextSize, Canvas canvas) {
		Paint paint = new Paint();
		// The box fill is transparent, so only the black text shows, drawn with its baseline at
		// the box's bottom-left corner.
		paint.setColor(Color.TRANSPARENT);
		Paint label = new Paint();
		label.setColor(Color.BLACK);
		label.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y), 20, 20, paint);
		canvas.drawText(text, topLeft.x, bottomRight.y, label);
	}

	/**
	 * 
	 * TODO 用于确定手指附近点是否为参考线所在位置 .
	 * 
	 * @param x
	 *            手指的X坐标
	 * @param y
	 *            手指的Y坐标
	 * @return true选中了X或Y轴的参考线 false否则
	 */
	public boolean isSelectXorY(float x, float y, XYMultipleSeriesRenderer renderer) {
		int[] margins = renderer.getMargins();
		float cheight = renderer.getViewHeight();// 控件的高度
		double yMin = renderer.getYAxisMin();// y轴显示的最小值
		double xMin = renderer.getXAxisMin();// x轴显示的最小值
		// The current reference lines in pixels, rebuilt from the compare values kept on the
		// renderer.
		float cx = (float) ((renderer.getCompareXValeus() - xMin) * renderer.getXPixelValue() + margins[1]);
		float cy = (float) (cheight + margins[0] - (renderer.getCompareYValeus() - yMin)
				* renderer.getYPixelValue());
		// With a 20 px tolerance each way, the checks below leave exactly these outcomes: near
		// only the vertical line sets clickX alone, near only the horizontal line sets clickY
		// alone, near both sets both, near neither clears both.
		if (cx > x - 20 && cx < x + 20) {
			if (!(cy > y - 20) || !(cy < y + 20)) {
				clickY = false;
				clickX = true;
			}
		}
		if (cy > y - 20 && cy < y + 20) {
			if (!(cx > x - 20) || !(cx < x + 20)) {
				clickX = false;
				clickY = true;
			}
		}
		if (!(cx > x - 20) || !(cx < x + 20) || (cy > y - 20 && cy < y + 20)) {
			clickX = false;
		}
		if (!(cy > y - 20) || !(cy < y + 20) || (cx > x - 20 && cx < x + 20)) {
			clickY = false;
		}
		if (cx > x - 20 && cx < x + 20 && cy > y - 20 && cy < y + 20) {
			clickX = true;
			clickY = true;
		}
		// True when at least one line was grabbed.
		if (clickX || clickY) {
			return true;
		} else {
			return false;
		}
	}
}
