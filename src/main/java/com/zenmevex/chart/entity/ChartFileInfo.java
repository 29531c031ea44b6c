/*
 * A plain mutable holder with no checks, so any string, null included, can be stored. Nothing here
 * joins folderPath, fileName and fileType into path, so code that saves a file must build the path
 * itself.
 */
package com.zenmevex.chart.entity;

import java.io.Serializable;

/**
 * A chart image file: folder, name and type (with the dot, e.g. ".png") to save to, or the full
 * path of a listed file.
 */
public class ChartFileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String fileType;
	private String folderPath;
	/**
	 * Set on its own; no setter keeps it in step with the other three fields.
	 */
	private String path;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
