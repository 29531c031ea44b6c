/*
 * Holds a report's type and file name and converts them to and from a <report> element with type
 * and filename children; SaveObject reads from the object passed in, and LoadObject returns a new
 * instance.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 报表信息
 */

public class ReportInfo implements TInterfacedObject, IDataStore {
    // report type
    private String reportType = "";
    // 文件名
    private String fileName = "";

    public ReportInfo() {
        super();
    }

    //导出报告类型
    public String getReportType() {
        // Upper-cased on every read using the default locale, so a type set as "pdf" is returned
        // and saved as "PDF".
        return reportType.toUpperCase(Locale.getDefault());
    }

    public void setReportType(String type) {
        this.reportType = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    //Save to xml Node
    public Element SaveObject(Document pdoc, Object ref, boolean saveToProject) {

        // Values come from ref cast to ReportInfo, not from this.
        ReportInfo rInfo = (ReportInfo) ref;
        Element reportE = pdoc.createElement("report");

        Element reportTypeE = pdoc.createElement("type");
        reportTypeE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(rInfo.getReportType())));
        reportE.appendChild(reportTypeE);

        Element fileNameE = pdoc.createElement("filename");
        fileNameE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(rInfo.getFileName())));
        reportE.appendChild(fileNameE);

        return reportE;
    }
    //Load from xml Node
    public ReportInfo LoadObject(Node ref, Object pp, boolean loadFromProject) {
        Node tempnode;

        // A fresh instance is filled; a missing or empty type or filename element leaves that
        // field as "".
        ReportInfo tempinfo = new ReportInfo();
        for (int i = 0; i < ref.getChildNodes().getLength(); i++) {
            tempnode = ref.getChildNodes().item(i);
            if (tempnode.getNodeType() == Node.ELEMENT_NODE) {
                if ((tempnode.getNodeName().equals("type")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setReportType(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("filename")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setFileName(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                }
            }
        }
        return tempinfo;
    }

    /**
     * clear and destroy do nothing; there is nothing to release.
     */
    public void clear() {

    }

    public void destroy() {

    }

}
