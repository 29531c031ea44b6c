/*
 * Pairs the points of two data tables that share a timestamp, so each x node lines up with a y
 * node recorded at the same moment, then sorts both lists by time. Results collect in curXList and
 * curYList and are read through the getters. The lists are not emptied before matching, so a
 * second call adds its pairs to those left by the first.
 */
package com.zenmevex.util;

import com.zenmevex.data.entity.DataNode;
import com.zenmevex.data.entity.DataTable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class CalculateDataTableUntil {
	private LinkedList<DataNode> curXList = new LinkedList<DataNode>();
	private LinkedList<DataNode> curYList = new LinkedList<DataNode>();

	public CalculateDataTableUntil() {

	}

	public LinkedList<DataNode> getCurXList() {
		return curXList;
	}

	public LinkedList<DataNode> getCurYList() {
		return curYList;
	}

	/**
	 * 获取曲线拟合方程的时候，需要剔除一些未使用到的散点。
	 * 
	 * @param pXDataTable
	 *            一个传感器的散点
	 * @param pYDataTable
	 *            另一个传感器的散点
	 */
	public void getCalculateDataTable(DataTable pXDataTable,
			DataTable pYDataTable) {
		LinkedList<DataNode> _xlist = pXDataTable.getfDataLinked();
		LinkedList<DataNode> _ylist = pYDataTable.getfDataLinked();

		// The map is keyed by timestamp, so when several x nodes share a time, only the last one
		// is kept.
		Map<Long, DataNode> calculateData = new HashMap<Long, DataNode>();
		for (int i = 0; i < _xlist.size(); i++) {
			DataNode _dn = _xlist.get(i);
			long _time = _dn.getTimestamp();
			calculateData.put(_time, _dn);
		}
		for (int i = 0; i < _ylist.size(); i++) {
			DataNode _dn = _ylist.get(i);
			long _time = _dn.getTimestamp();
			// A y node with no x node at the same time is dropped; two y nodes at one time both
			// pair with the same x node.
			if (calculateData.containsKey(_time)) {
				curXList.add(calculateData.get(_time));
				curYList.add(_dn);
			}

		}
		DataNode[] newX = curXList.toArray(new DataNode[0]);
		DataNode[] newY = curYList.toArray(new DataNode[0]);
		// The two arrays are sorted separately with the same comparator; pairs share timestamps,
		// so the lists stay aligned by index when that comparator orders by time.
		Arrays.sort(newX, new TimeComparator());
		Arrays.sort(newY, new TimeComparator());
		curXList.clear();
		curYList.clear();
		for (int i = 0; i < newX.length; i++) {
			curXList.add(newX[i]);
		}
		for (int j = 0; j < newY.length; j++) {
			curYList.add(newY[j]);
		}
	}


}
