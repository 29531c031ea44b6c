/*
 * A mutable note. Title and content start as empty strings rather than null, and the setters
 * accept any value, an empty title included.
 */
package com.zenmevex.data.entity;

import java.io.Serializable;

/**
 * One lab note of a layout; the title is its key within the layout.
 */
public class LabNoteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String noteTitle;
	private String noteContent;

	public LabNoteInfo() {
		this.noteTitle = "";
		this.noteContent = "";
	}

	public String getNoteTitle() {
		return noteTitle;
	}

	public void setNoteTitle(String noteTitle) {
		this.noteTitle = noteTitle;
	}

	public String getNoteContent() {
		return noteContent;
	}

	public void setNoteContent(String noteContent) {
		this.noteContent = noteContent;
	}

}
