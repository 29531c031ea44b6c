/*
 * Ordered list of LayoutInfo entries with lookups by list position or by each layout's own index,
 * and helpers for the lowest index and the next free one. SaveObject writes a layouts element that
 * wraps one layout element per entry. LoadObject builds a new Layouts from the child layout
 * elements and swaps in the collected list.
 */
package com.zenmevex.data.entity;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 布局容器
 */
public class Layouts implements TInterfacedObject, IDataStore {
	private ArrayList<LayoutInfo> items;

	/**
	 * The WorkBookInfo argument is not kept.
	 */
	public Layouts(WorkBookInfo pWorkInfo) {
		super();

		items = new ArrayList<LayoutInfo>();
	}

	public ArrayList<LayoutInfo> getItems() {
		return items;
	}

	/**
	 * id is a list position, not LayoutInfo.getIndex; an out-of-range id throws
	 * IndexOutOfBoundsException.
	 */
	public LayoutInfo getItemById(int id) {
		return items.get(id);
	}

	public void delItemById(int id) {
		items.remove(id);
	}

	private void setItems(ArrayList<LayoutInfo> items) {
		this.items = items;
	}

	public int getLayoutsCount() {
		return items.size();
	}

	public ArrayList<String> getLayoutsName() {
		ArrayList<String> res = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			res.add(items.get(i).getName());
		}
		return res;
	}

	public void addLayout(LayoutInfo item) {
		items.add(item);
	}

	/**
	 * Matches on LayoutInfo.getIndex and returns the first hit, or null if none matches.
	 */
	public LayoutInfo findLayoutByIndex(int pIndex) {
		for (int i = 0; i < items.size(); i++) {
			LayoutInfo plusinfo = items.get(i);
			if (pIndex == plusinfo.getIndex()) {
				return plusinfo;
			}
		}
		return null;
	}

	public int minLayoutIndex() {
		int minIndex = 0;
		if (items.size() <= 0) {
			return minIndex;
		}
		minIndex = items.get(0).getIndex();
		for (int i = 0; i < items.size(); i++) {
			minIndex = Math.min(minIndex, items.get(i).getIndex());
		}
		return minIndex;
	}

	/**
	 * Returns one more than the largest index, or 0 when the list is empty; for example, indices
	 * 2, 5 and 3 give 6, while minLayoutIndex gives 2.
	 */
	public int maxLayoutIndex() {
		int maxIndex = 0;
		if (items.size() <= 0) {
			return maxIndex;
		}
		maxIndex = items.get(0).getIndex();
		for (int i = 0; i < items.size(); i++) {
			maxIndex = Math.max(maxIndex, items.get(i).getIndex());
		}
		return maxIndex + 1;
	}

	@Override
	public Element SaveObject(Document xmlDocument, Object xmlObj,
			boolean isSchedule) {
		Element layoutsEle = null;
		layoutsEle = xmlDocument.createElement("layouts");
		Layouts layouts = (Layouts) xmlObj;
		for (int i = 0; i < layouts.getItems().size(); i++) {
			LayoutInfo layoutInfo = layouts.getItems().get(i);
			layoutsEle.appendChild(layoutInfo.SaveObject(xmlDocument,
					layoutInfo, isSchedule));
		}
		return layoutsEle;
	}

	@Override
	public Layouts LoadObject(Node objectNode, Object xmlObj, boolean isSchedule) {
		// xmlObj must be a WorkBookInfo, or the cast throws ClassCastException.
		WorkBookInfo pWorkInfo = (WorkBookInfo) xmlObj;
		Layouts layouts = new Layouts(pWorkInfo);
		ArrayList<LayoutInfo> items = new ArrayList<LayoutInfo>();
		for (int i = 0; i < objectNode.getChildNodes().getLength(); i++) {
			Node childNode = objectNode.getChildNodes().item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				boolean isObject = false;
				boolean haveNode = false;
				Element childElement = (Element) childNode;
				String nodeName = childElement.getNodeName();

				isObject = nodeName.equals("layout");
				haveNode = childElement.hasChildNodes();
				// Only layout elements with children are loaded; empty ones and elements with
				// other names are skipped.
				if (isObject & haveNode) {
					LayoutInfo layoutInfo = new LayoutInfo();
					// Each entry's LoadObject returns its own new LayoutInfo, so the empty
					// instance built above serves only as the receiver.
					layoutInfo = layoutInfo.LoadObject(childNode,
							pWorkInfo.getLayouts(), isSchedule);
					items.add(layoutInfo);
				}
			}
		}
		layouts.setItems(items);
		return layouts;
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public void destroy() {
		items.clear();
	}
}
