/*
 * Holds a project's descriptive properties (version, name, author, description, three integer
 * settings, creation time and a list of guide steps) and turns them into and back from a
 * <property> XML element. SaveObject reads every value from the object passed as ref and builds
 * one child element per field, with text run through EncodeUnitl.simpleXMLEncode. LoadObject walks
 * the children of a given node, decodes the text with simpleXMLDecode and fills a new instance it
 * returns. Neither method changes the instance it is called on, so the caller uses the returned
 * element or object.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 实验项目的属性信息，主要包括项目的作者、标题等。
 */

public class PropertyInfo implements TInterfacedObject, IDataStore {
    // version
    private String version = "";
    // project name
    private String name = "";
    // project author
    private String author = "";
    // project description
    private String description = "";
    // frequency
    private int frequency = 7;
    // gather type
    private int gathertype = 0;
    // gather index
    private int gatherindex = 3;
    // project create data time
    private String createtime = "";
    // experiment guide
    private ArrayList<String> experGuide = null;

    /**
     * Tag name of the root element SaveObject creates; the constructor sets it to "property" and
     * there is no setter, so every instance writes a <property> element.
     */
    private String xmlNode = "";

    /**
     * The field initializer for frequency (7) is replaced by -1 here, so a new instance, including
     * the blank one LoadObject starts from, reports -1 until a frequency element is read;
     * gathertype 0 and gatherindex 3 keep their initial values.
     */
    public PropertyInfo() {
        super();
        // Starts with an empty list so SaveObject can call size() on it without a null check.
        experGuide = new ArrayList<String>();
        this.xmlNode = "property";
        this.frequency = -1;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String ver) {
        this.version = ver;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String name) {
        this.author = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String des) {
        this.description = des;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public void setFrequency(int fz) {
        this.frequency = fz;
    }

    public int getGathertype() {
        return this.gathertype;
    }

    public void setGathertype(int type) {
        this.gathertype = type;
    }

    public int getGatherindex() {
        return this.gatherindex;
    }

    public void setGatherindex(int time) {
        this.gatherindex = time;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(String time) {
        this.createtime = time;
    }

    /**
     * Returns the stored list itself, so entries added through it appear in the next save.
     */
    public ArrayList<String> getExperGuide() {
        return this.experGuide;
    }

    public void setExperGuide(ArrayList<String> experGuide) {
        this.experGuide = experGuide;
    }

    public String getXmlNode() {
        return this.xmlNode;
    }
    //Save to xml Node
    public Element SaveObject(Document pdoc, Object ref, boolean saveToProject) {

        // All values come from ref cast to PropertyInfo, not from this, so ref of another type
        // throws ClassCastException; numbers go through String.valueOf first, e.g. frequency -1 is
        // written as the text "-1".
        PropertyInfo pInfo = (PropertyInfo) ref;

        Element proiE = pdoc.createElement(this.xmlNode);

        Element versionE = pdoc.createElement("version");
        versionE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(pInfo.getVersion())));
        proiE.appendChild(versionE);

        Element nameE = pdoc.createElement("name");
        nameE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(pInfo.getName())));
        proiE.appendChild(nameE);

        Element authorE = pdoc.createElement("author");
        authorE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(pInfo.getAuthor())));
        proiE.appendChild(authorE);

        Element desE = pdoc.createElement("description");
        desE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(pInfo.getDescription())));
        proiE.appendChild(desE);

        Element frequenceE = pdoc.createElement("frequency");
        frequenceE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(pInfo.getFrequency()))));
        proiE.appendChild(frequenceE);

        Element gatherTypeE = pdoc.createElement("gathertype");
        gatherTypeE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(pInfo.getGathertype()))));
        proiE.appendChild(gatherTypeE);

        Element gatherIndexE = pdoc.createElement("gatherindex");
        gatherIndexE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(pInfo.getGatherindex()))));
        proiE.appendChild(gatherIndexE);

        Element timeE = pdoc.createElement("createtime");
        timeE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(pInfo.getCreatetime())));
        proiE.appendChild(timeE);

        // Layout is one experiment-guide holding a single step with one value per entry, e.g.
        // ["a","b"] gives
        // <experiment-guide><step><value>a</value><value>b</value></step></experiment-guide>; an
        // empty list still writes an empty step.
        Element guideE = pdoc.createElement("experiment-guide");
        proiE.appendChild(guideE);
        Element stepE = pdoc.createElement("step");
        for (int i = 0; i < pInfo.getExperGuide().size(); i++) {
            Element valueE = pdoc.createElement("value");
            valueE.appendChild(pdoc.createTextNode(EncodeUnitl.simpleXMLEncode(pInfo.getExperGuide().get(i))));
            stepE.appendChild(valueE);
        }
        guideE.appendChild(stepE);

        return proiE;
    }
    //Load from xml Node
    public PropertyInfo LoadObject(Node ref, Object pp, boolean loadFromProject) {
        Node tempnode;

        // Works on a fresh instance and ignores pp and this, so any element missing from the node
        // leaves the constructor default (empty strings, frequency -1, gathertype 0, gatherindex
        // 3).
        PropertyInfo tempinfo = new PropertyInfo();
        for (int i = 0; i < ref.getChildNodes().getLength(); i++) {
            tempnode = ref.getChildNodes().item(i);
            // Text and comment children, such as indentation whitespace, are skipped; element
            // names that match no branch are ignored.
            if (tempnode.getNodeType() == Node.ELEMENT_NODE) {
                // Only the first child's value is read, so the text must come first inside the
                // element; an empty element like <name/> has no children and is skipped, leaving
                // the default.
                if ((tempnode.getNodeName().equals("version")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setVersion(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("name")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setName(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("author")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setAuthor(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("description")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setDescription(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("frequency")
                        & tempnode.hasChildNodes() == true)) {
                    // Integer.parseInt throws NumberFormatException on text that is not a plain
                    // integer, which aborts the whole load.
                    tempinfo.setFrequency(Integer.parseInt(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue())));
                } else if ((tempnode.getNodeName().equals("gathertype")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setGathertype(Integer.parseInt(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue())));
                } else if ((tempnode.getNodeName().equals("gatherindex")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setGatherindex(Integer.parseInt(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue())));
                } else if ((tempnode.getNodeName().equals("createtime")
                        & tempnode.hasChildNodes() == true)) {
                    tempinfo.setCreatetime(EncodeUnitl.simpleXMLDecode(tempnode.getFirstChild().getNodeValue()));
                } else if ((tempnode.getNodeName().equals("experiment-guide") & tempnode.hasChildNodes() == true)) {
                    // Values are gathered in document order from every step element, so several
                    // step elements are flattened into one list.
                    ArrayList<String> tempGuide = new ArrayList<String>();
                    for (int j = 0; j < tempnode.getChildNodes().getLength(); j++) {
                        Node stepnode = tempnode.getChildNodes().item(j);
                        if (stepnode.getNodeType() == Node.ELEMENT_NODE) {
                            if ((stepnode.getNodeName().equals("step")
                                    & stepnode.hasChildNodes() == true)) {
                                for (int k = 0; k < stepnode.getChildNodes().getLength(); k++) {
                                    Node valuenode = stepnode.getChildNodes().item(k);
                                    if (valuenode.getNodeType() == Node.ELEMENT_NODE) {
                                        if (valuenode.getNodeName().equals("value") & valuenode.hasChildNodes() == true) {
                                            tempGuide.add(EncodeUnitl.simpleXMLDecode(valuenode.getFirstChild().getNodeValue()));
                                        }
                                    }
                                }// k
                            }
                        }
                        // Every pass hands the same list object to tempinfo, so once the loop ends
                        // it holds all values gathered.
                        tempinfo.setExperGuide(tempGuide);
                    }//j
                }
            }//i
        }
        return tempinfo;
    }

    /**
     * clear and destroy do nothing for this class; it holds no resources to release.
     */
    public void clear() {

    }

    public void destroy() {

    }

}
