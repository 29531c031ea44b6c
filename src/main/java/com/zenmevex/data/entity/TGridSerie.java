/*
 * Describes a grid series as an ordered list of column names. LoadObject fills the list from a
 * serie element's gridcolumns children, createDataSource binds a ViewData to those names over the
 * workbook's columns, and SaveObject writes the names back. Outside temporary saves, SaveObject
 * reads the bound view, so createDataSource must run after the last change to the list.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TGridSerie extends BaseSerie implements IDataStore{
	private ViewData dataSource;
	
	//下面是需要保存的数据信息
	private ArrayList<String> slGridCols;
	
	public TGridSerie(WorkBookInfo fWorkBook) {
		super(fWorkBook);
		this.dataSource = null;
		this.slGridCols = new ArrayList<String>();	
	}

	public ArrayList<String> getSlGridCols() {
		return slGridCols;
	}

	public void addSlGridColItem(String colName){
		this.slGridCols.add(colName);
	}
	
	public void setSlGridCols(ArrayList<String> slGridCols) {
		this.slGridCols = slGridCols;
	}
	
	//实现接口的相关方法，
	public Element SaveObject(Document doc, Object object, boolean isTemp){
		Element p = doc.createElement("serie");	
		Element children1 = doc.createElement("gridcolumns");
		p.appendChild(children1);
		    Element e = null;
		    for(int i=0;i<this.slGridCols.size();i++){
		    	//仅仅存储非TEMP列
		    	if(isTemp){
	    			e = doc.createElement("column");
					e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(this.slGridCols.get(i))));
					children1.appendChild(e);
			    	
		    	}else{
		    		// Reads the view's entry at the same index as the name, so the bound array
		    		// must line up with slGridCols. Example: with names A and B where B has type
		    		// TEMP, only A is saved.
		    		ColumnObject col = this.dataSource.getFdpArray().get(i).getColumn();
		    		if((col == null) || !col.getColInfo().getColumnType().equals("TEMP")){
		    			e = doc.createElement("column");
						e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(this.slGridCols.get(i))));
						children1.appendChild(e);
				    	
		    		}	
		    	}
		    }
			return p;
	}

	public TGridSerie LoadObject(Node node, Object parent, boolean isTemp) {
		// parent must be a Series. Each non-empty column tag adds its decoded name in document
		// order, and duplicates are kept.
		TGridSerie ts = new TGridSerie(((Series)parent).getfWorkBook());
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node childNode = node.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element curElement = (Element) childNode;
				String tagname = curElement.getNodeName();
					if ((tagname.equals("gridcolumns"))& curElement.hasChildNodes()) {
						for (int j = 0; j < childNode.getChildNodes().getLength(); j++) {
							Node chnode = childNode.getChildNodes().item(j);
							if (chnode.getNodeType() == Node.ELEMENT_NODE) {	
								Element curelement = (Element) chnode;
								if(curelement.getNodeName().equals("column")& curelement.hasChildNodes()){
									ts.getSlGridCols().add(EncodeUnitl.simpleXMLDecode(curelement.getFirstChild().getNodeValue()));
								}
							}	
						}
				}
			}
		}		
		return ts;
	}

	public void reCreateDataSource() {
		if(this.dataSource != null){
			this.dataSource = null;
		}
		createDataSource();
	}

	public void createDataSource() {
		this.dataSource = new ViewData(this.fWorkBook.getColumns());
		this.dataSource.boundColumn(this.slGridCols);
	}

	public void freeDataSource() {
		if(this.dataSource != null){
			this.dataSource = null;
		}
		// Also empties the column list, so a later createDataSource binds no columns until names
		// are added again.
		this.slGridCols.clear();
	}

	public void destory() {
		if(this.dataSource != null){
			this.dataSource = null;
		}
		this.slGridCols.clear();
	}
	
	/**
	 * Only resets the view's offset; the column list and the binding stay as they are.
	 */
	public void clear(){
		if(this.dataSource != null){
			this.dataSource.resetOffset();
		}		
	}

	
}
