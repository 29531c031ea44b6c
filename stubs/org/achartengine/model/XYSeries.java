/*
 * Stand-in replacement for the charting library that was built into the app (a modified
 * achartengine, served nowhere): one named line of x/y points, kept in insertion order, plus the
 * integral regions drawn on it. Sensor threads add points while the UI thread draws, so every
 * method is synchronized; GraphicalView also locks the series while it walks the points.
 */
package org.achartengine.model;

import com.zenmevex.chart.entity.IntegralInfoEntity;
import com.zenmevex.chart.entity.XYValueInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private final ArrayList<Double> xs = new ArrayList<Double>();
    private final ArrayList<Double> ys = new ArrayList<Double>();
    private final ArrayList<IntegralInfoEntity> integrals = new ArrayList<IntegralInfoEntity>();

    public XYSeries(String title) {
        this.title = title;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized void setTitle(String title) {
        this.title = title;
    }

    /**
     * Appends, so points stay in the order they were added; achartengine's XYSeries instead keeps
     * its points sorted by x.
     */
    public synchronized void add(double x, double y) {
        xs.add(x);
        ys.add(y);
    }

    public synchronized void clear() {
        xs.clear();
        ys.clear();
    }

    public synchronized int getItemCount() {
        return xs.size();
    }

    public synchronized double getX(int index) {
        return xs.get(index);
    }

    public synchronized double getY(int index) {
        return ys.get(index);
    }

    public synchronized void removeValueByIndex(int index) {
        xs.remove(index);
        ys.remove(index);
    }

    public synchronized void updateYValueByIndex(int index, double y) {
        ys.set(index, y);
    }

    public synchronized void updateXYValueByIndex(int index, XYValueInfo value) {
        xs.set(index, value.getxValue());
        ys.set(index, value.getyValue());
    }

    /** Smallest x; an empty series gives +MAX_VALUE, so it never widens an axis. */
    public synchronized double getMinX() {
        // Each call scans every point, whereas achartengine returns a range it keeps updated as
        // points are added.
        return extreme(xs, true);
    }

    public synchronized double getMaxX() {
        return extreme(xs, false);
    }

    public synchronized double getMinY() {
        return extreme(ys, true);
    }

    public synchronized double getMaxY() {
        return extreme(ys, false);
    }

    private static double extreme(List<Double> values, boolean min) {
        double result = min ? Double.MAX_VALUE : -Double.MAX_VALUE;
        for (double v : values) {
            result = min ? Math.min(result, v) : Math.max(result, v);
        }
        return result;
    }

    public synchronized void addIntegralInfo(IntegralInfoEntity info) {
        integrals.add(info);
    }

    public synchronized void cancleIntegral() {
        integrals.clear();
    }

    public synchronized List<IntegralInfoEntity> getIntegralInfos() {
        return new ArrayList<IntegralInfoEntity>(integrals);
    }
}
