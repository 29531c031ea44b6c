/*
 * Keeps the workbook's ViewInfo objects in an ordered list and saves or loads them as a DOM
 * "views" element, handing each entry to ViewInfo.SaveObject or ViewInfo.LoadObject. Lookups by
 * name scan the list in order and act on the first match.
 */
package com.zenmevex.data.entity;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ViewsManager implements TInterfacedObject,IDataStore{
	
    /**
     * Insertion order is kept, and addView does not reject duplicate names.
     */
    private ArrayList<ViewInfo> items;
    
    public ViewsManager(WorkBookInfo workbook){    	
    	items = new ArrayList<ViewInfo>();
    }
    
    public ViewInfo getItemByIndex(int index){    
    	return items.get(index);
    }
    
    public int getViewCount()
    {    
    	return items.size();        
    }
    
    /**
     * Returns the live list, so changes made by the caller affect this manager.
     */
    public ArrayList<ViewInfo> getItems(){
    	return items;
    }
    
    private void setItems(ArrayList<ViewInfo> items){
    	this.items = items;
    }
    
	public void addView(ViewInfo viewInfo)
    {
    	this.items.add(viewInfo);		
    }
	
	public boolean viewExist(String name)
    {
        ViewInfo viewInfo = findViewByName(name);
        return (viewInfo != null) ? true:false;
    }
	
	//--find view by name,if find then return it but not,return null--
	public ViewInfo findViewByName(String name){
		
		ViewInfo viewInfo;
		
		for(int i = 0; i < this.items.size(); i++)
        {
        	viewInfo = this.items.get(i);
        	if(name.equals(viewInfo.getName()))
        	{
        		return viewInfo;
        	}
        }
		return null;
	}
	
	//--find view by name,if find then return true,delete the view but not,return false
	public boolean deleteViewByName(String viewName){
		boolean exist = false;
		// Stops after the first removal, so only the earliest view with that name is deleted.
		for (int i = 0; i<this.items.size(); i++) 
		{
			if( this.items.get(i).getName().equals(viewName))
			{
				this.items.remove(i);
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	public ArrayList<String> getViewNameList(ArrayList<String> viewNameList){
		
		// Reuses the caller's list after clearing it, or creates one when given null; e.g. views A
		// and B yield [A, B] whatever the list held before.
		if (viewNameList == null) {
			viewNameList = new ArrayList<String>();
		}
		
		viewNameList.clear();
		for (int i = 0; i<this.items.size(); i++) 
		{
			viewNameList.add(this.items.get(i).getName());
		}
		return viewNameList;
	}
	
	public ArrayList<ViewInfo> getViewListByLayoutIdx(int layoutIndex)
    {
		// A new list is built on each call; layout indexes must match exactly, and the result is
		// empty when none do.
		ArrayList<ViewInfo> viewList = new ArrayList<ViewInfo>();
		
		for(int i = 0; i < this.items.size(); i++){
			if(this.items.get(i).getLayoutIndex() == layoutIndex)
				viewList.add(this.items.get(i));
		}
		
		return viewList;
	}
	
    public void saveViewInfo(){
		for (int i = 0; i < this.items.size(); i++) 
		{
			this.items.get(i).saveViewInfo();
		}
	}

	@Override
	public Element SaveObject(Document DOMDoc, Object obj, boolean bBackup) {
		Element viewsInfoElement = DOMDoc.createElement("views");
		// Saves the manager passed as obj, writing one view element per entry in list order.
		ViewsManager viewsManager = (ViewsManager) obj;
		for (int i = 0; i < viewsManager.getItems().size(); i++) 
		{
			ViewInfo viewInfo = viewsManager.getItems().get(i);
			viewsInfoElement.appendChild(viewInfo.SaveObject(DOMDoc, viewInfo, bBackup));
		}
		return viewsInfoElement;
	}

	@Override
	public ViewsManager LoadObject(Node node, Object obj, boolean bBackup) {
	
		WorkBookInfo workbook = (WorkBookInfo) obj;
		// Builds a new manager instead of filling this one; only view elements that have children
		// are read, and obj, the workbook, is handed on to each ViewInfo.LoadObject.
		ViewsManager viewsManager = new ViewsManager(workbook);
		ArrayList<ViewInfo> list = new ArrayList<ViewInfo>();
		for (int i = 0; i < node.getChildNodes().getLength(); i++) 
		{
			Node childNode =  node.getChildNodes().item(i);
			if (childNode.getNodeType() != 1){
				continue;
			}
			
			Element element=(Element) childNode;
			String nodeName = element.getNodeName();
			if (nodeName.equals("view") & element.hasChildNodes()) 
			{
				ViewInfo viewInfo = new ViewInfo(workbook);	
				list.add(viewInfo.LoadObject(childNode, obj, bBackup));	
			}
		}
		// Installs the loaded list in place of the empty one the constructor made, keeping
		// document order.
		viewsManager.setItems(list);
		return viewsManager;
	}
	
	@Override
	public void clear() {
		
		// Empties each view's series data but keeps the views; clearSeriesData does the same.
		for (int i = 0; i < items.size(); i++) 
		{
			items.get(i).clearSerieData();
		}
	}
	
	public void clearSeriesData(){
		for (int i = 0; i < items.size(); i++) 
			items.get(i).clearSerieData();
	}
	
	@Override
	public void destroy() {		
		// Removes all views from the list without clearing or destroying their series.
		items.clear();	
	}	
	
}
