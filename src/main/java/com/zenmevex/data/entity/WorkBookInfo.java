/*
 * Holds one workbook's parts (parameters, properties, columns, layouts, views, report, help and a
 * GDMManager) and coordinates the operations that span them. saveWorkbookToFile writes each part
 * as a child of a "workbook" XML root. openWorkbookFromFile parses such a file into a new
 * instance, then restores the collect-order counter and each layout's list of view names. Views
 * belong to layouts through a layout index value, and layouts keep the names of their views, so
 * deleting a layout also deletes its views. Series attached to views refer to columns by variable
 * name, and startAcquireData stamps the columns with a rising collect order.
 */
package com.zenmevex.data.entity;

import android.content.Context;

import com.zenmevex.gdm.manager.GDMManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.achartengine.renderer.XYSeriesRenderer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class WorkBookInfo {

    private ParamManager paramManager = null;
    private PropertyInfo property = null;
    private ColumnManager columns = null;
    private Layouts layouts = null;
    private ViewsManager views = null;
    private ReportInfo report = null;
    private HelpInfo help = null;
    private GDMManager gdmManager = null;
    /**
     * Counts acquisition runs. It starts at 0 and is raised by startAcquireData. A workbook
     * produced by openWorkbookFromFile resets it to the columns' highest collect order, so
     * numbering continues after a reload: a stored maximum of 3 makes the next run 4.
     */
    private int fCollectOrder = 0;

    /**
     * Passed to the GDMManager, and reused as the context of the new workbook that
     * openWorkbookFromFile builds.
     */
    private Context mContext = null;

    public WorkBookInfo(Context pContext) {
        fCollectOrder = 0;
        mContext = pContext;
        paramManager = new ParamManager();
        property = new PropertyInfo();
        columns = new ColumnManager();
        // Layouts and ViewsManager receive this workbook so that they can reach back to it.
        layouts = new Layouts(this);
        views = new ViewsManager(this);
        report = new ReportInfo();
        help = new HelpInfo();
        gdmManager = new GDMManager(mContext);

    }

    /**
     * @return the gdmManager
     */
    public GDMManager getGdmManager() {
        return gdmManager;
    }

    /**
     * @param gdmManager the gdmManager to set
     */
    public void setGdmManager(GDMManager gdmManager) {
        this.gdmManager = gdmManager;
    }

    /**
     * Returns one more than the largest stored layout index, not the layout count, because
     * deletions can leave gaps. For example, layouts with indexes 0, 4 and 2 give 5, while no
     * layouts give 0.
     */
    public int getNextLayoutIndex() {
        int res = 0;
        if (layouts.getLayoutsCount() == 0)
            return 0;
        else {
            // Seeded from the first item so that the loop, which starts at position 1, covers the
            // rest.
            res = layouts.getItemById(0).getIndex();
            for (int i = 1; i < layouts.getLayoutsCount(); i++) {
                res = Math.max(res, layouts.getItemById(i).getIndex());
            }
            res++;
        }
        return res;
    }

    /**
     * @return the paramManager
     */
    public ParamManager getParamManager() {
        return paramManager;
    }

    /**
     * @param paramManager the paramManager to set
     */
    public void setParamManager(ParamManager paramManager) {
        this.paramManager = paramManager;
    }

    /**
     * @return the property
     */
    public PropertyInfo getProperty() {
        return property;
    }

    /**
     * @param property the property to set
     */
    public void setProperty(PropertyInfo property) {
        this.property = property;
    }

    /**
     * @return the columns
     */
    public ColumnManager getColumns() {
        return columns;
    }

    /**
     * @param columns the columns to set
     */
    public void setColumns(ColumnManager columns) {
        this.columns = columns;
    }

    /**
     * @return the layouts
     */
    public Layouts getLayouts() {
        return layouts;
    }

    public ArrayList<String> getLayoutsName() {
        return layouts.getLayoutsName();
    }

    public int getLayoutsCount() {
        return layouts.getLayoutsCount();
    }

    /**
     * @param layouts the layouts to set
     */
    public void setLayouts(Layouts layouts) {
        this.layouts = layouts;
    }

    /**
     * @return the views
     */
    public ViewsManager getViews() {
        return views;
    }

    public int getViewCount() {
        return views.getViewCount();
    }

    /**
     * @param views the views to set
     */
    public void setViews(ViewsManager views) {
        this.views = views;
    }

    /**
     * @return the report
     */
    public ReportInfo getReport() {
        return report;
    }

    /**
     * @param report the report to set
     */
    public void setReport(ReportInfo report) {
        this.report = report;
    }

    /**
     * @return the help
     */
    public HelpInfo getHelp() {
        return help;
    }

    /**
     * @param help the help to set
     */
    public void setHelp(HelpInfo help) {
        this.help = help;
    }

    /**
     * Stops at the first layout that has a bitmap. With no layouts, or none with a bitmap, it
     * returns false.
     */
    public boolean haveScreenShortPic() {
        boolean res = false;
        for (int i = 0; i < layouts.getLayoutsCount(); i++) {
            LayoutInfo li = layouts.getItemById(i);
            if (li.getPicBitmap() != null) {
                res = true;
                break;
            }
        }
        return res;
    }

    public boolean deleteColumnByVarName(String VarName) {
        return columns.deleteColumnByVarName(VarName);
    }

    /**
     * selectedLayout holds layout index values (as returned by getIndex), not list positions. For
     * each value, the first layout with that index is removed, and then every view named in its
     * view-name list is deleted. A value that matches no layout deletes nothing.
     */
    public void deleteLayoutByIndex(ArrayList<Integer> selectedLayout) {
        for (int i = 0; i < selectedLayout.size(); i++) {
            // A new list for each value keeps an unmatched value from deleting the views of the
            // previous layout again.
            ArrayList<String> viewnames = new ArrayList<String>();
            for (int j = 0; j < layouts.getLayoutsCount(); j++) {
                LayoutInfo li = layouts.getItemById(j);
                if (li.getIndex() == selectedLayout.get(i)) {
                    // The names are taken before the layout is removed. The break matters because
                    // removal shifts the positions that j walks through.
                    viewnames = li.getViewNameList();
                    layouts.delItemById(j);
                    break;
                }
            }
            for (int k = 0; k < viewnames.size(); k++) {
                views.deleteViewByName(viewnames.get(k));
            }
        }
    }

    /**
     * Builds a DOM tree with a "workbook" root and one child element per part, then writes it as
     * indented UTF-8 to DirPath/FileName.xml. isWithScreen is passed through to every part's
     * SaveObject. It returns true on success. Parser, transformer and IO errors print a stack
     * trace and return false.
     */
    public boolean saveWorkbookToFile(String DirPath, String FileName, boolean isWithScreen) {
        DocumentBuilderFactory factory;
        DocumentBuilder builder;
        try {
            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element element = doc.createElement("workbook");
            doc.appendChild(element);
            // Children are written in a fixed order. openWorkbookFromFile matches them by element
            // name, so the order does not affect loading.
            element.appendChild(paramManager.SaveObject(doc, paramManager, isWithScreen));
            element.appendChild(property.SaveObject(doc, property, isWithScreen));
            element.appendChild(columns.SaveObject(doc, columns, isWithScreen));
            element.appendChild(layouts.SaveObject(doc, layouts, isWithScreen));
            element.appendChild(views.SaveObject(doc, views, isWithScreen));
            element.appendChild(report.SaveObject(doc, report, isWithScreen));
            element.appendChild(help.SaveObject(doc, help, isWithScreen));
            element.appendChild(gdmManager.SaveObject(doc, gdmManager, isWithScreen));

            TransformerFactory tff = TransformerFactory.newInstance();
            Transformer tf = tff.newTransformer();
            Source xmlSource = new DOMSource(doc);
            tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            // ".xml" is always appended, so FileName should be given without the extension.
            File f = new File(new File(DirPath), FileName + ".xml");
            FileOutputStream out = new FileOutputStream(f);
            try {
                Result outXml = new StreamResult(out);
                tf.transform(xmlSource, outXml);
            } finally {
                out.close();
            }
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Leaves this instance untouched and returns a new WorkBookInfo that uses the same context.
     * Parse and IO errors are only printed, so the returned workbook may be partly loaded or still
     * at its defaults. It is never null, so the result alone does not show whether the load
     * failed.
     */
    public WorkBookInfo openWorkbookFromFile(String FullFileName, boolean isWithScreen) {
        File file = null;
        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;
        WorkBookInfo workBookInfo = new WorkBookInfo(mContext);
        file = new File(FullFileName);
        factory = DocumentBuilderFactory.newInstance();
        // Entity references in the file are kept as reference nodes instead of being replaced by
        // their text.
        factory.setExpandEntityReferences(false);
        try {
            builder = factory.newDocumentBuilder();
            Document dom = builder.parse(file);
            Element root = dom.getDocumentElement();
            // Only element children of the root are handled, so whitespace text nodes are skipped.
            // Unknown element names are ignored, and an element with no children leaves that part
            // at its default.
            for (int i = 0; i < root.getChildNodes().getLength(); i++) {
                Node myNode = root.getChildNodes().item(i);
                if (myNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element el = (Element) myNode;
                    String strTmp = el.getNodeName();
                    if (strTmp.equals("parammanager") & el.hasChildNodes()) {
                        // Each part's LoadObject receives the new workbook and returns the object
                        // that replaces the default part.
                        workBookInfo.setParamManager(workBookInfo.getParamManager().LoadObject(myNode, workBookInfo, isWithScreen));
                    } else if (strTmp.equals("property") & el.hasChildNodes()) {
                        workBookInfo.setProperty(workBookInfo.getProperty().LoadObject(myNode, workBookInfo, isWithScreen));
                    } else if (strTmp.equals("columns") & el.hasChildNodes()) {
                        workBookInfo.setColumns(workBookInfo.getColumns().LoadObject(myNode, workBookInfo, isWithScreen));
                    } else if (strTmp.equals("layouts") & el.hasChildNodes()) {
                        workBookInfo.setLayouts(workBookInfo.getLayouts().LoadObject(myNode, workBookInfo, isWithScreen));
                    } else if (strTmp.equals("views") & el.hasChildNodes()) {
                        workBookInfo.setViews(workBookInfo.getViews().LoadObject(myNode, workBookInfo, isWithScreen));
                    } else if (strTmp.equals("report") & el.hasChildNodes()) {
                        workBookInfo.setReport(workBookInfo.getReport().LoadObject(myNode, workBookInfo, isWithScreen));
                    } else if (strTmp.equals("help") & el.hasChildNodes()) {
                        workBookInfo.setHelp(workBookInfo.getHelp().LoadObject(myNode, workBookInfo, isWithScreen));
                    } else if (strTmp.equals("gdmmanage") & el.hasChildNodes()) {
                        // Unlike the other parts, the GDM part is given null instead of the
                        // workbook.
                        workBookInfo.setGdmManager(workBookInfo.getGdmManager().LoadObject(myNode, null, isWithScreen));
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after parsing, even when parsing failed, so the next startAcquireData continues
        // from the highest stored collect order.
        workBookInfo.fCollectOrder = workBookInfo.getColumns().getMaxCollectOrder();
        // Rebuilds each layout's view-name list from each view's layout index. Every loaded view's
        // index must match a loaded layout: otherwise findLayoutbyIndex returns null and
        // addViewName throws a NullPointerException.
        for (int i = 0; i < workBookInfo.getViewCount(); i++) {
            ViewInfo vi = workBookInfo.getViews().getItemByIndex(i);
            LayoutInfo li = workBookInfo.findLayoutbyIndex(vi.getLayoutIndex());
            li.addViewName(vi.getName());
        }

        return workBookInfo;
    }

    /**
     * The counter is raised before it is applied, so the first run of a new workbook stamps the
     * columns with 1.
     */
    public void startAcquireData() {
        fCollectOrder++;
        columns.setCollectOrder(fCollectOrder);
    }

    public void addView(ViewInfo vi) {
        views.addView(vi);
    }

    public boolean viewExist(String ViewName) {
        return views.viewExist(ViewName);
    }

    public ViewInfo getViewByName(String ViewName) {
        return views.findViewByName(ViewName);
    }

    public void addColumn(ColumnObject co) {
        columns.addColumn(co);
    }

    /**
     * When isrecalculate is true, columns with this variable name are recalculated before the
     * column object is built. This method does not call addColumn itself.
     */
    public ColumnObject createColumn(ColumnInfo columnInfo, boolean isrecalculate, DataTable dt) {
        if (isrecalculate) {
            this.recalculateByVarName(columnInfo.getVarName());
        }
        ColumnObject co = columns.createColumnObject(columnInfo, dt);
        return co;
    }

    public boolean removeColumnByVarName(String VarName) {
        return columns.deleteColumnByVarName(VarName);
    }

    public boolean columnExist(String VarName) {
        ColumnObject co = columns.getColumnByVarName(VarName);
        return co != null;
    }

    public ColumnObject getColumnByVarName(String VarName) {
        return columns.getColumnByVarName(VarName);
    }

    /**
     * Any name containing "count@" gets the integer format "0". Otherwise the column's own format
     * is used, and a name with no column falls back to "0.0000". For example, "count@t" gives "0".
     */
    public String getColumnFormatStringByVarName(String VarName) {
        if (VarName.indexOf("count@") != -1) {
            return "0";
        } else {
            ColumnObject co = columns.getColumnByVarName(VarName);
            if (co != null)
                return co.getFormatString();
            else
                return "0.0000";
        }
    }

    public void recalculateByVarName(String varName) {
        columns.recalculateByVarName(varName);
    }

    public void changeColumnInfo(ColumnInfo columnInfo) {
        columns.changeColumnInfo(columnInfo);
    }

    public void addLayout(LayoutInfo li) {
        layouts.addLayout(li);
    }

    /**
     * Linear search by layout index value, not position. Returns null when no layout has that
     * index.
     */
    public LayoutInfo findLayoutbyIndex(int idx) {
        LayoutInfo res = null;
        for (int i = 0; i < layouts.getItems().size(); i++) {
            LayoutInfo li = layouts.getItemById(i);
            if (li.getIndex() == idx) {
                res = li;
                break;
            }
        }
        return res;
    }

    /**
     * Returns only the size of the list that ViewsManager gives for this layout index.
     */
    public int getViewListByLayoutIdx(int layoutIdx) {
        return views.getViewListByLayoutIdx(layoutIdx).size();
    }

    /**
     * Names are collected only to be counted. An unknown view gives 0.
     */
    public int getSerieListByViewName(String viewName) {
        ArrayList<String> series = new ArrayList<String>();
        ViewInfo vi = views.findViewByName(viewName);
        if (vi != null) {
            for (int i = 0; i < vi.getSeries().getItems().size(); i++) {
                series.add(vi.getSeries().getItemByIndex(i).getName());
            }
        }
        return series.size();
    }

    /**
     * Swaps a view's 1D series for one bound to varName. It returns false before changing anything
     * if the view or the column is missing. Only the first existing series is removed, and it must
     * be a T1DSerie for the cast to succeed.
     */
    public boolean replace1DViewSerie(String viewName, String varName) {
        ViewInfo vi = views.findViewByName(viewName);
        if (vi != null) {
            ColumnObject co = columns.getColumnByVarName(varName);
            if (co == null) return false;
            if (vi.getSeries().getItems().size() > 0) {
                T1DSerie t1_dserie = (T1DSerie) vi.getSeries().getItemByIndex(0);
                vi.getSeries().removeSeries(t1_dserie);
            }
            // The series takes its display name and unit from the column's info, and its data
            // column from the column's variable name.
            T1DSerie serie = new T1DSerie(this);
            serie.setName(co.getColInfo().getName());
            serie.setDataColumn(co.getColInfo().getVarName());
            serie.setDataUnit(co.getColInfo().getUnitName());
            // Called after setDataColumn, so the data source is created for the newly set column.
            serie.createDataSource();
            vi.addSerie(serie);
            return true;
        } else
            return false;
    }

    /**
     * Only names that have an existing column are added to the grid. Unknown names are skipped
     * silently, and the method still returns true when none match.
     */
    public boolean addGridSerie(String viewName, ArrayList<String> varNameList) {
        ViewInfo vi = views.findViewByName(viewName);
        if (vi != null) {
            TGridSerie serie = new TGridSerie(this);
            for (int i = 0; i < varNameList.size(); i++) {
                ColumnObject co = columns.getColumnByVarName(varNameList.get(i));
                if (co != null)
                    serie.addSlGridColItem(varNameList.get(i));
            }
            // The view's existing series data is cleared before the grid series is added.
            vi.clearSerieData();
            vi.addSerie(serie);
            return true;

        } else
            return false;
    }

    /**
     * A leading "timestamp@" or "count@" prefix is removed only to look up the column. The series
     * keeps the prefixed name as its data column: "timestamp@temp" is looked up as "temp" but
     * stored as "timestamp@temp". It returns false if the view or either column is missing.
     */
    public boolean add2DSerie(String viewName, String serieName, String xAxisVarName, String yAxisVarName) {
        ViewInfo vi = views.findViewByName(viewName);
        if (vi != null) {
            // the column lookup uses the variable name without its timestamp@/count@ prefix
            String strTmp = "timestamp@";
            String xColumnName = xAxisVarName;
            int idx = xColumnName.indexOf(strTmp);
            if (idx != -1) {
                xColumnName = xColumnName.substring(strTmp.length(),
                        xColumnName.length());
            } else {
                strTmp = "count@";
                idx = xColumnName.indexOf(strTmp);
                if (idx != -1) {
                    xColumnName = xColumnName.substring(
                            strTmp.length(), xColumnName.length());
                }
            }
            // The x column is checked before the y name is handled, so a missing x column returns
            // false at once.
            ColumnObject xCo = columns.getColumnByVarName(xColumnName);
            if (xCo == null)
                return false;
            strTmp = "timestamp@";
            String yColumnName = yAxisVarName;
            idx = yColumnName.indexOf(strTmp);
            if (idx != -1) {
                yColumnName = yColumnName.substring(strTmp.length(),
                        yColumnName.length());
            } else {
                strTmp = "count@";
                idx = yColumnName.indexOf(strTmp);
                if (idx != -1) {
                    yColumnName = yColumnName.substring(
                            strTmp.length(), yColumnName.length());
                }
            }
            ColumnObject yCo = columns.getColumnByVarName(yColumnName);
            if (yCo == null)
                return false;

            T2DSerie serie = new T2DSerie(this);
            serie.setName(serieName);
            // The new series index is one above the highest existing index, or 0 when the view has
            // no series. For example, indexes 0 and 2 give 3.
            int nIndex = 0;
            if (vi.getSeries().getItems().size() != 0) {
                for (int i = 0; i < vi.getSeries().getItems().size(); i++) {
                    nIndex = Math.max(nIndex, vi.getSeries().getItemByIndex(i).getIndex());
                }
                nIndex += 1;
            }
            serie.setIndex(nIndex);
            serie.setxDataColumn(xAxisVarName);
            serie.setxName(xCo.getColInfo().getName());
            serie.setxAxisUnit(xCo.getColInfo().getUnitName());
            serie.setyDataColumn(yAxisVarName);
            serie.setyName(yCo.getColInfo().getName());
            serie.setyAxisUnit(yCo.getColInfo().getUnitName());
            vi.addSerie(serie);
            return true;
        } else
            return false;
    }

    /**
     * Same lookup, prefix handling and index assignment as the four-argument overload, and it also
     * copies line and data-point styling from li.
     */
    public boolean add2DSerie(String viewName, String serieName,
                              String xAxisVarName, String yAxisVarName, LineInfo li) {
        ViewInfo vi = views.findViewByName(viewName);
        if (vi != null) {
            // the column lookup uses the variable name without its timestamp@/count@ prefix
            String strTmp = "timestamp@";
            String xColumnName = xAxisVarName;
            int idx = xColumnName.indexOf(strTmp);
            if (idx != -1) {
                xColumnName = xColumnName.substring(strTmp.length(),
                        xColumnName.length());
            } else {
                strTmp = "count@";
                idx = xColumnName.indexOf(strTmp);
                if (idx != -1) {
                    xColumnName = xColumnName.substring(
                            strTmp.length(), xColumnName.length());
                }
            }
            ColumnObject xCo = columns.getColumnByVarName(xColumnName);
            if (xCo == null)
                return false;
            strTmp = "timestamp@";
            String yColumnName = yAxisVarName;
            idx = yColumnName.indexOf(strTmp);
            if (idx != -1) {
                yColumnName = yColumnName.substring(strTmp.length(),
                        yColumnName.length());
            } else {
                strTmp = "count@";
                idx = yColumnName.indexOf(strTmp);
                if (idx != -1) {
                    yColumnName = yColumnName.substring(
                            strTmp.length(), yColumnName.length());
                }
            }
            ColumnObject yCo = columns.getColumnByVarName(yColumnName);
            if (yCo == null)
                return false;

            T2DSerie serie = new T2DSerie(this);
            serie.setName(serieName);
            int nIndex = 0;
            if (vi.getSeries().getItems().size() != 0) {
                for (int i = 0; i < vi.getSeries().getItems().size(); i++) {
                    nIndex = Math.max(nIndex, vi.getSeries().getItemByIndex(i).getIndex());
                }
                nIndex += 1;
            }
            serie.setIndex(nIndex);
            serie.setxDataColumn(xAxisVarName);
            serie.setxName(xCo.getColInfo().getName());
            serie.setxAxisUnit(xCo.getColInfo().getUnitName());
            serie.setyDataColumn(yAxisVarName);
            serie.setyName(yCo.getColInfo().getName());
            serie.setyAxisUnit(yCo.getColInfo().getUnitName());

            // The styling is copied field by field, so later changes to li do not affect this
            // series.
            serie.setLineColor(li.getLineColor());
            serie.setLineVisible(li.isLineVisible());
            serie.setLineStyle(li.getLineStyle());
            serie.setLineWeigth(li.getLineWeigth());

            serie.setDataPointColor(li.getDataPointColor());
            serie.setDataPointSize(li.getDataPointSize());
            serie.setDataPointStyle(li.getDataPointStyle());
            serie.setDataPointVisible(li.isDataPointVisible());

            vi.addSerie(serie);
            return true;
        } else
            return false;
    }

    /**
     * Copies the renderer's name, line style and point style onto every series named serieName,
     * because the loop does not stop at the first match. The view must exist, and each of its
     * series must be a T2DSerie for the cast to succeed. It returns false in every case, so the
     * result does not show whether anything matched.
     */
    public boolean updata2DSerie(String viewName, String serieName, XYSeriesRenderer pChartDataInfo) {
        ViewInfo vi = views.findViewByName(viewName);
        T2DSerie serie = null;
        for (int i = 0; i < vi.getSeries().getSerieCount(); i++) {
            serie = (T2DSerie) vi.getSeries().getItemByIndex(i);
            if (serie.getName().equals(serieName)) {
                // Renaming does not affect later matches, because each series is compared against
                // the original serieName argument.
                serie.setName(pChartDataInfo.getLineName());
                serie.setDataPointStyle(pChartDataInfo.getDataPointStyle());
                serie.setDataPointSize(pChartDataInfo.getDataPointSize());
                serie.setDataPointColor(pChartDataInfo.getDataPointColor());
                serie.setDataPointVisible(pChartDataInfo.isDataPointVisible());

                serie.setLineColor(pChartDataInfo.getLineColor());
                serie.setLineWeigth(pChartDataInfo.getLineWidth());
                serie.setLineStyle(pChartDataInfo.getLineStyle());
                serie.setLineVisible(pChartDataInfo.isLineVisible());
            }
        }
        return false;
    }

    /**
     * Returns false for an unknown view, and otherwise the view's own result for removing the
     * named series.
     */
    public boolean remove2DSerie(String viewName, String serieName) {
        ViewInfo vi = views.findViewByName(viewName);
        if (vi != null) {
            return vi.removeSerieByName(serieName);
        } else
            return false;
    }

    /**
     * Recreates the data source of every series in every view, so that each series binds again to
     * the current columns.
     */
    public void reBoundDataColumn() {
        for (int i = 0; i < views.getItems().size(); i++) {
            ViewInfo vi = views.getItemByIndex(i);
            for (int j = 0; j < vi.getSeries().getItems().size(); j++) {
                vi.getSeries().getItemByIndex(j).reCreateDataSource();
            }
        }
    }

    /**
     * Clears only the properties, views and layouts. Columns, parameters, report, help and the GDM
     * part keep their content, and the method returns true in every case.
     */
    public boolean closeWorkbook() {
        property.clear();
        views.clear();
        layouts.clear();
        return true;
    }

    public void clearView() {
        views.clear();
    }

    /**
     * Drops references to most parts but keeps paramManager and gdmManager. Methods that use a
     * dropped part will throw a NullPointerException after this call.
     */
    public void destory() {
        property = null;
        columns = null;
        layouts = null;
        views = null;
        report = null;
        help = null;
    }

    public void clearAllColumnData() {
        columns.clearColumnData();
    }

    /**
     * The layout must exist, and every view named in its list must exist, or a
     * NullPointerException follows. Each of those views has its series data cleared.
     */
    public void clearSeriesData(int nLayoutIndex) {
        ViewInfo vi = null;
        LayoutInfo layoutInfo = findLayoutbyIndex(nLayoutIndex);
        for (int i = 0; i < layoutInfo.getViewNameList().size(); i++) {
            vi = getViewByName(layoutInfo.getViewNameList().get(i));
            vi.clearSerieData();
        }
    }
}
