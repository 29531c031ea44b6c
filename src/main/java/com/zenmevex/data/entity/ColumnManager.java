/*
 * Keeps an ordered list of ColumnObject entries and finds, updates and removes them by variable
 * name. Names are compared case-insensitively by upper-casing both sides with the default locale,
 * and every lookup stops at the first match. It also filters columns by type for display lists,
 * sets and reads collect order, and clears column data. It reads and writes the whole set as a
 * "columns" XML element built from each column's own SaveObject and LoadObject. Those two methods
 * work on the object passed in or on a new manager, not on this instance.
 */
package com.zenmevex.data.entity;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ColumnManager implements TInterfacedObject,IDataStore{

    /**
     * After setColumnList, this is the caller's own list, shared rather than copied.
     */
    private ArrayList<ColumnObject> columnList=null;


    /**
     * Applies the order to RAW and CALCULATED columns only; TEMP and other types keep their
     * current order.
     */
    public void setCollectOrder(int order) {
    	for (int i = 0; i < this.columnList.size(); i++) {
            if (this.columnList.get(i).getColInfo().getColumnType().equals("RAW")) {
				this.columnList.get(i).getColInfo().setCollectOrder(order);
			}

            if (this.columnList.get(i).getColInfo().getColumnType().equals("CALCULATED")) {
				this.columnList.get(i).getColInfo().setCollectOrder(order);
			}
        }
	}

      /**
       * Starts at 0, so an empty list or a list of only negative orders returns 0. For example,
       * orders 3, 7 and 5 give 7.
       */
      public int getMaxCollectOrder() {
    	  int result = 0;

        for (int i = 0; i < this.columnList.size(); i++) {

            if (result<this.columnList.get(i).getColInfo().getCollectOrder()) {
            	result = this.columnList.get(i).getColInfo().getCollectOrder();
			}
        }
        return result;
	}


    public ColumnManager(){
        this.columnList=new ArrayList<ColumnObject>();
    }

    public void setColumnList(ArrayList<ColumnObject> columns){
        this.columnList=columns;
    }

    public void addColumn(ColumnObject newcol){
        this.columnList.add(newcol);
        ColumnObjectNode cnode=new ColumnObjectNode();
        cnode.setObj(newcol);
    }

    public ColumnObject createColumnObject(ColumnInfo info,DataTable dt){
        ColumnObject cobj=new ColumnObject();
        cobj.setColInfo(info);
        cobj.setDataTable(dt);
        this.addColumn(cobj);

        return cobj;
    }

    /**
     * Copies only name, unit, display format and parameter value onto the first column whose
     * variable name matches. Formula, range, raw format and type are left as they were, and a name
     * that matches nothing changes nothing.
     */
    public void changeColumnInfo(ColumnInfo chcolinfo){
        for(int i=0;i<columnList.size();i++){
            if(columnList.get(i).getColInfo().getVarName().toUpperCase(Locale.getDefault()).equals(chcolinfo.getVarName().toUpperCase(Locale.getDefault()))){
                ColumnObject col=columnList.get(i);
                col.getColInfo().setName(chcolinfo.getName());
                col.getColInfo().setUnitName(chcolinfo.getUnitName());
                col.getColInfo().setFormatStr(chcolinfo.getFormatStr());
                col.getColInfo().setParamValue(chcolinfo.getParamValue());
                break;
            }

        }
    }

    public ColumnObject getColumnByVarName(String varname){
        for(int i=0;i<columnList.size();i++){
            if(columnList.get(i).getColInfo().getVarName().toUpperCase(Locale.getDefault()).equals(varname.toUpperCase(Locale.getDefault()))){
                return columnList.get(i);
            }
        }
        return null;
    }

    /**
     * Removes only the first match and returns true; returns false when no name matches.
     */
    public boolean deleteColumnByVarName(String varname){
        for(int i=0;i<columnList.size();i++){
            if(columnList.get(i).getColInfo().getVarName().toUpperCase(Locale.getDefault()).equals(varname.toUpperCase(Locale.getDefault()))){
                columnList.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the caller's list first, then fills it with names in column order.
     */
    public void getColumnNameList(ArrayList<String> namelist){
        namelist.clear();
        for(int i=0;i<columnList.size();i++){
            namelist.add(columnList.get(i).getColInfo().getName());
        }
    }

    public void getColumnVarNameList(ArrayList<String> varlist){
        varlist.clear();
        for(int i=0;i<columnList.size();i++){
            varlist.add(columnList.get(i).getColInfo().getVarName());
        }
    }

    /**
     * Because & binds tighter than |, a column qualifies when it is RAW with a socket other than
     * -1, or CALCULATED, or TEMP. The non-short-circuit operators evaluate every comparison.
     */
    public void getColumnVarNameShowList (ArrayList<String> varlist){
        varlist.clear();
        for(int i=0;i<columnList.size();i++){
            ColumnObject co=columnList.get(i);
            if(((co.getColInfo().getColumnType().equals("RAW")&co.getColInfo().getSocket()!=-1)
            |co.getColInfo().getColumnType().equals("CALCULATED")
            |co.getColInfo().getColumnType().equals("TEMP"))){
                varlist.add(co.getColInfo().getVarName());
            }
        }
    }

    /**
     * Uses the same test as getColumnVarNameShowList, so the count equals the size of that list.
     */
    public int getColumnVarShowCount(){
        int count=0;
        for(int i=0;i<columnList.size();i++){
            ColumnObject co=columnList.get(i);
            if(co.getColInfo().getColumnType().equals("RAW")&co.getColInfo().getSocket()!=-1|
            		co.getColInfo().getColumnType().equals("CALCULATED")|
            		co.getColInfo().getColumnType().equals("TEMP"))
                count++;
        }
        return  count;
    }

    public int getColumnCount(){
        return columnList.size();
    }

    public ColumnObject getColumnObjectByIndex(int i){
        return columnList.get(i);
    }

    /**
     * Computes nothing itself. It returns for unknown or RAW variables, and otherwise empties the
     * column's data unless the sync name is "EDITED".
     */
    public void recalculateByVarName(String var){

        ColumnObject col=this.getColumnByVarName(var);
         if(col==null)return;
        if(col.getColInfo().getColumnType().equals("RAW"))
            return;

        // 手工编辑后的数据不处理
        if(!col.getColInfo().getSyncVarName().equals("EDITED")){
            col.clearData();
        }

    }


	@Override
	public void clear() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Serializes the manager passed as obj rather than this. When full is false, TEMP columns are
	 * skipped and each remaining column is written without its data.
	 */
	@Override
	public Element SaveObject(Document doc, Object obj, boolean full) {

    	Element columns = doc.createElement("columns");

    	ColumnManager columnMgr = (ColumnManager) obj;
    	for (int i = 0; i < columnMgr.getColumnCount(); i++) {

    		ColumnObject column = columnMgr.getColumnObjectByIndex(i);

    		// temporary columns are only saved in full mode
    		if (!full) {

    			if (column.getColInfo().getColumnType().equals("TEMP"))
    				continue;
    		}

    		Element elem = column.SaveObject(doc, column, full);
    		columns.appendChild(elem);
		}

        return columns;

	}

    /**
     * Builds a new manager from the "column" children of node and ignores obj and any other tags.
     * When full is true, each column's data goes into that column's own new DataTable through its
     * LoadObject.
     */
    @Override
    public ColumnManager LoadObject(Node node, Object obj, boolean full) {

    	ColumnManager columnMgr = new ColumnManager();
    	ArrayList<ColumnObject> columnList = new ArrayList<ColumnObject>();

        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node elementNode = node.getChildNodes().item(i);

            if (elementNode.getNodeType() != Node.ELEMENT_NODE)
            	continue;

            Element elem = (Element) elementNode;
            String tagName = elem.getNodeName();
            if (tagName.equals("column")) {

            	ColumnObject column = new ColumnObject();
            	ColumnInfo colinfo = column.LoadObject(elem, column, full);
            	column.setColInfo(colinfo);

            	columnList.add(column);

            }
        }

        columnMgr.setColumnList(columnList);

        return columnMgr;
    }

    public void clearColumnData() {

    	for (int index = 0; index < columnList.size(); index++) {

    		columnList.get(index).clearData();
    	}
    }


}
