/*
 * Stand-in replacement for the charting library that was built into the app (a modified
 * achartengine, served nowhere): the list of lines of one chart. Index 0 holds an empty
 * placeholder; series i pairs with series renderer i.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;

public class XYMultipleSeriesDataset implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<XYSeries> series = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized void removeSeries(int index) {
        series.remove(index);
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }
}
