package com.zenmevex.data.entity;

import java.util.ArrayList;
import java.util.Locale;

public class ViewData{
	private ColumnManager fColumnManager=null;
	private ArrayList<DataPosition> fdpArray=null;
	
	public ViewData(ColumnManager colManager){
		this.fColumnManager=colManager;
		this.fdpArray=new ArrayList<DataPosition>();
	}
	
	public ArrayList<DataPosition> getFdpArray() {
		return fdpArray;
	}

	public void resetOffset(){
		for (int i = 0;i<fdpArray.size(); i++) {
			fdpArray.get(i).setOffset(0);
		}
	}
	
	/**
	 * Returns a node with Long.MAX_VALUE timestamp and Double.MAX_VALUE value when no column is
	 * bound or all rows are read. The offset moves on only after a real read.
	 */
	public DataNode readADataNodeFromColumn(DataPosition dp){
		DataNode node=new DataNode();
		if(dp.getColumn()==null)
		{
			node.setTimestamp(Long.MAX_VALUE);
			node.setValue(Double.MAX_VALUE);
			return node;
		}
		if(dp.getOffset()<dp.getColumn().getCount())
		{
			node=dp.getColumn().getDataByIndex(dp.getOffset());
			if (dp.isTimestamp()==true) {
		    	//--the timestamp units is nanosecond,here convert the value to milliseconds--
		    	long simpletime=node.getTimestamp()/1000000;
		    	node.setValue(simpletime);
			}
			else if(dp.isCount()==true){
				//--if the column is count column,then read from index+1 to total count--
				int offset=dp.getOffset()+1;
				node.setValue(offset);
			}
			//--write back the offset value--
			dp.setOffset(dp.getOffset()+1);
		}
		else {
			node.setTimestamp(Long.MAX_VALUE);
			node.setValue(Double.MAX_VALUE);
		}
		return node;
	}
	
	//--bound the columns which are needed,the columnlist contains variable’s name--
	//--return value: true,bind success;false,bind fail--
	public boolean boundColumn(ArrayList<String> columnList){
		if (columnList.size()==0) {
			return false;
		}
		for (int i = 0; i < columnList.size(); i++) {
			DataPosition dp=new DataPosition();
			String varName=columnList.get(i).toLowerCase(Locale.getDefault());
			// A prefix is cut by its length from the front, so it must lead the name.
			// "timestamp@count@x" sets both flags.
			if(varName.indexOf("timestamp@")!=-1){
				varName=varName.substring("timestamp@".length(),varName.length());
				dp.setTimestamp(true);
			}
			if(varName.indexOf("count@")!=-1){
				varName=varName.substring("count@".length(),varName.length());
				dp.setCount(true);
			}
			if(fColumnManager==null){return false;}
			dp.setColumn(fColumnManager.getColumnByVarName(varName));
			dp.setOffset(0);
			this.fdpArray.add(dp);
		}
		return true;
	}
}
