/*
 * Holds one view's display settings (type, name, caption, title, description, background colour,
 * axis bounds, layout slot) together with the Series that owns its data series. It also converts
 * that data to and from a DOM "view" element. SaveObject writes each setting as its own child
 * element, with the text run through EncodeUnitl.simpleXMLEncode, and appends the element made by
 * the Series' own SaveObject. LoadObject walks those children in document order, decodes them with
 * simpleXMLDecode and builds a new ViewInfo. The view type is copied into the Series before a
 * serie is added and before series are saved or loaded.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ViewInfo implements TInterfacedObject,IDataStore{	
	private String viewType;
	private String name;
	private String title;
	private String description;
	private int    backgroundColor;
	private int    layoutIndex;
	/**
	 * Stored as given, but getLayoutPosition upper-cases it in the default locale, so a value set
	 * as "ab" reads back, and is saved, as "AB".
	 */
	private String layoutPosition;
	/**
	 * Created in the constructor for the given workbook; destroy sets it to null, after which
	 * addSerie and the serie lookups throw NullPointerException.
	 */
	private Series series;
	private String caption;	
	
	//xmax,xmin,ymax,ymin 
	private double xMax;
	private double xMin;
	private double yMin;
	private double yMax;
	
	/**
	 * Every string field starts empty and the layout index starts at -1;
	 * ViewsManager.getViewListByLayoutIdx returns such a view only when asked for -1.
	 */
	public ViewInfo(WorkBookInfo workbook)
	{
		this.viewType     = "";
		this.name         = "";
		this.title        = "";
		this.description  = "";
		this.backgroundColor = 0;
		this.layoutIndex = -1;
		this.layoutPosition = "";
		this.series = null;
		this.caption = "";
		this.xMax = 0.0;
		this.xMin = 0.0;
		this.yMin = 0.0;
		this.yMax = 0.0;
		
		// Built for the same workbook that LoadObject receives, so views made either way are tied
		// to a workbook.
		series = new Series(workbook);
		this.backgroundColor = 0;
		this.layoutIndex = -1;
	}	
	
	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String caption)
	{
		this.caption = caption;
	}
	
	public String getViewType()
	{
		return viewType;
	}

	public void setViewType(String viewType)
	{
		this.viewType = viewType;
	}
	
	public String getName(){		
		return name;
	}	

	public void setName(String name)	{		
		this.name = name;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription()	{		
		return description;
	}
	
	public void setDescription(String description){		
		this.description = description;
	}
	
	public int getBackgroundColor(){				
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor)	{
		this.backgroundColor = backgroundColor;
	}

	public int getLayoutIndex()	{	
		return layoutIndex;
	}

	public void setLayoutIndex(int layoutIndex){		
		this.layoutIndex = layoutIndex;
	}
	
	public String getLayoutPosition(){		
		return layoutPosition.toUpperCase(Locale.getDefault());
	}

	public void setLayoutPosition(String layoutPosition){		
		this.layoutPosition = layoutPosition;
	}
	
	public Series getSeries(){		
		return series;
	}

	public void setSeries(Series series){		
		this.series = series;
	}
	
	public double getxMax() {
		return xMax;
	}

    public void setxMax(double xMax) {
		this.xMax = xMax;
	 }
	   
	 public double getxMin() {
		return xMin;
	 }
	    
	 public void setxMin(double xMin) {
		this.xMin = xMin;
	 }
	  
	 public double getyMin() {
		return yMin;
	 }
	    
	 public void setyMin(double yMin) {
		this.yMin = yMin;
	 }
	    
	 public double getyMax(){
		return yMax;
	 }
	    
	 public void setyMax(double yMax){
		this.yMax = yMax;
	 }

	/**
	 * Syncs the series type with the current view type before adding, so a serie added after
	 * setViewType gets the new type; createDataSource runs only once the serie is in the list.
	 */
	public void addSerie(BaseSerie serie){
        series.setSeriesType(viewType);
	    series.addSerie(serie);
	    serie.createDataSource();		
	}
	
	public boolean serieExist(String name){
		
		// Linear scan with exact, case-sensitive equals that returns on the first match.
		for(int i = 0; i < series.getItems().size(); i++)
		{
			if(series.getItemByIndex(i).getName().equals(name))
				return true;
		}
		
		return false;	
	}
	
	//--find serie by name,if find then remove it and return true but not,return false--
	public boolean removeSerieByName(String name){
		
		// Only the first serie with this name is found and removed; later entries with the same
		// name stay.
		BaseSerie serie = findSerieByname(name);	
		
		if (series!=null && serie != null) 
		{
			series.removeSeries(serie);
			return true;
		}
		return false;
	}
	
	//--find serie by name,if find then return it but not,return null--
	public BaseSerie findSerieByname(String name){
		
		// Same scan as serieExist but returns the serie itself, so with duplicate names the
		// earlier one wins.
		for (int i = 0; i< series.getItems().size(); i++)
		{
			if (series.getItemByIndex(i).getName().equals(name)) 
			{
				return series.getItemByIndex(i);
			}
		}
		
		return null;
	}
	
	//--find serie by id,if find then return it but not,return null--
	public BaseSerie findSerieByID(int sID){
		
		for (int i = 0; i< series.getItems().size(); i++)
		{
			// Matches on the serie's getIndex value, not on its position in the list.
			if (series.getItemByIndex(i).getIndex() == sID) 
			{
				return series.getItemByIndex(i);
			}
		}
		return null;
	}
	
	public void clearSerieData(){		
		series.clear();
	}
	
	@Override
	public Element SaveObject(Document DOMDoc, Object obj, boolean bBackup) {
		// Serializes the object passed in, not this instance; obj must be a ViewInfo or the cast
		// throws ClassCastException.
		ViewInfo viewInfo = (ViewInfo) obj;
		Element viewInfoElement = DOMDoc.createElement("view");
		Element viewTypeElement = DOMDoc.createElement("type");
		viewTypeElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(viewInfo.getViewType())));
		viewInfoElement.appendChild(viewTypeElement);
		
		// Name is written before caption; LoadObject relies on that order when it falls back from
		// an empty caption to the name.
		Element viewNameElement = DOMDoc.createElement("name");
		viewNameElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(viewInfo.getName())));
		viewInfoElement.appendChild(viewNameElement);
		
		Element viewCaptionElement = DOMDoc.createElement("caption");
		viewCaptionElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(viewInfo.getCaption())));
		viewInfoElement.appendChild(viewCaptionElement);
		
		Element viewTitleElement = DOMDoc.createElement("title");
		viewTitleElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(viewInfo.getTitle())));
		viewInfoElement.appendChild(viewTitleElement);
		
		Element viewDescriptionElement = DOMDoc.createElement("description");
		viewDescriptionElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(viewInfo.getDescription())));
		viewInfoElement.appendChild(viewDescriptionElement);
		
		Element viewBKColorElement = DOMDoc.createElement("background-color");
		// Numbers go through String.valueOf, e.g. a colour of 255 is written as "255" and an xmax
		// of 0 as "0.0", which LoadObject reads back with Integer.parseInt and Double.valueOf.
		viewBKColorElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(viewInfo.getBackgroundColor()))));
		viewInfoElement.appendChild(viewBKColorElement);
		
		//--xmax,xmin,ymax,ymin--
		Element viewXMaxElement = DOMDoc.createElement("xmax");
		viewXMaxElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(viewInfo.getxMax()))));
		viewInfoElement.appendChild(viewXMaxElement);
		
		Element viewXMinElement = DOMDoc.createElement("xmin");
		viewXMinElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(viewInfo.getxMin()))));
		viewInfoElement.appendChild(viewXMinElement);
		
		Element viewYMaxElement = DOMDoc.createElement("ymax");
		viewYMaxElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(viewInfo.getyMax()))));
		viewInfoElement.appendChild(viewYMaxElement);
		
		Element viewYMinElement = DOMDoc.createElement("ymin");
		viewYMinElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(viewInfo.getyMin()))));
		viewInfoElement.appendChild(viewYMinElement);
		
		//--layout--
		Element viewLayoutElement = DOMDoc.createElement("layout");
		// Index and position are nested under a layout element rather than written at view level,
		// which is the shape the inner loop of LoadObject expects.
		viewInfoElement.appendChild(viewLayoutElement);
		
		Element viewLayoutIndexElement = DOMDoc.createElement("index");
		viewLayoutIndexElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(viewInfo.getLayoutIndex()))));
		viewLayoutElement.appendChild(viewLayoutIndexElement);
		
		Element viewLayPosElement = DOMDoc.createElement("position");
		viewLayPosElement.appendChild(DOMDoc.createTextNode(EncodeUnitl.simpleXMLEncode(viewInfo.getLayoutPosition())));
		viewLayoutElement.appendChild(viewLayPosElement);
		
		
		Series series=viewInfo.getSeries();
		// The view type is pushed into the Series again, so the saved series carry the current
		// type even if setViewType was called after series were added.
		series.setSeriesType(viewInfo.getViewType());
		viewInfoElement.appendChild(series.SaveObject(DOMDoc, series, bBackup));
		
		return viewInfoElement;
	}

	@Override
	public ViewInfo LoadObject(Node node, Object obj, boolean bBackup) {
		// obj must be the WorkBookInfo the view belongs to; a fresh ViewInfo is built and
		// returned, and this instance is left unchanged.
		WorkBookInfo workbook = (WorkBookInfo) obj;
		ViewInfo viewInfo = new ViewInfo(workbook);
		
		for (int i = 0; i < node.getChildNodes().getLength(); i++) 
		{
			Node childNode =  node.getChildNodes().item(i);
			// Type 1 is Node.ELEMENT_NODE, so whitespace text and comment nodes between elements
			// are skipped.
			if (childNode.getNodeType() != 1){
				continue;
			}
			
			Element element=(Element) childNode;
			String nodeName = element.getNodeName();
			// Each branch needs the element to have a child, so an empty element such as <title/>
			// leaves the constructor default in place.
			if (nodeName.equals("type") & element.hasChildNodes() ) 
			{
				viewInfo.setViewType(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue()));
			}
			else if (nodeName.equals("name") & element.hasChildNodes() ) 
			{
				viewInfo.setName(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue()));
			}
			else if (nodeName.equals("caption") & element.hasChildNodes() ) 
			{
				viewInfo.setCaption(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue()));
				// When the decoded caption is empty it takes the name read so far; SaveObject
				// writes name before caption, so in files it produced the name is already set.
				if (viewInfo.getCaption().equals("")) 
				{
					viewInfo.setCaption(viewInfo.getName());
				}
			}
			else if (nodeName.equals("title") & element.hasChildNodes() ) 
			{
				viewInfo.setTitle(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue()));
			}
			else if (nodeName.equals("description") & element.hasChildNodes() ) 
			{
				viewInfo.setDescription(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue()));
			}
			else if (nodeName.equals("background-color") & element.hasChildNodes() ) 
			{
				// Integer.parseInt and Double.valueOf throw NumberFormatException on text that is
				// not a number, which ends the whole load.
				viewInfo.setBackgroundColor(Integer.parseInt(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue())));
			}
			
			//--xmax,xmin,ymax,ymin--
			else if (nodeName.equals("xmax") & element.hasChildNodes() ) 
			{
				viewInfo.setxMax(Double.valueOf(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue())));
			}
			else if (nodeName.equals("xmin") & element.hasChildNodes() ) 
			{
				viewInfo.setxMin(Double.valueOf(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue())));
			}
			else if (nodeName.equals("ymax") & element.hasChildNodes() ) 
			{
				viewInfo.setyMax(Double.valueOf(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue())));
			}
			else if (nodeName.equals("ymin") & element.hasChildNodes() ) 
			{
				viewInfo.setyMin(Double.valueOf(EncodeUnitl.simpleXMLDecode(element.getFirstChild().getNodeValue())));
			}
			
			//--layout--
			else if (nodeName.equals("layout") & element.hasChildNodes() ) 
			{
				// Walks the layout element's own children with the same element-only filter; child
				// names other than index and position are ignored.
				for (int j = 0; j < element.getChildNodes().getLength(); j++) 
				{  
					Node layChildNode = childNode.getChildNodes().item(j);  
					if (layChildNode.getNodeType() != 1){
						continue;
					}

					Element layElement=(Element) layChildNode;
					String ayElName = layElement.getNodeName();
					if(ayElName.equals("index") & layElement.hasChildNodes() )
					{
						viewInfo.setLayoutIndex(Integer.valueOf(EncodeUnitl.simpleXMLDecode(layElement.getFirstChild().getNodeValue())));
					}
				    else if(ayElName.equals("position") & layElement.hasChildNodes() )
				    {
				    	viewInfo.setLayoutPosition(EncodeUnitl.simpleXMLDecode(layElement.getFirstChild().getNodeValue()));
				    }
				}
			}
			else if (nodeName.equals("series") & element.hasChildNodes() ) 
			{
				// The series type comes from the type element read earlier in this loop, so type
				// must precede series in the document for the loaded series to get it; the loaded
				// Series replaces the one made by the constructor.
				Series series = new Series(workbook);
				series.setSeriesType(viewInfo.getViewType());			
				viewInfo.setSeries(series.LoadObject(childNode, series, bBackup));
			} 
			
		}
		return viewInfo;
	}
	
	@Override
	public void clear() {
		clearSerieData();
	}

	@Override
	public void destroy() {		
		// Drops the Series reference without calling series.clear().
		series = null;
		
	}

	public void saveViewInfo(){}
	

}
