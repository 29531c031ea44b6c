/*
 * Stand-in replacement for the charting library that was built into the app (a modified
 * achartengine, served nowhere): the renderers of all lines of one chart (index 0 is an empty
 * placeholder, position = index), the axis ranges and style, the plot metrics GraphicalView keeps
 * current for the app's helpers, and the interaction state the chart buttons switch (pan, zoom,
 * selection, reference cross, drawing by hand, flags). It travels in Intents, so every field is
 * serializable.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.zenmevex.chart.entity.FlagInfo;
import com.zenmevex.view.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

    private double xAxisMin = 0;
    private double xAxisMax = 10;
    private double yAxisMin = 0;
    private double yAxisMax = 10;
    private String xTitle = "";
    private String yTitle = "";
    /** top, left, bottom, right. */
    private int[] margins = {20, 80, 0, 5};

    /** Plot-area size in px and px per data unit; GraphicalView keeps them current. */
    private float xPixelValue;
    private float yPixelValue;
    private int viewWidth;
    private int viewHeight;

    private boolean applyBackgroundColor = true;
    private int backgroundColor = Color.WHITE;
    private int marginsColor = Color.WHITE;
    private int axesColor = 0xFF375B91;
    private int labelsColor = 0xFF375B91;
    private int xLabelsColor = 0xFF375B91;
    private int yLabelsColor = 0xFF375B91;
    private float axisTitleTextSize = 16;
    private float chartTitleTextSize = 20;
    private float labelsTextSize = 12;
    private float legendTextSize = 12;
    private int xLabels = 10;
    private int yLabels = 10;
    private Paint.Align xLabelsAlign = Paint.Align.LEFT;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private boolean showGridX = true;
    private boolean showGridY = true;
    private int gridColor = Color.LTGRAY;
    /** The app draws its own legend; these are only kept. */
    private boolean showLegend;
    private float pointSize;
    private float scale;

    private boolean panXEnabled;
    private boolean panYEnabled;
    private boolean zoomEnabled;
    private boolean selectionArea;
    private float selectLeftValeus;
    private float selectRightValeus;
    private boolean referenceLine;
    private float compareXValeus;
    private float compareYValeus;
    private boolean manualDrawing;
    private final ArrayList<String> manDrawNames = new ArrayList<String>();
    private boolean removeFlag;
    private final ArrayList<FlagInfo> flags = new ArrayList<FlagInfo>();
    private int checkedFlagId = -1;
    private int polynomialNum;
    private String lastModLineName = "";

    // ---- lines

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.remove(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    // ---- axes

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    /** xMin, xMax, yMin, yMax. */
    public void setRange(double[] range) {
        xAxisMin = range[0];
        xAxisMax = range[1];
        yAxisMin = range[2];
        yAxisMax = range[3];
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    // ---- plot metrics

    public float getXPixelValue() {
        return xPixelValue;
    }

    public void setXPixelValue(float xPixelValue) {
        this.xPixelValue = xPixelValue;
    }

    public float getYPixelValue() {
        return yPixelValue;
    }

    public void setYPixelValue(float yPixelValue) {
        this.yPixelValue = yPixelValue;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    // ---- style

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    /** There is one y scale, so the scale index is not used. */
    public void setYLabelsColor(int scale, int color) {
        // Any scale value, even one out of range, sets the one color, unlike achartengine, which
        // keeps one color per scale and writes only the slot for that scale.
        yLabelsColor = color;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setShowGrid(boolean show) {
        showGridX = show;
        showGridY = show;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public boolean isShowGridY() {
        return showGridY;
    }

    public void setShowGridY(boolean show) {
        showGridY = show;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    // ---- pan and zoom

    public void setPanEnabled(boolean enabled) {
        setPanEnabled(enabled, enabled);
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    // ---- selection (data x; the touch code stores left <= right)

    public void setSelectionArea(boolean on) {
        selectionArea = on;
    }

    public boolean isSelectionArea() {
        return selectionArea;
    }

    public float getSelectLeftValeus() {
        return selectLeftValeus;
    }

    public void setSelectLeftValeus(float value) {
        selectLeftValeus = value;
    }

    public float getSelectRightValeus() {
        return selectRightValeus;
    }

    public void setSelectRightValeus(float value) {
        selectRightValeus = value;
    }

    // ---- reference cross (data values)

    public void setReferenceLine(boolean on) {
        referenceLine = on;
    }

    public boolean isReferenceLine() {
        return referenceLine;
    }

    public float getCompareXValeus() {
        return compareXValeus;
    }

    public void setCompareXValeus(float value) {
        compareXValeus = value;
    }

    public float getCompareYValeus() {
        return compareYValeus;
    }

    public void setCompareYValeus(float value) {
        compareYValeus = value;
    }

    // ---- drawing by hand

    public void setManualDrawing(boolean on) {
        manualDrawing = on;
    }

    public boolean isManualDrawing() {
        return manualDrawing;
    }

    /**
     * Records and returns a name for a new hand-drawn line: BaseActivity.manLineStr plus the
     * first number that no line and no earlier drawing uses (names compare case-insensitively).
     */
    public String addManDraw() {
        String name;
        int n = 0;
        do {
            name = BaseActivity.manLineStr + (++n);
        } while (nameUsed(name));
        manDrawNames.add(name);
        return name;
    }

    private boolean nameUsed(String name) {
        for (String used : manDrawNames) {
            if (used.equalsIgnoreCase(name)) {
                return true;
            }
        }
        for (SimpleSeriesRenderer r : renderers) {
            if (((XYSeriesRenderer) r).getLineName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** Names in creation order; the last one receives the finger's points. */
    public List getAllManDrawNames() {
        return manDrawNames;
    }

    public void delManDraw(String name) {
        manDrawNames.remove(name);
    }

    // ---- flags

    public void setRemoveFlag(boolean on) {
        removeFlag = on;
    }

    public boolean isRemoveFlag() {
        return removeFlag;
    }

    public void addFlag(FlagInfo flag) {
        flags.add(flag);
    }

    public int getFlagCount() {
        return flags.size();
    }

    public FlagInfo getFlagById(int index) {
        return flags.get(index);
    }

    /** Replaces flag index; false when there is no such flag. */
    public boolean resetFlagById(int index, FlagInfo flag) {
        if (index < 0 || index >= flags.size()) {
            return false;
        }
        flags.set(index, flag);
        return true;
    }

    public void removeFlag(int index) {
        flags.remove(index);
    }

    /** The flag being dragged, -1 for none. */
    public int getCheckedFlagId() {
        return checkedFlagId;
    }

    public void setCheckedFlagId(int id) {
        checkedFlagId = id;
    }

    // ---- fitting and line screens

    public int getPolynomialNum() {
        return polynomialNum;
    }

    public void setPolynomialNum(int num) {
        polynomialNum = num;
    }

    public String getLastModLineName() {
        return lastModLineName;
    }

    public void setLastModLineName(String name) {
        lastModLineName = name;
    }
}
