/*
 * The base of a view's series: it holds the owning workbook, a position and two text fields, and
 * leaves creating, rebuilding and freeing the data source to subclasses.
 */
package com.zenmevex.data.entity;

/**
 * A series of a view, bound to the columns of its workbook. name and description start empty
 * because they are written to XML as they are.
 */
public abstract class BaseSerie implements TInterfacedObject {
	protected WorkBookInfo fWorkBook;
	private int index;
	private String name;
	private String description;

	public BaseSerie(WorkBookInfo fWorkBook) {
		this.fWorkBook = fWorkBook;
		this.index = 0;
		this.name = "";
		this.description = "";
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public abstract void createDataSource();

	public abstract void reCreateDataSource();

	public abstract void freeDataSource();

	public void clear() {
	}

	/**
	 * Tear-down only frees the data source. clear is empty here, so a subclass that keeps other
	 * state must override it.
	 */
	public void destroy() {
		freeDataSource();
	}

}
