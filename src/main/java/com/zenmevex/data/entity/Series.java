/*
 * Keeps the list of series of one kind (2D, DIGITAL, ANGLE or GRID) for a workbook and provides
 * lookup by index or name. SaveObject chooses the concrete serie class from the upper-cased type
 * and writes each item as a child of a <series> element, leaving out items bound to "TEMP" columns
 * unless saving to the project. LoadObject reads <serie> children into new serie objects built
 * with the workbook, then replaces the item list of the Series passed as pp. The series type must
 * be set before loading, since it decides which class is created.
 */
package com.zenmevex.data.entity;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 实验项目的所有样式列表，Series分别包括2D(二维)、DIGITAL(数值)、ANGLE(角度)、GRID(网格)
 */

public class Series implements TInterfacedObject, IDataStore {
    // 该样式列表所属的sheet
    private WorkBookInfo fWorkBook = null;
    // 样式类型列表
    private String seriesType = "";
    // 样式列表
    private ArrayList<BaseSerie> items = null;

    /**
     * The workbook is later handed to every serie LoadObject creates; the item list starts empty.
     */
    public Series(WorkBookInfo wbInfo) {
        super();
        this.fWorkBook = wbInfo;
        items = new ArrayList<BaseSerie>();
    }

    public WorkBookInfo getfWorkBook() {
        return fWorkBook;
    }

    public int getMAXIndex() {
        // Gives the next unused index, the largest index plus one, e.g. indexes 0, 4, 2 give 5,
        // and an empty list gives 0; since max starts at 0, negative indexes count as 0, so a
        // single serie at -3 gives 1.
        int result = 0;
        if (items.size() == 0) {
            result = 0;
        } else {
            int max = 0;
            for (int i = 0; i < items.size(); i++) {
                max = Math.max(max, items.get(i).getIndex());
            }
            result = max + 1;
        }
        return result;
    }

    public String getSeriesType() {
        // Upper-cased with the default locale, so a type set as "2d" still matches the "2D" checks
        // in SaveObject and LoadObject.
        return seriesType.toUpperCase(Locale.getDefault());
    }

    public void setSeriesType(String type) {
        this.seriesType = type;
    }

    public int getSerieCount() {
        return items.size();
    }

    public ArrayList<BaseSerie> getItems() {
        return items;
    }

    public BaseSerie getItemByIndex(int idx) {
        return items.get(idx);
    }

    public void setItems(ArrayList<BaseSerie> items) {
        this.items = items;
    }

    public void addSerie(BaseSerie serie) {
        items.add(serie);
    }

    /**
     * Matches by object identity, not equals, and removes only the first occurrence; a different
     * object with the same contents stays.
     */
    public void removeSeries(BaseSerie serie) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == serie) {
                items.remove(i);
                break;
            }
        }
    }

    public boolean haveLineName(String name) {
        boolean result = false;
        for (int i = 0; i < items.size(); i++) {
            // Exact, case-sensitive comparison of names.
            if (items.get(i).getName().equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first serie whose index matches, or null if none does, so callers must check for
     * null.
     */
    public BaseSerie searchSeriebyIndex(int index) {
        BaseSerie result = null;
        for (int i = 0; i < items.size(); i++) {
            BaseSerie temp = items.get(i);
            if (temp.getIndex() == index) {
                result = temp;
                break;
            }
        }
        return result;
    }

    //Save to xml Node
    public Element SaveObject(Document pdoc, Object ref, boolean saveToProject) {

        // A type matching none of the branches yields an empty <series> element.
        Element seriesE = pdoc.createElement("series");

        Series ss = (Series) ref;
        if (ss.getSeriesType().equals("2D")) {
            for (int i = 0; i < ss.getItems().size(); i++) {
                // Every item is cast to T2DSerie, so an item of another class throws
                // ClassCastException.
                T2DSerie temp2d = (T2DSerie) ss.getItems().get(i);
                if (saveToProject) {
                    seriesE.appendChild(temp2d.SaveObject(pdoc, temp2d, saveToProject));
                } else {
                    // When not saving to the project, a serie whose X or Y column has type "TEMP"
                    // is left out; a null column does not exclude it.
                    ColumnObject colX = temp2d.getDataSource().getfX().getColumn();
                    if ((colX != null) && (colX.getColInfo().getColumnType().equals("TEMP"))) {
                        continue;
                    }
                    ColumnObject colY = temp2d.getDataSource().getfY().getColumn();
                    if ((colY != null) && (colY.getColInfo().getColumnType().equals("TEMP"))) {
                        continue;
                    }
                    seriesE.appendChild(temp2d.SaveObject(pdoc, temp2d, saveToProject));
                }
            }
        } else if (ss.getSeriesType().equals("DIGITAL") || ss.getSeriesType().equals("ANGLE")) {
            for (int i = 0; i < ss.getItems().size(); i++) {
                T1DSerie temp1d = (T1DSerie) ss.getItems().get(i);
                if (saveToProject) {
                    seriesE.appendChild(temp1d.SaveObject(pdoc, temp1d, saveToProject));
                } else {
                    ColumnObject colX = temp1d.getDataSource().getfX().getColumn();
                    if ((colX != null) && (colX.getColInfo().getColumnType().equals("TEMP"))) {
                        continue;
                    }
                    seriesE.appendChild(temp1d.SaveObject(pdoc, temp1d, saveToProject));
                }
            }
        } else if (ss.getSeriesType().equals("GRID")) {
            for (int i = 0; i < ss.getItems().size(); i++) {
                // Grid series are always written, with no TEMP check.
                TGridSerie temp3d = (TGridSerie) ss.getItems().get(i);
                seriesE.appendChild(temp3d.SaveObject(pdoc, temp3d, saveToProject));
            }
        }

        return seriesE;
    }
    //Load from xml Node
    public Series LoadObject(Node ref, Object pp, boolean loadFromProject) {
        Node tempnode;

        // Fills the Series passed as pp, not this; pp must already have its type set, otherwise no
        // serie matches a branch and the list ends up empty.
        Series tempinfo = (Series) pp;

        ArrayList<BaseSerie> tserie = new ArrayList<BaseSerie>();

        for (int i = 0; i < ref.getChildNodes().getLength(); i++) {
            tempnode = ref.getChildNodes().item(i);
            if (tempnode.getNodeType() == Node.ELEMENT_NODE) {
                if ((tempnode.getNodeName().equals("serie") & tempnode.hasChildNodes() == true)) {
                    if (tempinfo.getSeriesType().equals("2D")) {
                        // pp is passed down so each serie takes its workbook from the owning
                        // Series.
                        tserie.add(new T2DSerie(tempinfo.getfWorkBook()).LoadObject(tempnode, pp, loadFromProject));
                    } else if (tempinfo.getSeriesType().equals("DIGITAL") || tempinfo.getSeriesType().equals("ANGLE")) {
                        tserie.add(new T1DSerie(tempinfo.getfWorkBook()).LoadObject(tempnode, pp, loadFromProject));
                    } else if (tempinfo.getSeriesType().equals("GRID")) {
                        tserie.add(new TGridSerie(tempinfo.getfWorkBook()).LoadObject(tempnode, pp, loadFromProject));
                    }
                }
            }
        }
        // The old item list is replaced, not appended to, so series present before the load are
        // dropped.
        tempinfo.setItems(tserie);
        return tempinfo;
    }

    /**
     * clear and destroy both empty the list only; the serie objects themselves are not touched.
     */
    public void clear() {
        items.clear();
    }

    public void destroy() {
        items.clear();
    }

}
