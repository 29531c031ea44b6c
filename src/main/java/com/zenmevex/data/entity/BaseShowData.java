/*
 * A mutable pair of strings with no checks. Both start empty rather than null, and setViewType
 * accepts any string, not only the listed types.
 */
package com.zenmevex.data.entity;

/**
 * What one view of a layout shows; viewType is one of Constant.VIEW_TYPE_* ("2D", "DIGITAL",
 * "ANGLE", "GRID").
 */
public class BaseShowData {
	private String viewName;
	private String viewType;

	public BaseShowData() {
		this.viewName = "";
		this.viewType = "";
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

}
