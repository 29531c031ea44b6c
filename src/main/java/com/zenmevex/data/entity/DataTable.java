/*
 * Wraps a linked list of DataNode values with index access, insertion, update and deletion. When
 * an index or an end of the list is missing, it returns a placeholder node instead of throwing.
 * readIndex counts appends since the last clear, starting from -1.
 */
package com.zenmevex.data.entity;

import java.util.LinkedList;

/**
 * DataNode链表实体类
 */
public class DataTable {

	private LinkedList<DataNode> fDataLinked;
	/**
	 * Starts at -1 when nothing has been appended; each dataAdd raises it by one, clearData and
	 * destroy reset it, and insert and dataDelete leave it unchanged.
	 */
	private int readIndex;

	public DataTable() {
		super();
		fDataLinked = null;
		readIndex = -1;
		fDataLinked = new LinkedList<DataNode>();
	}

	public int getReadIndex() {
		return readIndex;
	}

	public LinkedList<DataNode> getfDataLinked() {
		return fDataLinked;
	}

	public void setfDataLinked(LinkedList<DataNode> fDataLinked) {
		this.fDataLinked = fDataLinked;
	}

	public int getCount() {
		return fDataLinked.size();
	}

	public void dataAdd(DataNode pa) {
		fDataLinked.add(pa);
		readIndex++;
	}

	/**
	 * Before removing, every later node's count drops by one; for example, deleting index 1 of
	 * three nodes lowers only the third node's count.
	 */
	public void dataDelete(int index) {
		for (int i = index + 1; i < this.getCount(); i++) {
			fDataLinked.get(i).setCount(fDataLinked.get(i).getCount() - 1);
		}
		fDataLinked.remove(index);
	}

	/**
	 * An out-of-range index yields a new node with timestamp 0 and value Double.MAX_VALUE rather
	 * than an exception, and getFirst and getLast do the same on an empty list.
	 */
	public DataNode getDataByIndex(int index) {
		if (index < 0 | index >= fDataLinked.size()) {
			DataNode res = new DataNode();
			res.setTimestamp(0);
			res.setValue(Double.MAX_VALUE);
			return res;
		}
		return fDataLinked.get(index);
	}

	public DataNode getFirst() {
		if (fDataLinked.size() > 0) {
			return fDataLinked.getFirst();
		} else {
			DataNode res = new DataNode();
			res.setTimestamp(0);
			res.setValue(Double.MAX_VALUE);
			return res;
		}

	}

	public DataNode getLast() {
		if (fDataLinked.size() > 0) {
			return fDataLinked.getLast();
		} else {
			DataNode res = new DataNode();
			res.setTimestamp(0);
			res.setValue(Double.MAX_VALUE);
			return res;
		}
	}

	public void updata(int index, DataNode value) {
		if (index < 0 | index >= fDataLinked.size()) {
			return;
		}
		fDataLinked.set(index, value);
	}

	public void insert(int index, DataNode data) {
		fDataLinked.add(index, data);
	}

	public void clearData() {
		fDataLinked.clear();
		readIndex = -1;
	}

	public void destroy() {
		fDataLinked.clear();
		readIndex = -1;
	}

}
