/*
 * Describes one two-dimensional chart series: how its line and data points are drawn, plus the
 * names, units, source columns and value ranges of its x and y axes. SaveObject writes these
 * options as a "serie" element with line, datapoint, x-axis and y-axis children, and LoadObject
 * reads that layout back into a fresh instance. After loading, or after changing the column names,
 * createDataSource binds a ViewXYData to the workbook's columns and, when that succeeds, refreshes
 * the ranges, names and units from it. clear, freeDataSource and destroy then manage that bound
 * source.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Index, name, description and the fWorkBook reference used by createDataSource come from
 * BaseSerie.
 */
public class T2DSerie extends BaseSerie implements IDataStore{
	private boolean shadow;
	
	private boolean lineVisible;
	/**
	 * LoadObject accepts only 0 or 1 here and replaces any other stored value with 0.
	 */
	private int lineStyle;
	private int lineColor;
	private int lineWeigth;
	private boolean dataPointVisible;
	/**
	 * LoadObject keeps this between 2 and 7; the constructor default 2 is also the fallback for
	 * values outside that range.
	 */
	private int dataPointStyle;
	private int dataPointColor;
	private int dataPointSize;
	
	private String xAxisUnit;
	//x仅支持数据列
	private String xDataColumn;	
	/**
	 * LoadObject sets this from XML, and createDataSource overwrites it with the bound column's
	 * name when binding succeeds.
	 */
	private String xName;
	/**
	 * SaveObject does not write xMax, xMin, yMax or yMin; only a successful bind in
	 * createDataSource fills them, and until then they hold Java's default 0.0.
	 */
	private double xMax;
	private double xMin;
	
	private String yAxisUnit;
	//支持数据列和公式
	private String yDataColumn;	
	private String yName;
	private double yMax;
	private double yMin;
	
	/**
	 * Sets every drawing and axis option to its default and leaves dataSource null, so nothing is
	 * bound until createDataSource runs.
	 */
	public T2DSerie(WorkBookInfo fWorkBook) {
		super(fWorkBook);
		this.shadow = false;
		
		this.lineVisible = true;
		this.lineStyle = 0;
		this.lineColor = 0;
		this.lineWeigth = 1;
		this.dataPointVisible = true;
		this.dataPointStyle = 2;
		this.dataPointColor = 0;
		this.dataPointSize = 1;
		
		this.xAxisUnit = "";
		this.yAxisUnit = "";	
		this.xDataColumn = "";		
		this.yDataColumn = "";
		this.xName = "";
		this.yName = "";
		this.dataSource = null;
	}

	public String getyAxisUnit() {
		return yAxisUnit;
	}

	public void setyAxisUnit(String yAxisUnit) {
		this.yAxisUnit = yAxisUnit;
	}

	public String getyDataColumn() {
		return yDataColumn;
	}

	public void setyDataColumn(String yDataColumn) {
		this.yDataColumn = yDataColumn;
	}

	public String getyName() {
		return yName;
	}

	public void setyName(String yName) {
		this.yName = yName;
	}

	/**
	 * Null until createDataSource runs, and null again after freeDataSource or destroy; clear
	 * checks for null before using it.
	 */
	private ViewXYData dataSource;
	
	public ViewXYData getDataSource() {
		return dataSource;
	}

	public void setDataSource(ViewXYData dataSource) {
		this.dataSource = dataSource;
	}

	public boolean isShadow() {
		return shadow;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public boolean isLineVisible() {
		return lineVisible;
	}

	public void setLineVisible(boolean lineVisible) {
		this.lineVisible = lineVisible;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getLineWeigth() {
		return lineWeigth;
	}

	public void setLineWeigth(int lineWeigth) {
		this.lineWeigth = lineWeigth;
	}

	public boolean isDataPointVisible() {
		return dataPointVisible;
	}

	public void setDataPointVisible(boolean dataPointVisible) {
		this.dataPointVisible = dataPointVisible;
	}

	public int getDataPointStyle() {
		return dataPointStyle;
	}

	public void setDataPointStyle(int dataPointStyle) {
		this.dataPointStyle = dataPointStyle;
	}

	public int getDataPointColor() {
		return dataPointColor;
	}

	public void setDataPointColor(int dataPointColor) {
		this.dataPointColor = dataPointColor;
	}

	public int getDataPointSize() {
		return dataPointSize;
	}

	public void setDataPointSize(int dataPointSize) {
		this.dataPointSize = dataPointSize;
	}

	public String getxAxisUnit() {
		return xAxisUnit;
	}

	public void setxAxisUnit(String xAxisUnit) {
		this.xAxisUnit = xAxisUnit;
	}

	public String getxDataColumn() {
		return xDataColumn;
	}

	public void setxDataColumn(String xDataColumn) {
		this.xDataColumn = xDataColumn;
	}

	public String getxName() {
		return xName;
	}

	public void setxName(String xName) {
		this.xName = xName;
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

	public double getyMax() {
		return yMax;
	}

	public void setyMax(double yMax) {
		this.yMax = yMax;
	}

	public double getyMin() {
		return yMin;
	}

	public void setyMin(double yMin) {
		this.yMin = yMin;
	}
	
	//实现接口的相关方法，
	public Element SaveObject(Document doc, Object object, boolean isTemp){
		// Values are read from the object argument, not from this, so the caller passes the series
		// to save; any other type makes the cast throw ClassCastException.
		T2DSerie ts =(T2DSerie) object;
		Element p = doc.createElement("serie");
		Element e = doc.createElement("index");
		e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.getIndex()))));	
		p.appendChild(e);
		e = doc.createElement("name");
		e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getName())));	
		p.appendChild(e);
		e = doc.createElement("description");
		e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getDescription())));	
		p.appendChild(e);
		e = doc.createElement("shadow");
		// Booleans are written upper-cased as TRUE or FALSE; Boolean.parseBoolean in LoadObject
		// ignores case, so they read back unchanged.
		e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.isShadow()).toUpperCase(Locale.getDefault()))));	
		p.appendChild(e);
		//line
		Element children1 = doc.createElement("line");
		p.appendChild(children1);
		    e = doc.createElement("visible");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.isLineVisible()).toUpperCase(Locale.getDefault()))));		
		    children1.appendChild(e);
		    e = doc.createElement("style");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.getLineStyle()))));		
		    children1.appendChild(e);
		    e = doc.createElement("color");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.getLineColor()))));		
		    children1.appendChild(e);
		    e = doc.createElement("weight");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.getLineWeigth()))));		
		    children1.appendChild(e);
		 //datapoint
		children1 = doc.createElement("datapoint");
		p.appendChild(children1);
		    e = doc.createElement("visible");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.isDataPointVisible()).toUpperCase(Locale.getDefault()))));		
		    children1.appendChild(e);
		    e = doc.createElement("style");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.getDataPointStyle()))));		
		    children1.appendChild(e);
		    e = doc.createElement("color");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.getDataPointColor()))));		
		    children1.appendChild(e);
		    e = doc.createElement("size");
		    e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(String.valueOf(ts.getDataPointSize()))));		
		    children1.appendChild(e);
		  //x-axis
		children1 = doc.createElement("x-axis");
		p.appendChild(children1);
			e = doc.createElement("name");
			e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getxName())));	
			children1.appendChild(e);
			// Both axes use the same three child tags (name, unit-local and data-column), so
			// LoadObject tells them apart only by the enclosing x-axis or y-axis element.
			e = doc.createElement("unit-local");
			e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getxAxisUnit())));	
			children1.appendChild(e);	
			e = doc.createElement("data-column");
			e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getxDataColumn())));	
			children1.appendChild(e);
		//y-axis
		children1 = doc.createElement("y-axis");
		p.appendChild(children1);
			e = doc.createElement("name");
			e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getyName())));	
			children1.appendChild(e);
			e = doc.createElement("unit-local");
			e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getyAxisUnit())));	
			children1.appendChild(e);	
			e = doc.createElement("data-column");
			e.appendChild(doc.createTextNode(EncodeUnitl.simpleXMLEncode(ts.getyDataColumn())));	
			children1.appendChild(e);
		// The returned element is not yet attached to doc; the caller must append it.
		return p;
	}

	public T2DSerie LoadObject(Node node, Object parent, boolean isTemp) {
		// A new series is built on the parent's workbook, so parent must be a Series. Fields whose
		// tags are absent or empty keep the constructor defaults, and unknown tags are skipped.
		T2DSerie ts = new T2DSerie(((Series)parent).getfWorkBook());
		// Only element children are examined; the node-type check passes over whitespace text
		// nodes between tags.
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node childNode = node.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element curElement = (Element) childNode;
				String tagname = curElement.getNodeName();
				//index
				if (tagname.equals("index") & curElement.hasChildNodes()) {
					// Only the first child's text is read; Integer.parseInt throws
					// NumberFormatException on non-numeric content, which aborts the whole load.
					ts.setIndex(Integer.parseInt(EncodeUnitl.simpleXMLDecode(curElement
								.getFirstChild().getNodeValue())));
				} else if (tagname.equals("name")& curElement.hasChildNodes()) {
					//name
					String name = EncodeUnitl.simpleXMLDecode(curElement.getFirstChild()
								.getNodeValue());
					ts.setName(name);
				} else if (tagname.equals("description")& curElement.hasChildNodes()) {
					//描述
					String description = EncodeUnitl.simpleXMLDecode(curElement.getFirstChild()
									.getNodeValue());
					ts.setDescription(description);
				} else if (tagname.equals("shadow")& curElement.hasChildNodes()) {
					ts.setShadow(Boolean.parseBoolean((EncodeUnitl.simpleXMLDecode(curElement.getFirstChild()
									.getNodeValue()))));
				} else if ((tagname.equals("line"))& curElement.hasChildNodes()) {
					for (int j = 0; j < childNode.getChildNodes().getLength(); j++) {
						Node chnode = childNode.getChildNodes().item(j);
						if (chnode.getNodeType() == Node.ELEMENT_NODE) {
							Element curchElement = (Element) chnode;
							String temptagName = curchElement.getNodeName();
							if (temptagName.equals("visible")& curchElement.hasChildNodes()) {
								ts.setLineVisible(Boolean.parseBoolean(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue())));
							} else if (temptagName.equals("style")& curchElement.hasChildNodes()) {
								int linestyle = Integer.parseInt(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue()));
								// Example: a stored style of 5 falls outside 0..1 and is set as 0.
								if ((linestyle < 0) | (linestyle > 1))
									linestyle = 0;
								ts.setLineStyle(linestyle);
							} else if (temptagName.equals("color")& curchElement.hasChildNodes()) {
								ts.setLineColor(Integer.parseInt(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue())));
							} else if (temptagName.equals("weight")& curchElement.hasChildNodes()) {
								ts.setLineWeigth(Integer.parseInt(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue())));
							}
						}
					}
				} else if ((tagname.equals("datapoint"))& curElement.hasChildNodes()) {
					for (int j = 0; j < childNode.getChildNodes().getLength(); j++) {
						Node chnode = childNode.getChildNodes().item(j);
						if (chnode.getNodeType() == Node.ELEMENT_NODE) {
							Element curchElement = (Element) chnode;
							String temptagName = curchElement.getNodeName();
							if (temptagName.equals("visible")& curchElement.hasChildNodes()) {
								ts.setDataPointVisible(Boolean.parseBoolean(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue())));
							} else if (temptagName.equals("style")& curchElement.hasChildNodes()) {
								int dps = Integer.parseInt(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue()));
								// Example: a stored point style of 9 falls outside 2..7 and
								// becomes 2, while 4 is kept.
								if ((dps < 2) | (dps > 7))
									dps = 2;
								ts.setDataPointStyle(dps);
							} else if (temptagName.equals("color")& curchElement.hasChildNodes()) {
								ts.setDataPointColor(Integer.parseInt(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue())));
							} else if (temptagName.equals("size")& curchElement.hasChildNodes()) {
								ts.setDataPointSize(Integer.parseInt(EncodeUnitl.simpleXMLDecode(curchElement.getFirstChild()
												.getNodeValue())));
							}
						}
					}	
				} else if ((tagname.equals("x-axis"))& curElement.hasChildNodes()) {
					for (int j = 0; j < childNode.getChildNodes().getLength(); j++) {
						Node chnode = childNode.getChildNodes().item(j);
						if (chnode.getNodeType() == Node.ELEMENT_NODE) {	
							Element curchElement = (Element) chnode;
							String temptagName = curchElement.getNodeName();
							// These are separate ifs rather than else-if, but at most one can
							// match because each tests a different tag name.
							if (temptagName.equals("name")& curchElement.hasChildNodes()) {
								ts.setxName(EncodeUnitl.simpleXMLDecode(curchElement
										.getFirstChild().getNodeValue()));
							}
							if (temptagName.equals("unit-local")& curchElement.hasChildNodes()) {
								ts.setxAxisUnit(EncodeUnitl.simpleXMLDecode(curchElement
										.getFirstChild().getNodeValue()));
							}
							if (temptagName.equals("data-column")& curchElement.hasChildNodes()) {
								ts.setxDataColumn(EncodeUnitl.simpleXMLDecode(curchElement
										.getFirstChild().getNodeValue()));					
							}
						}		
					}	
				} else if ((tagname.equals("y-axis"))& curElement.hasChildNodes()) {
					for (int j = 0; j < childNode.getChildNodes().getLength(); j++) {
						Node chnode = childNode.getChildNodes().item(j);
						if (chnode.getNodeType() == Node.ELEMENT_NODE) {	
							Element curchElement = (Element) chnode;
							String temptagName = curchElement.getNodeName();
							if (temptagName.equals("name")& curchElement.hasChildNodes()) {
								ts.setyName(EncodeUnitl.simpleXMLDecode(curchElement
										.getFirstChild().getNodeValue()));
							}
							if (temptagName.equals("unit-local")& curchElement.hasChildNodes()) {
								ts.setyAxisUnit(EncodeUnitl.simpleXMLDecode(curchElement
										.getFirstChild().getNodeValue()));
							}
							if (temptagName.equals("data-column")& curchElement.hasChildNodes()) {
								ts.setyDataColumn(EncodeUnitl.simpleXMLDecode(curchElement
										.getFirstChild().getNodeValue()));					
							}
						}		
					}	
				}
			}
		}		
		// LoadObject sets neither the ranges nor dataSource; call createDataSource afterwards to
		// bind the columns.
		return ts;
	}

	/**
	 * Drops the current source and binds a new one, so a change to xDataColumn or yDataColumn
	 * takes effect.
	 */
	public void reCreateDataSource() {
		freeDataSource();
		createDataSource();
	}

	public void createDataSource() {
		// Each call builds a fresh ViewXYData over the workbook's current column list.
		dataSource = new ViewXYData(fWorkBook.getColumns());
		// If boundColumn returns false, dataSource still holds the new unbound view, and the
		// ranges, names and units keep their previous values.
		if (dataSource.boundColumn(xDataColumn, yDataColumn)){
			xMax = dataSource.readXMax();
			xMin = dataSource.readXMin();
			yMax = dataSource.readYMax();
			yMin = dataSource.readYMin();
			// Names and units read from the bound columns replace any loaded from XML, so a later
			// SaveObject writes the columns' own values.
			xName = dataSource.readXName();
			xAxisUnit = dataSource.readXUnitLocalName();
			yName = dataSource.readYName();
			yAxisUnit = dataSource.readYUnitLocalName();
		}
	}

	public void freeDataSource() {
		dataSource = null;
	}

	/**
	 * Does the same as freeDataSource and leaves all option fields unchanged.
	 */
	public void destroy() {
		dataSource = null;
	}

	public void clear() {
		// The base class clears first, then the bound source's offset is reset; with no source,
		// only the base step runs.
		super.clear();
		if(dataSource != null){
			dataSource.resetOffset();
		}
		
	}
	
	
}
