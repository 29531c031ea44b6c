/*
 * Stand-in replacement for the charting library that was built into the app (a modified
 * achartengine, served nowhere): the style and identity of one line. position equals the
 * renderer's index; dataType is 0 sensor data, 1 hand-drawn, 2 fitted ("nh", from the fitting
 * screens), in which case nhLineFatherId is the index of the source line and nhLineStyle the fit
 * type. The group fields serve the group lists of the line screens.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private static final long serialVersionUID = 1L;

    private String lineName = "";
    private int position;
    private int dataType = 0;
    private String xDataColumn = "";
    private String yDataColumn = "";
    private int lineColor;
    private int lineWidth = 1;
    /** 0 solid, 1 dashed. */
    private int lineStyle = 0;
    private boolean lineVisible = true;
    private int dataPointColor;
    private int dataPointSize = 2;
    /** 2/3 filled/hollow circle, 4/5 triangle, 6/7 square. */
    private int dataPointStyle = 2;
    private boolean dataPointVisible = true;
    /** Whether the integral regions of the line are filled. */
    private boolean fillBelowLine;
    private int fillBelowLineColor;
    private boolean fillPoints;
    private HashMap<String, String> fittingParamer = new HashMap<String, String>();
    private int nhLineFatherId;
    private int nhLineStyle;
    private String groupName = "";
    private int groupNameColor;
    private boolean groupDeleteState;
    private boolean childDeleteState;
    private ArrayList<XYSeriesRenderer> childenList = new ArrayList<XYSeriesRenderer>();

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getxDataColumn() {
        return xDataColumn;
    }

    public void setxDataColumn(String xDataColumn) {
        this.xDataColumn = xDataColumn;
    }

    public String getyDataColumn() {
        return yDataColumn;
    }

    public void setyDataColumn(String yDataColumn) {
        this.yDataColumn = yDataColumn;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public int getDataPointColor() {
        return dataPointColor;
    }

    public void setDataPointColor(int dataPointColor) {
        this.dataPointColor = dataPointColor;
    }

    public int getDataPointSize() {
        return dataPointSize;
    }

    public void setDataPointSize(int dataPointSize) {
        this.dataPointSize = dataPointSize;
    }

    public int getDataPointStyle() {
        return dataPointStyle;
    }

    public void setDataPointStyle(int dataPointStyle) {
        this.dataPointStyle = dataPointStyle;
    }

    public boolean isDataPointVisible() {
        return dataPointVisible;
    }

    public void setDataPointVisible(boolean dataPointVisible) {
        this.dataPointVisible = dataPointVisible;
    }

    public boolean isFillBelowLine() {
        return fillBelowLine;
    }

    public void setFillBelowLine(boolean fillBelowLine) {
        this.fillBelowLine = fillBelowLine;
    }

    /** Kept for the app; each integral region is filled in its own colour. */
    public void setFillBelowLineColor(int fillBelowLineColor) {
        this.fillBelowLineColor = fillBelowLineColor;
    }

    /** Kept for the app; points are drawn as their style says. */
    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public HashMap<String, String> getFittingParamer() {
        return fittingParamer;
    }

    public void setFittingParamer(HashMap<String, String> fittingParamer) {
        this.fittingParamer = fittingParamer;
    }

    public int getNhLineFatherId() {
        return nhLineFatherId;
    }

    public void setNhLineFatherId(int nhLineFatherId) {
        this.nhLineFatherId = nhLineFatherId;
    }

    public int getNhLineStyle() {
        return nhLineStyle;
    }

    public void setNhLineStyle(int nhLineStyle) {
        this.nhLineStyle = nhLineStyle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupNameColor() {
        return groupNameColor;
    }

    public void setGroupNameColor(int groupNameColor) {
        this.groupNameColor = groupNameColor;
    }

    public boolean isGroupDeleteState() {
        return groupDeleteState;
    }

    public void setGroupDeleteState(boolean groupDeleteState) {
        this.groupDeleteState = groupDeleteState;
    }

    public boolean isChildDeleteState() {
        return childDeleteState;
    }

    public void setChildDeleteState(boolean childDeleteState) {
        this.childDeleteState = childDeleteState;
    }

    /** The fitted lines of this line, filled by the group screens. */
    public List getChildenList() {
        return childenList;
    }

    public void addChildeninfo(XYSeriesRenderer child) {
        childenList.add(child);
    }
}
