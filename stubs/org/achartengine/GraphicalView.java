/*
 * Stand-in replacement for the charting library that was built into the app (a modified
 * achartengine, served nowhere): the chart view. It draws the axes, grid, labels, titles, every
 * line in its own style, the integral regions, and through the app's own helpers the selection
 * band, the reference cross and the flags; it takes data in, fits the axes, renders to a bitmap,
 * and does the touch work the chart buttons switch on.
 *
 * Coordinates: margins = {top, left, bottom, right}; viewWidth/viewHeight are the plot area in
 * px (a band under it holds the x labels and title); xPixelValue = viewWidth / (xMax - xMin) and
 * yPixelValue = viewHeight / (yMax - yMin);
 * px = margins[1] + (x - xMin) * xPixelValue, py = margins[0] + viewHeight - (y - yMin) * yPixelValue.
 * The metrics live on the renderer, where the app's helpers read them.
 */
package org.achartengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zenmevex.chart.activity.FlagSetUpActivity;
import com.zenmevex.chart.entity.CalculateIntegralArea;
import com.zenmevex.chart.entity.DrawCompare;
import com.zenmevex.chart.entity.DrawFlagUtil;
import com.zenmevex.chart.entity.FilterPointsClass;
import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.chart.entity.IntegralInfoEntity;
import com.zenmevex.chart.entity.SelectAreaUtil;
import com.zenmevex.chart.entity.XYValueInfo;
import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.device.protocol.CCDDataInfo;
import com.zenmevex.device.protocol.XYDataItem;
import com.zenmevex.util.CalculateDataTableUntil;
import com.zenmevex.util.NumberUtils;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

    /** Request (and result) code of FlagSetUpActivity. */
    private static final int FLAG_SET_UP = 18;
    /** Finger travel in px below which a touch counts as a tap. */
    private static final int TAP_SLOP = 10;
    /** Distance in px within which a finger grabs a selection edge. */
    private static final int EDGE_SLOP = 30;

    private static final int NONE = 0, FLAG = 1, REFERENCE = 2, DRAW = 3, SELECT = 4, PAN = 5, ZOOM = 6;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;

    private final SelectAreaUtil selectAreaUtil = new SelectAreaUtil();
    private final DrawCompare drawCompare = new DrawCompare();
    private final DrawFlagUtil drawFlagUtil = new DrawFlagUtil();
    private final FilterPointsClass filterPoints = new FilterPointsClass();
    /** Integral points in data units with the point count they were taken from (see integralPoints). */
    private final Map<IntegralInfoEntity, double[]> integralCache = new WeakHashMap<IntegralInfoEntity, double[]>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap = null;

    private int touchMode = NONE;
    private float downX, downY, lastX, lastY;
    private boolean moved;
    private float pinchDx, pinchDy;
    private double[] pinchRange;

    /** A new chart with the default renderer and dataset, each holding the placeholder at index 0. */
    public GraphicalView(Context context) {
        this(context, new XYMultipleSeriesDataset(), new XYMultipleSeriesRenderer());
        dataset.addSeries(new XYSeries(""));
        renderer.addSeriesRenderer(new XYSeriesRenderer());
    }

    /** A chart on the given (restored) dataset and renderer, used as they are. */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesRenderer getXyRenderer() {
        return renderer;
    }

    public XYMultipleSeriesDataset getXyDataset() {
        return dataset;
    }

    // ---------------------------------------------------------------- metrics and conversions

    public float getXPixelValue() {
        return renderer.getXPixelValue();
    }

    public void setXPixelValue(float xPixelValue) {
        renderer.setXPixelValue(xPixelValue);
    }

    public float getYPixelValue() {
        return renderer.getYPixelValue();
    }

    public void setYPixelValue(float yPixelValue) {
        renderer.setYPixelValue(yPixelValue);
    }

    public int getViewWidth() {
        return renderer.getViewWidth();
    }

    public void setViewWidth(int viewWidth) {
        renderer.setViewWidth(viewWidth);
    }

    public int getViewHeight() {
        return renderer.getViewHeight();
    }

    public void setViewHeight(int viewHeight) {
        renderer.setViewHeight(viewHeight);
    }

    /** Derives the plot size and the px-per-unit scales from the view size, margins and ranges. */
    private void updateMetrics() {
        int[] m = renderer.getMargins();
        int w = Math.max(0, getWidth() - m[1] - m[3]);
        int h = Math.max(0, getHeight() - m[0] - m[2] - bottomBand());
        renderer.setViewWidth(w);
        renderer.setViewHeight(h);
        renderer.setXPixelValue((float) (w / (renderer.getXAxisMax() - renderer.getXAxisMin())));
        renderer.setYPixelValue((float) (h / (renderer.getYAxisMax() - renderer.getYAxisMin())));
    }

    /** Height under the plot for the x labels and the x title. */
    private int bottomBand() {
        return (int) (renderer.getLabelsTextSize() + renderer.getAxisTitleTextSize() + 12);
    }

    public float toPixelX(double x) {
        return (float) (renderer.getMargins()[1] + (x - renderer.getXAxisMin()) * renderer.getXPixelValue());
    }

    public float toPixelY(double y) {
        return (float) (renderer.getMargins()[0] + renderer.getViewHeight()
                - (y - renderer.getYAxisMin()) * renderer.getYPixelValue());
    }

    public double toDataX(float px) {
        return (px - renderer.getMargins()[1]) / renderer.getXPixelValue() + renderer.getXAxisMin();
    }

    public double toDataY(float py) {
        return (renderer.getMargins()[0] + renderer.getViewHeight() - py) / renderer.getYPixelValue()
                + renderer.getYAxisMin();
    }

    // ---------------------------------------------------------------- redraw, sizing, bitmap

    /** Redraws from any thread. */
    public void repaint() {
        updateMetrics();
        postInvalidate();
    }

    public void addInvalidRegion(Rect rect) {
        invalidate(rect);
    }

    /**
     * The chart shrinks through its layout weight when the data table opens, and its plot size
     * follows onSizeChanged, so the table width is not needed here.
     */
    public void setListViewWidth(int width) {
    }

    /** Full screen resizes the view itself (onSizeChanged), so the title bar height is not needed. */
    public void setScreenHight(int height) {
    }

    public void setScreenWidth(int width) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMetrics();
    }

    /** The chart as a view-sized bitmap, kept until recyleBitmap or the next call. */
    public Bitmap toBitmap() {
        recyleBitmap();
        // Unlike achartengine, whose toBitmap hands back the view's drawing cache, this stub draws
        // into a fresh bitmap and recycles the one from the previous call, so a bitmap taken
        // earlier cannot be drawn after toBitmap runs again.
        bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void recyleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    // ---------------------------------------------------------------- data in

    /**
     * Appends the sensor nodes not yet plotted to every sensor line (type 0) from
     * BaseActivity.columnsDataMap, by the line's columns: "timestamp@v" plots v against time in s,
     * "count@v" against the sample number, two columns are paired by timestamp, a column against
     * itself gives y = x. Then widens the axes to the new points.
     */
    public void addData() {
        double[] box = emptyBox();
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int i = 1; i < count; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            if (r.getDataType() == 0) {
                appendColumnData(dataset.getSeriesAt(i), r.getxDataColumn(), r.getyDataColumn(), box);
            }
        }
        widenAxes(box);
        repaint();
    }

    private void appendColumnData(XYSeries series, String xColumn, String yColumn, double[] box) {
        boolean isTime = xColumn.startsWith("timestamp@");
        boolean isCount = xColumn.startsWith("count@");
        String xName = isTime ? xColumn.substring("timestamp@".length())
                : isCount ? xColumn.substring("count@".length()) : xColumn;
        DataTable xTable = BaseActivity.columnsDataMap.get(xName);
        DataTable yTable = BaseActivity.columnsDataMap.get(yColumn);
        if (xTable == null || yTable == null) {
            return;
        }
        int from = series.getItemCount();
        if (isTime || isCount || xName.equals(yColumn)) {
            List<DataNode> nodes = yTable.getfDataLinked();
            if (from >= nodes.size()) {
                return;
            }
            for (ListIterator<DataNode> it = nodes.listIterator(from); it.hasNext(); ) {
                DataNode node = it.next();
                double x = isTime ? node.getTimestamp() / 1000000.0 : isCount ? node.getCount() : node.getValue();
                add(series, x, node.getValue(), box);
            }
        } else {
            CalculateDataTableUntil pairs = new CalculateDataTableUntil();
            pairs.getCalculateDataTable(xTable, yTable);
            if (from >= pairs.getCurYList().size()) {
                return;
            }
            ListIterator<DataNode> xs = pairs.getCurXList().listIterator(from);
            for (ListIterator<DataNode> ys = pairs.getCurYList().listIterator(from); ys.hasNext(); ) {
                add(series, xs.next().getValue(), ys.next().getValue(), box);
            }
        }
    }

    /** Appends one point to line seriesIndex and widens the axes to it. */
    public void addPointData(int seriesIndex, double x, double y) {
        if (seriesIndex >= dataset.getSeriesCount()) {
            return;
        }
        double[] box = emptyBox();
        add(dataset.getSeriesAt(seriesIndex), x, y, box);
        widenAxes(box);
        repaint();
    }

    /**
     * One whole sound capture (samples already centred on 0), sampled at 30 kHz: single channel,
     * sample n goes into line 1 at x = n / 30 ms; dual, the samples alternate between lines 1 and
     * 2, the k-th of each line at x = k / 15 ms. Replaces the lines' points and fits the axes.
     */
    public void addSoundData(ArrayList<Integer> samples, boolean dual) {
        int lines = dual ? 2 : 1;
        if (dataset.getSeriesCount() <= lines) {
            return;
        }
        for (int c = 1; c <= lines; c++) {
            XYSeries series = dataset.getSeriesAt(c);
            synchronized (series) {
                series.clear();
                for (int n = c - 1; n < samples.size(); n += lines) {
                    series.add((n / lines) / (30.0 / lines), samples.get(n));
                }
            }
        }
        zoomReset();
        repaint();
    }

    /** Replaces line 1 with the CCD frame (x = pixel position, y = AD value) and widens the axes. */
    public void addCCDData(CCDDataInfo info) {
        if (dataset.getSeriesCount() < 2) {
            return;
        }
        ArrayList<XYDataItem> items = info.getPointList();
        XYSeries series = dataset.getSeriesAt(1);
        double[] box = emptyBox();
        synchronized (series) {
            series.clear();
            for (XYDataItem item : items) {
                add(series, item.getX(), item.getY(), box);
            }
        }
        widenAxes(box);
        repaint();
    }

    private static double[] emptyBox() {
        return new double[]{Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
    }

    private static void grow(double[] box, double x, double y) {
        if (isFinite(x) && isFinite(y)) {
            box[0] = Math.min(box[0], x);
            box[1] = Math.max(box[1], x);
            box[2] = Math.min(box[2], y);
            box[3] = Math.max(box[3], y);
        }
    }

    private static void add(XYSeries series, double x, double y, double[] box) {
        series.add(x, y);
        grow(box, x, y);
    }

    private static boolean isFinite(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v);
    }

    /** Widens any axis the box reaches past, leaving a tenth of the new range beyond it. */
    private void widenAxes(double[] box) {
        if (box[0] > box[1]) {
            return;
        }
        double xPad = (Math.max(box[1], renderer.getXAxisMax()) - Math.min(box[0], renderer.getXAxisMin())) * 0.1;
        double yPad = (Math.max(box[3], renderer.getYAxisMax()) - Math.min(box[2], renderer.getYAxisMin())) * 0.1;
        if (box[0] < renderer.getXAxisMin()) {
            renderer.setXAxisMin(box[0] - xPad);
        }
        if (box[1] > renderer.getXAxisMax()) {
            renderer.setXAxisMax(box[1] + xPad);
        }
        if (box[2] < renderer.getYAxisMin()) {
            renderer.setYAxisMin(box[2] - yPad);
        }
        if (box[3] > renderer.getYAxisMax()) {
            renderer.setYAxisMax(box[3] + yPad);
        }
    }

    /** Empties every line; the lines and their renderers stay. */
    public void clearChartData() {
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            dataset.getSeriesAt(i).clear();
        }
    }

    /** Removes every line after the placeholder. */
    public void clearLineData() {
        for (int i = dataset.getSeriesCount() - 1; i >= 1; i--) {
            dataset.removeSeries(i);
        }
        for (int i = renderer.getSeriesRendererCount() - 1; i >= 1; i--) {
            renderer.removeSeriesRenderer(renderer.getSeriesRendererAt(i));
        }
    }

    /** Undoes zoom and pan before a new capture: the axes fit the data again. */
    public void smoothReset() {
        zoomReset();
    }

    /** Fits the axes to all points, with a twentieth of each range as padding. */
    public void zoomReset() {
        double[] box = emptyBox();
        for (int i = 1; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            synchronized (series) {
                for (int k = 0; k < series.getItemCount(); k++) {
                    grow(box, series.getX(k), series.getY(k));
                }
            }
        }
        if (box[0] > box[1]) {
            return;
        }
        double xPad = box[1] > box[0] ? (box[1] - box[0]) * 0.05 : 1;
        double yPad = box[3] > box[2] ? (box[3] - box[2]) * 0.05 : 1;
        renderer.setRange(new double[]{box[0] - xPad, box[1] + xPad, box[2] - yPad, box[3] + yPad});
        updateMetrics();
    }

    /** Sets up the new blank renderer of a fitted line: index, type 2, source line, fit type, name, colour. */
    public void setFittingRenderer(int fitIndex, int fitType, int fatherPosition) {
        XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(fitIndex);
        XYSeriesRenderer father = (XYSeriesRenderer) renderer.getSeriesRendererAt(fatherPosition);
        r.setPosition(fitIndex);
        r.setDataType(2);
        r.setNhLineFatherId(fatherPosition);
        r.setNhLineStyle(fitType);
        r.setLineName(dataset.getSeriesAt(fitIndex).getTitle());
        r.setLineColor(father.getLineColor());
        r.setDataPointColor(father.getLineColor());
        r.setLineVisible(true);
        r.setDataPointVisible(false);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unlike achartengine, where XYChart also draws the chart title and the legend and the
        // view draws zoom buttons when they are set visible, this stub draws none of these.
        updateMetrics();
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0];
        float right = left + renderer.getViewWidth(), bottom = top + renderer.getViewHeight();
        paint.reset();
        paint.setAntiAlias(true);
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // Axis lines and tick labels are drawn whatever the renderer's show-axes and show-labels
        // settings, which achartengine honours.
        drawAxes(canvas, left, top, right, bottom);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int i = 1; i < count; i++) {
            XYSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            float[] points;
            synchronized (series) {
                points = new float[series.getItemCount() * 2];
                for (int k = 0; k < points.length / 2; k++) {
                    double x = series.getX(k), y = series.getY(k);
                    boolean finite = isFinite(x) && isFinite(y);
                    points[2 * k] = finite ? clampPx(toPixelX(x)) : Float.NaN;
                    points[2 * k + 1] = finite ? clampPx(toPixelY(y)) : Float.NaN;
                }
            }
            if (r.isFillBelowLine()) {
                drawIntegrals(canvas, series, points);
            }
            drawSeries(canvas, r, points, left, right);
        }
        canvas.restore();

        if (renderer.isSelectionArea()) {
            canvas.save();
            canvas.clipRect(left, 0, right, bottom);
            paint.reset();
            selectAreaUtil.drawSelect(getContext(), canvas, paint, renderer.getXPixelValue(),
                    (float) (renderer.getSelectLeftValeus() - renderer.getXAxisMin()),
                    (float) (renderer.getSelectRightValeus() - renderer.getXAxisMin()),
                    m[1], (int) bottom, m[2], m[0], renderer);
            canvas.restore();
        }
        if (renderer.isReferenceLine()) {
            drawCompare.drawWithFingerClick(canvas, getWidth(), getHeight(), renderer.getViewHeight(), renderer,
                    renderer.getCompareXValeus(), renderer.getCompareYValeus());
        }
        for (int i = 0; i < renderer.getFlagCount(); i++) {
            FlagInfo flag = renderer.getFlagById(i);
            flag.drawMoveFlag(canvas, renderer.getViewHeight(), renderer, flag.getxValue(), flag.getyValue(),
                    renderer.getXPixelValue(), renderer.getYPixelValue(), m,
                    (float) renderer.getXAxisMin(), (float) renderer.getYAxisMin());
        }
    }

    /** Keeps far-off pixels (a fit near its pole) within a range the canvas handles. */
    private static float clampPx(float v) {
        return Math.max(-100000f, Math.min(100000f, v));
    }

    /** Grid, axis lines, tick labels and titles. */
    private void drawAxes(Canvas canvas, float left, float top, float right, float bottom) {
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);

        double step = tickStep(xMax - xMin, renderer.getXLabels());
        String format = tickFormat(step);
        paint.setTextAlign(renderer.getXLabelsAlign());
        for (int k = 0; step > 0 && k <= 100; k++) {
            double v = Math.ceil(xMin / step) * step + k * step;
            if (v > xMax + step * 1e-6) {
                break;
            }
            float px = toPixelX(v);
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(px, top, px, bottom, paint);
            }
            paint.setColor(renderer.getXLabelsColor());
            canvas.drawText(label(v, step, format), px, bottom + textSize + 4, paint);
        }

        step = tickStep(yMax - yMin, renderer.getYLabels());
        format = tickFormat(step);
        paint.setTextAlign(renderer.getYLabelsAlign());
        for (int k = 0; step > 0 && k <= 100; k++) {
            double v = Math.ceil(yMin / step) * step + k * step;
            if (v > yMax + step * 1e-6) {
                break;
            }
            float py = toPixelY(v);
            if (renderer.isShowGridY()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, py, right, py, paint);
            }
            paint.setColor(renderer.getYLabelsColor());
            canvas.drawText(label(v, step, format), left - 4, py + textSize / 3, paint);
        }

        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        float titleSize = renderer.getAxisTitleTextSize();
        paint.setTextSize(titleSize);
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(renderer.getXTitle(), (left + right) / 2, bottom + textSize + titleSize + 8, paint);
        canvas.save();
        canvas.rotate(-90, titleSize, (top + bottom) / 2);
        canvas.drawText(renderer.getYTitle(), titleSize, (top + bottom) / 2, paint);
        canvas.restore();
    }

    /** A 1, 2 or 5 times a power of ten step giving about count ticks over range; 0 when none fits. */
    private static double tickStep(double range, int count) {
        if (!(range > 0) || Double.isInfinite(range) || count <= 0) {
            return 0;
        }
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / magnitude;
        return magnitude * (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10);
    }

    private static String tickFormat(double step) {
        int decimals = step > 0 ? (int) Math.min(10, Math.max(0, Math.ceil(-Math.log10(step)))) : 0;
        StringBuilder format = new StringBuilder("0");
        for (int i = 0; i < decimals; i++) {
            format.append(i == 0 ? ".0" : "0");
        }
        return format.toString();
    }

    private static String label(double v, double step, String format) {
        return NumberUtils.formatValue(Math.abs(v) < step * 1e-6 ? 0 : v, format);
    }

    /** The line, then its points, in the renderer's style; non-finite points break the line. */
    private void drawSeries(Canvas canvas, XYSeriesRenderer r, float[] points, float left, float right) {
        paint.reset();
        paint.setAntiAlias(true);
        if (r.isLineVisible() && points.length >= 4) {
            paint.setColor(r.getLineColor());
            paint.setStrokeWidth(r.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            if (r.getLineStyle() == 1) {
                paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            }
            path.reset();
            boolean open = false;
            for (int k = 0; k < points.length; k += 2) {
                if (Float.isNaN(points[k]) || Float.isNaN(points[k + 1])) {
                    open = false;
                } else if (open) {
                    path.lineTo(points[k], points[k + 1]);
                } else {
                    path.moveTo(points[k], points[k + 1]);
                    open = true;
                }
            }
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
        }
        if (r.isDataPointVisible()) {
            int style = r.getDataPointStyle();
            float s = r.getDataPointSize();
            paint.setColor(r.getDataPointColor());
            paint.setStrokeWidth(1);
            paint.setStyle(style % 2 == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int k = 0; k < points.length; k += 2) {
                float x = points[k], y = points[k + 1];
                if (Float.isNaN(x) || Float.isNaN(y) || x < left - s || x > right + s) {
                    continue;
                }
                if (style == 4 || style == 5) {
                    path.reset();
                    path.moveTo(x - s, y + s);
                    path.lineTo(x + s, y + s);
                    path.lineTo(x, y - s);
                    path.close();
                    canvas.drawPath(path, paint);
                } else if (style == 6 || style == 7) {
                    canvas.drawRect(x - s, y - s, x + s, y + s, paint);
                } else {
                    canvas.drawCircle(x, y, s, paint);
                }
            }
        }
    }

    /**
     * Each integral region of the line: the area between the line and y = 0 over the region's
     * interval, filled in the region's colour, labelled with its text and area.
     */
    private void drawIntegrals(Canvas canvas, XYSeries series, float[] points) {
        float zero = clampPx(toPixelY(0));
        for (IntegralInfoEntity info : series.getIntegralInfos()) {
            float[] region = integralPoints(info, points);
            if (region.length < 4) {
                continue;
            }
            path.reset();
            path.moveTo(region[0], zero);
            for (int k = 0; k + 1 < region.length; k += 2) {
                path.lineTo(region[k], region[k + 1]);
            }
            path.lineTo(region[region.length - 2], zero);
            path.close();
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(info.getIntegralColors());
            paint.setAlpha(100);
            canvas.drawPath(path, paint);

            XYValueInfo at = CalculateIntegralArea.getTextXandY(region, renderer);
            paint.setColor(info.getIntegralColors());
            paint.setTextSize(renderer.getLabelsTextSize() + 4);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(info.getIntegralLable() + info.getIntegralArea(),
                    (float) at.getxValue(), (float) at.getyValue(), paint);
        }
    }

    /**
     * The line's points inside the region's interval, as FilterPointsClass picks them (in px).
     * The pick does not change under pan and zoom, and FilterPointsClass is slow on long lines, so
     * it is kept in data units (last element: the point count it was taken from) until the line
     * changes.
     */
    private float[] integralPoints(IntegralInfoEntity info, float[] points) {
        double[] data = integralCache.get(info);
        if (data == null || data[data.length - 1] != points.length) {
            float[] picked = filterPoints.filterPoints(points, renderer, info);
            data = new double[picked.length + 1];
            for (int k = 0; k + 1 < picked.length; k += 2) {
                data[k] = toDataX(picked[k]);
                data[k + 1] = toDataY(picked[k + 1]);
            }
            data[picked.length] = points.length;
            integralCache.put(info, data);
        }
        float[] region = new float[(data.length - 1) / 2 * 2];
        for (int k = 0; k < region.length; k += 2) {
            region[k] = toPixelX(data[k]);
            region[k + 1] = toPixelY(data[k + 1]);
        }
        return region;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                touchMode = startTouch(x, y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (renderer.isZoomEnabled() && event.getPointerCount() == 2 && touchMode != FLAG) {
                    pinchDx = Math.abs(event.getX(0) - event.getX(1));
                    pinchDy = Math.abs(event.getY(0) - event.getY(1));
                    pinchRange = new double[]{renderer.getXAxisMin(), renderer.getXAxisMax(),
                            renderer.getYAxisMin(), renderer.getYAxisMax()};
                    touchMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > TAP_SLOP || Math.abs(y - downY) > TAP_SLOP) {
                    moved = true;
                }
                moveTouch(event, x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (touchMode == FLAG) {
                    releaseFlag();
                }
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchMode == ZOOM) {
                    touchMode = NONE;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == FLAG) {
                    moved = true;
                    releaseFlag();
                }
                touchMode = NONE;
                break;
        }
        // Every touch is consumed, even with pan and zoom off, whereas achartengine passes a touch
        // on to View.onTouchEvent when its touch handler does not take it.
        return true;
    }

    /** Decides what a finger going down does: a flag first, then the reference cross, then the mode. */
    private int startTouch(float x, float y) {
        if (drawFlagUtil.isFlagChecked((int) x, (int) y, renderer, this)) {
            return FLAG;
        }
        if (renderer.isReferenceLine() && drawCompare.isSelectXorY(x, y, renderer)) {
            return REFERENCE;
        }
        if (renderer.isManualDrawing()) {
            addDrawnPoint(x, y);
            return DRAW;
        }
        if (renderer.isSelectionArea()) {
            startSelection(x);
            return SELECT;
        }
        if (renderer.isPanXEnabled() || renderer.isPanYEnabled()) {
            return PAN;
        }
        return NONE;
    }

    private void moveTouch(MotionEvent event, float x, float y) {
        switch (touchMode) {
            case FLAG:
                drawFlagUtil.resetFlagAxies(this, (int) downX, (int) downY, (int) x, (int) y, renderer);
                break;
            case REFERENCE:
                drawCompare.drawRenferenceLine(event, renderer, this, x, y);
                break;
            case DRAW:
                addDrawnPoint(x, y);
                break;
            case SELECT:
                moveSelection(x);
                break;
            case PAN:
                // Panning here ignores the renderer's pan limits, and pinch zoom below ignores its
                // zoom limits; achartengine keeps the axes within both when they are set.
                if (renderer.isPanXEnabled()) {
                    double d = (lastX - x) / renderer.getXPixelValue();
                    renderer.setXAxisMin(renderer.getXAxisMin() + d);
                    renderer.setXAxisMax(renderer.getXAxisMax() + d);
                }
                if (renderer.isPanYEnabled()) {
                    double d = (y - lastY) / renderer.getYPixelValue();
                    renderer.setYAxisMin(renderer.getYAxisMin() + d);
                    renderer.setYAxisMax(renderer.getYAxisMax() + d);
                }
                repaint();
                break;
            case ZOOM:
                if (event.getPointerCount() >= 2) {
                    double[] range = pinchRange.clone();
                    scaleRange(range, 0, pinchDx, Math.abs(event.getX(0) - event.getX(1)));
                    scaleRange(range, 2, pinchDy, Math.abs(event.getY(0) - event.getY(1)));
                    renderer.setRange(range);
                    repaint();
                }
                break;
        }
    }

    /** Spreading the fingers along an axis (started at least 30 px apart) zooms into it about its centre. */
    private static void scaleRange(double[] range, int i, float startSpread, float spread) {
        if (startSpread < 30 || spread < 1) {
            return;
        }
        double centre = (range[i] + range[i + 1]) / 2;
        double half = (range[i + 1] - range[i]) / 2 * startSpread / spread;
        range[i] = centre - half;
        range[i + 1] = centre + half;
    }

    /** Finger point, in data units, into the newest hand-drawn line. */
    private void addDrawnPoint(float x, float y) {
        List names = renderer.getAllManDrawNames();
        if (names.isEmpty()) {
            return;
        }
        Object name = names.get(names.size() - 1);
        for (int i = 1; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            if (series.getTitle().equals(name)) {
                series.add(toDataX(x), toDataY(y));
                repaint();
                return;
            }
        }
    }

    /** Near an edge of the selection the finger drags that edge; elsewhere it starts a new one. */
    private void startSelection(float x) {
        float left = renderer.getSelectLeftValeus(), right = renderer.getSelectRightValeus();
        TouchHandler.lastLeftValues = left;
        TouchHandler.lastRightValues = right;
        TouchHandler.lastLeftMove = 0;
        TouchHandler.lastRightMove = 0;
        if (left != right && Math.abs(x - toPixelX(left)) < EDGE_SLOP) {
            TouchHandler.lastLeftMove = 1;
        } else if (left != right && Math.abs(x - toPixelX(right)) < EDGE_SLOP) {
            TouchHandler.lastRightMove = 1;
        } else {
            TouchHandler.lastLeftValues = (float) toDataX(x);
            TouchHandler.lastRightValues = TouchHandler.lastLeftValues;
            TouchHandler.lastRightMove = 1;
        }
    }

    /** Moves the grabbed edge to the finger; the selection is stored with left <= right. */
    private void moveSelection(float x) {
        float v = (float) toDataX(x);
        float a = TouchHandler.lastLeftMove != 0 ? v : TouchHandler.lastLeftValues;
        float b = TouchHandler.lastRightMove != 0 ? v : TouchHandler.lastRightValues;
        renderer.setSelectLeftValeus(Math.min(a, b));
        renderer.setSelectRightValeus(Math.max(a, b));
        repaint();
    }

    /**
     * Ends a touch on a flag: a tap removes it in remove mode, otherwise opens FlagSetUpActivity,
     * whose result (18) the host applies with resetFlagById.
     */
    private void releaseFlag() {
        int id = renderer.getCheckedFlagId();
        renderer.setCheckedFlagId(-1);
        if (id < 0 || id >= renderer.getFlagCount()) {
            return;
        }
        FlagInfo flag = renderer.getFlagById(id);
        flag.setMove(false);
        if (!moved) {
            if (renderer.isRemoveFlag()) {
                renderer.removeFlag(id);
            } else {
                Intent intent = new Intent(getContext(), FlagSetUpActivity.class);
                intent.putExtra("flagId", id);
                intent.putExtra("flagInfo", flag);
                ((Activity) getContext()).startActivityForResult(intent, FLAG_SET_UP);
            }
        }
        repaint();
    }
}
