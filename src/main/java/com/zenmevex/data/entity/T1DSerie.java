/*
 * Models one numeric serie (digital or angle) with an index, name, description, a data column name
 * and a unit, saved as a <serie> element. LoadObject builds a new serie using the workbook of the
 * Series passed as pp and fills the five fields from matching child elements. The data source is
 * not saved or loaded; createDataSource must be called afterwards to build a ViewXData over the
 * workbook's columns and bind it to the column named in dataColumn.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 内置一种数值样式（数值表或角度表），该样式只包括两种，一种为DIGITAL另一种为ANGLE。
 */

public class T1DSerie extends BaseSerie implements IDataStore {

    /**
     * Null until createDataSource runs; Series.SaveObject with saveToProject false calls
     * getDataSource().getfX(), so the source must exist before such a save.
     */
    private ViewXData dataSource = null;

    /**
     * Column name that createDataSource binds the data source to; saved as data-column.
     */
    private String dataColumn = "";

    private String dataUnit = "";

    public T1DSerie(WorkBookInfo wbInfo) {
        super(wbInfo);
    }

    public ViewXData getDataSource() {
        return dataSource;
    }

    public void setDataSource(ViewXData dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataColumn() {
        return dataColumn;
    }

    public void setDataColumn(String dataColumn) {
        this.dataColumn = dataColumn;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    //Save to xml Node
    public Element SaveObject(Document pdoc, Object ref, boolean saveToProject) {

        // Values come from ref cast to T1DSerie; the index is written as decimal text via
        // String.valueOf.
        T1DSerie serie = (T1DSerie) ref;

        Element seriesE = pdoc.createElement("serie");

        Element indexE = pdoc.createElement("index");
        indexE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(serie.getIndex()))));
        seriesE.appendChild(indexE);

        Element nameE = pdoc.createElement("name");
        nameE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(serie.getName())));
        seriesE.appendChild(nameE);

        Element descE = pdoc.createElement("description");
        descE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(serie.getDescription())));
        seriesE.appendChild(descE);

        Element dataColumnE = pdoc.createElement("data-column");
        dataColumnE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(serie.getDataColumn())));
        seriesE.appendChild(dataColumnE);

        // This tag uses an underscore while data-column uses a hyphen; LoadObject matches the same
        // spellings, so both places must change together or saved files stop loading this field.
        Element dataUnitE = pdoc.createElement("data_unit");
        dataUnitE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(serie.getDataUnit())));
        seriesE.appendChild(dataUnitE);

        return seriesE;
    }
    //Load from xml Node
    public T1DSerie LoadObject(Node ref, Object pp, boolean loadFromProject) {
        Node tempnode;

        // pp must be the owning Series; its workbook goes to the new serie, and this is not
        // modified.
        Series tempinfo = (Series) pp;
        T1DSerie tserie = new T1DSerie(tempinfo.getfWorkBook());

        for (int i = 0; i < ref.getChildNodes().getLength(); i++) {
            tempnode = ref.getChildNodes().item(i);
            if (tempnode.getNodeType() == Node.ELEMENT_NODE) {
                if ((tempnode.getNodeName().equals("index")
                        & tempnode.hasChildNodes() == true)) {
                    // Integer.parseInt throws NumberFormatException on a non-integer index,
                    // aborting the load.
                    tserie.setIndex(Integer.parseInt(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue())));
                } else if ((tempnode.getNodeName().equals("name")
                        & tempnode.hasChildNodes() == true)) {
                    tserie.setName(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("description")
                        & tempnode.hasChildNodes() == true)) {
                    tserie.setDescription(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("data-column")
                        & tempnode.hasChildNodes() == true)) {
                    tserie.setDataColumn(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("data_unit")
                        & tempnode.hasChildNodes() == true)) {
                    tserie.setDataUnit(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                }
            }
        }
        // The returned serie has no data source yet; call createDataSource after loading.
        return tserie;
    }

    /**
     * Drops the current source and builds a new one, so a changed dataColumn takes effect.
     */
    public void reCreateDataSource() {
        freeDataSource();
        createDataSource();
    }

    public void createDataSource() {
        // fWorkBook is inherited from the base class; the source sees all workbook columns and
        // binds by the name in dataColumn.
        dataSource = new ViewXData(fWorkBook.getColumns());
        dataSource.boundColumn(dataColumn);
    }

    public void freeDataSource() {
        if (dataSource != null) {
            dataSource = null;
        }
    }

    public void destory() {
        if (dataSource != null) {
            dataSource = null;
        }
    }

    /**
     * Resets the data source's offset but keeps it; destory drops the reference instead.
     */
    public void clear() {
        if (dataSource != null) {
            dataSource.restOffset();
        }
    }

}
