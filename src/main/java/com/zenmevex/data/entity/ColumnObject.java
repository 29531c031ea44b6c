/*
 * Pairs a ColumnInfo description with a DataTable of timestamped values, forwards insert, delete,
 * lookup, update and clear calls to the table, and writes or reads the column as a "column" XML
 * element. SaveObject writes the description fields as text children passed through
 * simpleXMLEncode. In full mode it also writes the real collect order and a list of timestamp and
 * value pairs; otherwise it writes the collect order as 0 and leaves the data out. LoadObject
 * returns a fresh ColumnInfo but appends loaded rows to the DataTable of the object passed in, so
 * the caller passes the column that should receive them and then attaches the returned info.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ColumnObject implements TInterfacedObject, IDataStore{

    /**
     * Each new column gets its own empty table. setDataTable replaces it with the caller's table,
     * which is then shared.
     */
    private DataTable dataTable=null;
    private ColumnInfo fcolInfo=new ColumnInfo();

    public ColumnObject(){
        dataTable=new DataTable();
        fcolInfo.setCollectOrder(0);
    }



    public DataTable getDataTable(){
        return dataTable;
    }

    public void setDataTable(DataTable dt){
        this.dataTable=dt;
    }

    public int getCount(){
        return this.dataTable.getCount();
    }

    public void setColInfo(ColumnInfo info){
        this.fcolInfo=info;
    }
    public ColumnInfo getColInfo(){
        return fcolInfo;
    }

    /**
     * Falls back to "0.0000" when the stored display format is empty.
     */
    public String getFormatString(){
        if(fcolInfo.getFormatStr().equals(""))
            return "0.0000";
        return fcolInfo.getFormatStr();
    }


    /**
     * Insert and delete go straight to the table at the given position, so the index rules are the
     * table's own.
     */
    public void dataInsert(int index,DataNode node){
        dataTable.insert(index, node);
    }

    public void dataDelect(int index){
        dataTable.dataDelete(index);
    }

    public DataNode getNext(int i){
        return  null;
    }

    public DataNode getPrev(int i){
        return  null;
    }

    public DataNode getDataByIndex(int i){
        return  dataTable.getDataByIndex(i);
    }

    public DataNode getLast(){
        return dataTable.getLast();
    }

    public DataNode getFirst(){
        return dataTable.getFirst();
    }

    public void updateNode(int pos, DataNode newdata){
        dataTable.updata(pos, newdata);
    }

    public void clearData(){
        this.dataTable.clearData();
    }

    /**
     * Returns the timestamp of the last row by index, or 0 for an empty table. That value is the
     * largest only if rows are kept in ascending time order.
     */
    public long getMaxTimeStamp() {

    	long result = 0;
    	if (this.dataTable.getCount() > 0) {
			result = this.dataTable.getDataByIndex(this.dataTable.getCount() - 1).getTimestamp();
		}

        return result;
	}

	@Override
	public void clear() {

	}

	/**
	 * Empties the data table but keeps it attached to this column.
	 */
	@Override
	public void destroy() {

		this.dataTable.clearData();

	}

	@Override
	public Element SaveObject(Document doc, Object obj, boolean full) {


		// Reads from obj rather than this, so any instance can write any ColumnObject.
		ColumnObject colObj = (ColumnObject) obj;
		ColumnInfo colinfo = colObj.getColInfo();

	    // Child tag names here must match the names LoadObject looks for, such as unit-local for
	    // the unit, or the field will not reload.
	    Element column = doc.createElement("column");

        Element type = doc.createElement("type");
        type.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getColumnType())));
        column.appendChild(type);

        Element sensorid = doc.createElement("sensorid");
        sensorid.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(colinfo.getSensorId()))));
        column.appendChild(sensorid);

        Element name = doc.createElement("name");
        name.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getName())));
        column.appendChild(name);

        Element desc = doc.createElement("description");
        desc.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getDescription())));
        column.appendChild(desc);

        Element unit = doc.createElement("unit-local");
        unit.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getUnitName())));
        column.appendChild(unit);

        Element varname = doc.createElement("varname");
        varname.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getVarName())));
        column.appendChild(varname);

        Element formula = doc.createElement("formula");
        formula.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getFormula())));
        column.appendChild(formula);

        Element formatstr = doc.createElement("formatstr");
        formatstr.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getFormatStr())));
        column.appendChild(formatstr);

        Element rawformatstr = doc.createElement("rawformatstr");
        rawformatstr.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getRawFormatStr())));
        column.appendChild(rawformatstr);

        Element max = doc.createElement("max");
        max.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(colinfo.getMax()))));
        column.appendChild(max);

       Element min = doc.createElement("min");
        min.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(colinfo.getMin()))));
        column.appendChild(min);

       // The element is always written. Outside full mode its text is a fixed 0, so a light save
       // drops each column's order.
       Element collectorder = doc.createElement("collectorder");
       column.appendChild(collectorder);
       if (full) {
	   	      collectorder.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(colinfo.getCollectOrder()))));
	   	}
	   	else {
	   	      collectorder.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode("0")));
	   	}

       Element syncVarName = doc.createElement("syncvarname");
       syncVarName.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getSyncVarName())));
       column.appendChild(syncVarName);

       Element paramvalue = doc.createElement("paramvalue");
       paramvalue.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(colinfo.getParamValue())));
       column.appendChild(paramvalue);

       // Full mode adds a data element with one item per row in table order, each holding the
       // timestamp as key and then the value.
       if (full) {
    	   Element data = doc.createElement("data");
           column.appendChild(data);

           DataTable datatable = colObj.getDataTable();

           for (int i = 0; i < datatable.getCount(); i++) {

           	Element item = doc.createElement("item");
           	data.appendChild(item);

           	Element keyElem = doc.createElement("key");
           	keyElem.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(datatable.getDataByIndex(i).getTimestamp()))));
           	item.appendChild(keyElem);


           	Element valueElem = doc.createElement("value");
           	valueElem.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(datatable.getDataByIndex(i).getValue()))));
           	item.appendChild(valueElem);

		}

	   }
       return column;
	}

	@Override
	public ColumnInfo LoadObject(Node node, Object obj, boolean full) {

    	// Starts from defaults, so a tag that is absent or has no child text leaves its field at
    	// the default, for example max 1 and min -1. Socket has no tag and stays 0.
    	ColumnInfo colinfo = new ColumnInfo();

    	// Only element children are examined. Unknown tags are ignored, and a repeated tag
    	// overwrites the earlier value.
    	for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node elementNode = node.getChildNodes().item(i);

            if (elementNode.getNodeType() != Node.ELEMENT_NODE)
            	continue;

            Element elem = (Element) elementNode;
            String tagName = elem.getNodeName();
            if (tagName.equals("type") & elem.hasChildNodes()) {
            	colinfo.setColumnType(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

            } else if (tagName.equals("sensorid") & elem.hasChildNodes()) {
            	// A non-numeric sensor id makes Integer.parseInt throw NumberFormatException,
            	// which propagates out of this method.
            	colinfo.setSensorId(Integer.parseInt(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue())));

			}  else if (tagName.equals("name") & elem.hasChildNodes()) {
            	colinfo.setName(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			}  else if (tagName.equals("description") & elem.hasChildNodes()) {
            	colinfo.setDescription(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			}  else if (tagName.equals("unit-local") & elem.hasChildNodes()) {
            	colinfo.setUnitName(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			}  else if (tagName.equals("varname") & elem.hasChildNodes()) {
            	colinfo.setVarName(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			}  else if (tagName.equals("formula") & elem.hasChildNodes()) {
            	colinfo.setFormula(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			}  else if (tagName.equals("formatstr") & elem.hasChildNodes()) {
            	colinfo.setFormatStr(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			}  else if (tagName.equals("rawformatstr") & elem.hasChildNodes()) {
            	colinfo.setRawFormatStr(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			}  else if (tagName.equals("max") & elem.hasChildNodes()) {
            	// Double.valueOf likewise throws NumberFormatException on text that is not a
            	// number.
            	colinfo.setMax(Double.valueOf(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue())));

			}  else if (tagName.equals("min") & elem.hasChildNodes()) {
            	colinfo.setMin(Double.valueOf(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue())));

			}  else if (tagName.equals("collectorder") & elem.hasChildNodes()) {

				colinfo.setCollectOrder(Integer.valueOf(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue())));
				// Orders above 16 are reset to 0, so 17 loads as 0 while 16 is kept; negative
				// values pass through unchanged.
				if(colinfo.getCollectOrder()>16){
					colinfo.setCollectOrder(0);
				}

			} else if (tagName.equals("syncvarname") & elem.hasChildNodes()) {

				colinfo.setSyncVarName(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			} else if (tagName.equals("paramvalue") & elem.hasChildNodes()) {
				colinfo.setParamValue(EncodeUnitl.simpleXMLDecode(elem.getFirstChild().getNodeValue()));

			} else if (tagName.equals("data") & elem.hasChildNodes()) {

				// Rows are read only in full mode, matching SaveObject, which writes the data
				// element only in that mode.
				if (full) {

					for (int t = 0; t < elementNode.getChildNodes().getLength(); t++) {
			            Node dataNode = elementNode.getChildNodes().item(t);

			            if (dataNode.getNodeType() != Node.ELEMENT_NODE)
			            	continue;

			            Element dataElem = (Element) dataNode;

						if (dataNode.getNodeName().equals("item") & dataElem.hasChildNodes()) {

							// If an item lacks a key or value tag, that field keeps whatever the
							// DataNode constructor set.
							DataNode newDataNode = new DataNode();

							for (int k = 0; k < dataNode.getChildNodes().getLength(); k++) {

								Node itemNode = dataNode.getChildNodes().item(k);

					            if (itemNode.getNodeType() != Node.ELEMENT_NODE)
					            	continue;

					            Element itemElem = (Element) itemNode;


								if (itemNode.getNodeName().equals("key") & itemElem.hasChildNodes()) {
									newDataNode.setTimestamp(Long.parseLong(EncodeUnitl.simpleXMLDecode(itemElem.getFirstChild().getNodeValue())));

								} else if (itemNode.getNodeName().equals("value") & itemElem.hasChildNodes()) {
									newDataNode.setValue(Double.valueOf(EncodeUnitl.simpleXMLDecode(itemElem.getFirstChild().getNodeValue())));

								}

							}

							// Rows go into the table of obj, not this. obj must be a ColumnObject,
							// or the cast throws ClassCastException.
							ColumnObject columnObj = (ColumnObject) obj;

							// Counts are numbered from 1 in load order: the first row added to an
							// empty table gets 1, the next gets 2, and so on.
							newDataNode.setCount(columnObj.getDataTable().getCount() + 1);
							columnObj.getDataTable().dataAdd(newDataNode);

						}

					}

				}
			}
		}


		// The caller attaches this info, for example with setColInfo, as ColumnManager.LoadObject
		// does.
		return colinfo;
	}

}
