/*
 * Keeps a list of named constants and maps it to XML. Lookups, change and remove all match by
 * exact, case-sensitive constant name, and the list allows duplicate names. SaveObject writes
 * parammanager, then constvalues, then one constvalue element per entry with constname,
 * constvalue, constunit and constdesc children. LoadObject walks the same three levels and returns
 * a new ParamManager rather than filling the receiver.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 常量组实体
 */
public class ParamManager implements TInterfacedObject, IDataStore {
	private ArrayList<ConstValue> cols;

	public ParamManager() {
		super();

		cols = new ArrayList<ConstValue>();
	}

	public ArrayList<ConstValue> getCols() {
		return cols;
	}

	public void setCols(ArrayList<ConstValue> cols) {
		this.cols = cols;
	}

	/**
	 * Adding a name that is already present leaves two entries, and exist, getConstValue and
	 * remove then act on the first.
	 */
	public void add(ConstValue plus) {
		cols.add(plus);
	}

	/**
	 * Replaces every entry whose name equals the name of plus; if none match, nothing is added.
	 */
	public void change(ConstValue plus) {
		for (int i = 0; i < cols.size(); i++) {
			ConstValue constvalue = cols.get(i);
			if (constvalue.getConstName().equals(plus.getConstName())) {
				cols.set(i, plus);
			}
		}
	}

	public boolean exist(String constName) {
		for (int i = 0; i < cols.size(); i++) {
			ConstValue constvalue = cols.get(i);
			if (constvalue.getConstName().equals(constName)) {
				return true;
			}
		}
		return false;
	}

	public ConstValue getConstValue(String constName) {
		for (int i = 0; i < cols.size(); i++) {
			ConstValue constvalue = cols.get(i);
			if (constvalue.getConstName().equals(constName)) {
				return cols.get(i);
			}
		}
		return null;
	}

	public int getCount() {
		return cols.size();
	}

	/**
	 * Removes only the first entry with that name and reports whether one was found.
	 */
	public boolean remove(String constName) {
		for (int i = 0; i < cols.size(); i++) {
			ConstValue constvalue = cols.get(i);
			if (constvalue.getConstName().equals(constName)) {
				cols.remove(i);
				return true;
			}
		}
		return false;
	}

	@Override
	public Element SaveObject(Document xmlDocument, Object xmlObj,
			boolean isExportAll) {
		// 初始化
		int i;
		Element paramManagerElement;
		Element childElement;
		ParamManager paramManager;
		ConstValue constValue;

		paramManagerElement = null;
		constValue = null;
		paramManagerElement = xmlDocument.createElement("parammanager");
		paramManager = (ParamManager) xmlObj;

		// 常量列表
		childElement = xmlDocument.createElement("constvalues");
		paramManagerElement.appendChild(childElement);
		// Entries are written in list order, so a reload keeps the same order.
		for (i = 0; i < paramManager.getCount(); i++) {
			constValue = paramManager.getCols().get(i);

			Element childElement2 = xmlDocument.createElement("constvalue");
			childElement.appendChild(childElement2);

			Element childElement3 = xmlDocument.createElement("constname");
			childElement3.appendChild(xmlDocument.createTextNode(EncodeUnitl
					.simpleXMLEncode(constValue.getConstName())));
			childElement2.appendChild(childElement3);

			// String.valueOf on the double gives text such as 9.8 or 0.0, which Double.valueOf in
			// LoadObject parses back.
			childElement3 = xmlDocument.createElement("constvalue");
			childElement3.appendChild(xmlDocument.createTextNode(EncodeUnitl
					.simpleXMLEncode(String.valueOf(constValue.getConstValue()))));
			childElement2.appendChild(childElement3);

			childElement3 = xmlDocument.createElement("constunit");
			childElement3.appendChild(xmlDocument.createTextNode(EncodeUnitl
					.simpleXMLEncode(constValue.getConstUnit())));
			childElement2.appendChild(childElement3);

			childElement3 = xmlDocument.createElement("constdesc");
			childElement3.appendChild(xmlDocument.createTextNode(EncodeUnitl
					.simpleXMLEncode(constValue.getConstDesc())));
			childElement2.appendChild(childElement3);
		}

		return paramManagerElement;
	}

	@Override
	public ParamManager LoadObject(Node objectNode, Object xmlObj,
			boolean isSchedule) {
		// 初始化
		int i;
		int j;
		int k;
		Node childNode1;
		Node childNode2;
		Node childNode3;
		Element childElement1;
		Element childElement2;
		Element childElement3;
		boolean isObjectNode;
		boolean haveXmlNode;
		String nodeName;
		ParamManager res;
		ArrayList<ConstValue> constvalues;
		ConstValue constValue;

		childNode1 = null;
		childNode2 = null;
		childNode3 = null;
		childElement1 = null;
		childElement2 = null;
		childElement3 = null;
		isObjectNode = false;
		haveXmlNode = false;
		nodeName = "";
		res = new ParamManager();
		constvalues = null;
		constValue = null;

		// 加载所有结点
		for (i = 0; i < objectNode.getChildNodes().getLength(); i++) {
			// 获取标签信息
			childNode1 = objectNode.getChildNodes().item(i);
			// Text, comment and other non-element nodes are skipped at each of the three levels.
			if (childNode1.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			childElement1 = (Element) childNode1;
			nodeName = childElement1.getNodeName();

			// 常量列表
			isObjectNode = nodeName.equals("constvalues");
			haveXmlNode = childElement1.hasChildNodes();
			// A constvalues element without children leaves the result with its empty list; if
			// several constvalues elements appear, each replaces the list set by the one before,
			// so the last wins.
			if (isObjectNode & haveXmlNode) {
				constvalues = new ArrayList<ConstValue>();
				for (j = 0; j < childNode1.getChildNodes().getLength(); j++) {
					childNode2 = childNode1.getChildNodes().item(j);
					if (childNode2.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					childElement2 = (Element) childNode2;
					// The name constvalue is used both for each entry element here and for the
					// number field inside it; the level being scanned tells them apart.
					isObjectNode = childElement2.getNodeName().equals(
							"constvalue");
					haveXmlNode = childElement2.hasChildNodes();
					if (isObjectNode & haveXmlNode) {
						constValue = new ConstValue();
						for (k = 0; k < childNode2.getChildNodes().getLength(); k++) {
							childNode3 = childNode2.getChildNodes()
									.item(k);
							if (childNode3.getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							childElement3 = (Element) childNode3;
							nodeName = childElement3.getNodeName();
							if (nodeName.equals("constname")
									& childElement3.hasChildNodes()) {
								constValue.setConstName(EncodeUnitl
										.simpleXMLDecode(childElement3
												.getFirstChild().getNodeValue()));
							} else if (nodeName.equals("constvalue")
									& childElement3.hasChildNodes()) {
								// Non-numeric value text makes Double.valueOf throw
								// NumberFormatException, which escapes LoadObject.
								constValue.setConstValue(Double
										.valueOf(EncodeUnitl
												.simpleXMLDecode(childElement3
														.getFirstChild()
														.getNodeValue())));
							} else if (nodeName.equals("constunit")
									& childElement3.hasChildNodes()) {
								constValue.setConstUnit(EncodeUnitl
										.simpleXMLDecode(childElement3
												.getFirstChild().getNodeValue()));
							} else if (nodeName.equals("constdesc")
									& childElement3.hasChildNodes()) {
								constValue.setConstDesc(EncodeUnitl
										.simpleXMLDecode(childElement3
												.getFirstChild().getNodeValue()));
							}
						}
						// An entry is added even if some child fields are missing; those keep the
						// ConstValue defaults of empty strings and 0.
						constvalues.add(constValue);
					}
				}
				res.setCols(constvalues);
			}
		}

		// 返回结果
		return res;
	}

	@Override
	public void clear() {
		// Clears the list in place, so any caller that holds the list from getCols sees it emptied
		// too.
		cols.clear();
	}

	@Override
	public void destroy() {
		cols.clear();
	}

}
