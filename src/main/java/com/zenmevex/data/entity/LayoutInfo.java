/*
 * Holds one layout: a name, a numeric index, a type, a position, a list of view names, titled
 * notes and an optional bitmap. The note methods match notes by title. SaveObject and LoadObject
 * map the name, index, type, position and notes to a layout element and back; they do not write
 * the view names or the bitmap. LoadObject returns a new instance and ignores its receiver, xmlObj
 * and isSchedule.
 */
package com.zenmevex.data.entity;

import android.graphics.Bitmap;

import com.zenmevex.util.EncodeUnitl;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 布局信息实体
 */
public class LayoutInfo implements TInterfacedObject, IDataStore {
	private String name;
	private int index;
	private String layoutType;
	private int position;
	private ArrayList<String> viewNameList;
	private ArrayList<LabNoteInfo> noteList;
	private Bitmap picBitmap;

	public LayoutInfo() {
		super();

		name = "";
		// Starts at -1 until set; Layouts.findLayoutByIndex and the min and max helpers read this
		// value, so an unset layout counts as -1 there.
		index = -1;
		layoutType = "";
		position = 0;

		viewNameList = new ArrayList<String>();
		noteList = new ArrayList<LabNoteInfo>();

		picBitmap = null;
	}

	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}

	/**
	 * Replaces every note whose title equals the given one, not just the first; if none match, the
	 * list stays unchanged and the new note is not added.
	 */
	public void replaceNote(String title, LabNoteInfo labNoteInfo) {
		for (int i = 0; i < noteList.size(); i++) {
			if (noteList.get(i).getNoteTitle().equals(title)) {
				noteList.set(i, labNoteInfo);
			}
		}
	}

	/**
	 * Removes all notes with each listed title. The j-- after a removal re-examines the slot that
	 * the next note shifted into; for notes A, A, B and title A, index 0 is removed twice, leaving
	 * B.
	 */
	public void delNotes(ArrayList<String> titleList) {
		for (int i = 0; i < titleList.size(); i++) {
			String title = titleList.get(i);
			for (int j = 0; j < noteList.size(); j++) {
				if (noteList.get(j).getNoteTitle().equals(title)) {
					noteList.remove(j);
					j--;
				}
			}
		}
	}

	public void addNote(LabNoteInfo labNoteInfo) {
		noteList.add(labNoteInfo);
	}

	/**
	 * Scans the whole list and returns true if any title matches, and false on an empty list.
	 */
	public boolean haveNote(String title) {
		boolean res;
		res = false;
		for (int i = 0; i < noteList.size(); i++) {
			if (noteList.get(i).getNoteTitle().equals(title)) {
				res = true;
			}
		}
		return res;
	}

	public ArrayList<LabNoteInfo> getNoteList() {
		return noteList;
	}

	public ArrayList<String> getViewNameList() {
		return viewNameList;
	}

	public void setViewNameList(ArrayList<String> viewNameList) {
		this.viewNameList = viewNameList;
	}

	public void addViewName(String viewName) {
		viewNameList.add(viewName);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The stored value keeps the caller's case, but this getter upper-cases it with the default
	 * locale, so SaveObject always writes the upper-case form and a loaded type reads back
	 * upper-case.
	 */
	public String getLayoutType() {
		return layoutType.toUpperCase(Locale.getDefault());
	}

	public void setLayoutType(String layoutType) {
		this.layoutType = layoutType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int value) {
		position = value;
	}

	@Override
	public Element SaveObject(Document xmlDocument, Object layoutInfoObj,
			boolean isSchedule) {
		Element layoutEle = null;
		layoutEle = xmlDocument.createElement("layout");

		Element childEle = null;
		LayoutInfo layoutInfo = (LayoutInfo) layoutInfoObj;

		childEle = xmlDocument.createElement("name");
		childEle.appendChild(xmlDocument.createTextNode(EncodeUnitl
				.simpleXMLEncode(layoutInfo.getName())));
		layoutEle.appendChild(childEle);

		childEle = xmlDocument.createElement("index");
		childEle.appendChild(xmlDocument.createTextNode(EncodeUnitl
				.simpleXMLEncode(String.valueOf(layoutInfo.getIndex()))));
		layoutEle.appendChild(childEle);

		childEle = xmlDocument.createElement("type");
		childEle.appendChild(xmlDocument.createTextNode(EncodeUnitl
				.simpleXMLEncode(layoutInfo.getLayoutType())));
		layoutEle.appendChild(childEle);

		childEle = xmlDocument.createElement("position");
		childEle.appendChild(xmlDocument.createTextNode(EncodeUnitl
				.simpleXMLEncode(String.valueOf(layoutInfo.getPosition()))));
		layoutEle.appendChild(childEle);

		// Notes are written inside one lab_note element as a flat run of title and content pairs
		// in list order; LoadObject relies on this order to pair them.
		childEle = xmlDocument.createElement("lab_note");
		layoutEle.appendChild(childEle);

		for (int i = 0; i < layoutInfo.getNoteList().size(); i++) {
			LabNoteInfo labNoteInfo = layoutInfo.getNoteList().get(i);

			Element childEle1 = xmlDocument.createElement("title");
			childEle1.appendChild(xmlDocument.createTextNode(EncodeUnitl
					.simpleXMLEncode(labNoteInfo.getNoteTitle())));
			childEle.appendChild(childEle1);

			childEle1 = xmlDocument.createElement("content");
			childEle1.appendChild(xmlDocument.createTextNode(EncodeUnitl
					.simpleXMLEncode(labNoteInfo.getNoteContent())));
			childEle.appendChild(childEle1);
		}

		return layoutEle;
	}

	@Override
	public LayoutInfo LoadObject(Node objectNode, Object xmlObj,
			boolean isSchedule) {
		Element childElement = null;
		Node childNode = null;
		String nodeName = null;
		LayoutInfo layoutInfo = new LayoutInfo();

		for (int i = 0; i < objectNode.getChildNodes().getLength(); i++) {
			childNode = objectNode.getChildNodes().item(i);

			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				childElement = (Element) childNode;
				nodeName = childElement.getNodeName();

				if (nodeName.equals("name") & childElement.hasChildNodes()) {
					layoutInfo.setName(EncodeUnitl.simpleXMLDecode(childElement
							.getFirstChild().getNodeValue()));
				} else if (nodeName.equals("index")
						& childElement.hasChildNodes()) {
					// Non-numeric index or position text throws NumberFormatException out of this
					// method.
					layoutInfo.setIndex(Integer.parseInt(EncodeUnitl
							.simpleXMLDecode(childElement.getFirstChild()
									.getNodeValue())));
				} else if (nodeName.equals("type")
						& childElement.hasChildNodes()) {
					layoutInfo.setLayoutType(EncodeUnitl
							.simpleXMLDecode(childElement.getFirstChild()
									.getNodeValue()));
				} else if (nodeName.equals("position")
						& childElement.hasChildNodes()) {
					layoutInfo.setPosition(Integer.valueOf(EncodeUnitl
							.simpleXMLDecode(childElement.getFirstChild()
									.getNodeValue())));
				} else if (nodeName.equals("lab_note")
						& childElement.hasChildNodes()) {
					// labNoteInfo always points at the note most recently started by a title
					// element.
					LabNoteInfo labNoteInfo = new LabNoteInfo();

					for (int j = 0; j < childElement.getChildNodes()
							.getLength(); j++) {
						Node childNode1 = childNode.getChildNodes()
								.item(j);
						if (childNode1.getNodeType() == Node.ELEMENT_NODE) {
							Element childElement1 = (Element) childNode1;
							String nodeName1 = childElement1.getNodeName();

							if (nodeName1.equals("title")
									& childElement1.hasChildNodes()) {
								// Each title starts a new note, adds it to the layout at once, and
								// later content elements fill that same note; for example, title
								// X, content Y, title Z gives two notes, X holding content Y and Z
								// with no content set.
								labNoteInfo = new LabNoteInfo();
								layoutInfo.addNote(labNoteInfo);
								labNoteInfo.setNoteTitle(EncodeUnitl
										.simpleXMLDecode(childElement1
												.getFirstChild().getNodeValue()));
							} else if (nodeName1.equals("content")
									& childElement1.hasChildNodes()) {
								labNoteInfo
										.setNoteContent(EncodeUnitl
												.simpleXMLDecode(childElement1
														.getFirstChild()
														.getNodeValue()));
							}
						}
					}
				}
			}
		}

		return layoutInfo;
	}

	@Override
	public void clear() {

	}

	@Override
	public void destroy() {

	}
}
