/*
 * Contract for turning an entity into an XML element and rebuilding one from a DOM node.
 */
package com.zenmevex.data.entity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 保存实体为XML
 */
public interface IDataStore {
	public Element SaveObject(Document xmlDocument, Object xmlObj,
			boolean isSchedule);

	public Object LoadObject(Node objectNode, Object xmlObj, boolean isSchedule);
}
