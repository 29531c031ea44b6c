/*
 * Describes a help entry by its file name and maps it to and from a help element that holds a
 * filename child. SaveObject reads only the file name of the object passed in. LoadObject builds a
 * fresh instance rather than filling the receiver. Neither method writes or reads the xmlNode
 * field.
 */
package com.zenmevex.data.entity;

import com.zenmevex.util.EncodeUnitl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 帮助实体
 */
public class HelpInfo implements TInterfacedObject, IDataStore {
	private String fileName;
	private String xmlNode;

	public HelpInfo() {
		super();
		fileName = "";
		xmlNode = "help";
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getXmlNode() {
		return xmlNode;
	}

	public void setXmlNode(String xmlNode) {
		this.xmlNode = xmlNode;
	}

	/**
	 * The filename text goes through EncodeUnitl.simpleXMLEncode, and LoadObject reverses it with
	 * simpleXMLDecode, so the two calls must stay paired.
	 */
	@Override
	public Element SaveObject(Document xmlDocument, Object helpObj,
			boolean isSchedule) {
		Element helpElement;
		Element childElement;
		HelpInfo helpInfo;
		helpInfo = (HelpInfo) helpObj;
		helpElement = xmlDocument.createElement("help");

		childElement = xmlDocument.createElement("filename");
		childElement.appendChild(xmlDocument.createTextNode(EncodeUnitl
				.simpleXMLEncode(helpInfo.getFileName())));
		helpElement.appendChild(childElement);

		return helpElement;
	}

	@Override
	public HelpInfo LoadObject(Node objectNode, Object xmlObj,
			boolean isSchedule) {
		int i;
		Node childNode;
		Element childElement;
		String nodeName;
		HelpInfo helpInfo;

		helpInfo = new HelpInfo();

		for (i = 0; i < objectNode.getChildNodes().getLength(); i++) {
			childNode = objectNode.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				childElement = (Element) childNode;
				nodeName = childElement.getNodeName();
				// An empty filename element has no child text node, so it is skipped and the file
				// name stays empty.
				if (nodeName.equals("filename") & childElement.hasChildNodes()) {
					helpInfo.setFileName(EncodeUnitl
							.simpleXMLDecode(childElement.getFirstChild()
									.getNodeValue()));
				}
			}
		}

		return helpInfo;
	}

	@Override
	public void clear() {

	}

	@Override
	public void destroy() {

	}

}
