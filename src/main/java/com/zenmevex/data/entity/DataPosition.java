/*
 * Plain holder that binds a ColumnObject to an integer offset plus two independent flags,
 * timestamp and count; it has no logic beyond getters and setters.
 */
package com.zenmevex.data.entity;

/**
 * 数据绑定信息实体
 */
public class DataPosition {

	private ColumnObject column;
	private int offset;
	private boolean timestamp;
	private boolean count;

	/**
	 * The column stays null until setColumn is called.
	 */
	public DataPosition() {
		super();
		column = null;
		offset = 0;
		timestamp = false;
		count = false;
	}

	public ColumnObject getColumn() {
		return column;
	}

	public void setColumn(ColumnObject column) {
		this.column = column;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public boolean isTimestamp() {
		return timestamp;
	}

	public void setTimestamp(boolean timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isCount() {
		return count;
	}

	public void setCount(boolean count) {
		this.count = count;
	}

}
