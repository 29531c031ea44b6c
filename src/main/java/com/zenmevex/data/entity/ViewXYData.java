/*
 * Pairs two DataPositions, one for an X column and one for a Y column, bound by variable name
 * through the ColumnManager, and reads their labels, bounds and data nodes. boundColumn must run
 * before the read methods, since they dereference each position's column. Each position keeps its
 * own offset, which readADataNodeFromColumn advances and resetOffset rewinds to 0. Timestamp
 * positions take their name, unit and variable name from Android string resources instead of from
 * the column.
 */
package com.zenmevex.data.entity;

import com.zenmevex.LabApplication;
import com.zenmevex.R;

public class ViewXYData {
	private ColumnManager fColumnManager=null;
	private DataPosition fX=null;
	private DataPosition fY=null;
	
	/**
	 * Both positions start unbound, at offset 0 and with the timestamp flag off.
	 */
	public ViewXYData(ColumnManager colManager){
		this.fColumnManager=colManager;
		this.fX=new DataPosition();
		this.fY=new DataPosition();
		this.fX.setColumn(null);
		this.fX.setOffset(0);
		this.fX.setTimestamp(false);
		this.fY.setColumn(null);
		this.fY.setOffset(0);
		this.fY.setTimestamp(false);
	}
	
	public ColumnManager getfColumnManager() {
		return fColumnManager;
	}

	public void setfColumnManager(ColumnManager fColumnManager) {
		this.fColumnManager = fColumnManager;
	}

	public DataPosition getfX() {
		return fX;
	}

	public void setfX(DataPosition fX) {
		this.fX = fX;
	}

	public DataPosition getfY() {
		return fY;
	}

	public void setfY(DataPosition fY) {
		this.fY = fY;
	}
	
	/**
	 * Timestamp is checked before count; a count position gets an empty name, and any other
	 * position needs a bound column or getColInfo is called on null.
	 */
	public String readName(DataPosition dp){
		String nameString="";
		if (dp.isTimestamp()==true) {
			nameString=LabApplication.context.getString(R.string.time_name);
		}else if (dp.isCount()==true) {
			nameString="";
		}else {
			nameString=dp.getColumn().getColInfo().getName();
		}
		return nameString;
	}
	

	public String readUnitEnName(DataPosition dp){
       String unitNameENString="";
       // Timestamp positions use the time_unit_local resource here as in readUnitLocalName; a
       // count position falls through to the column's unit name.
       if (dp.isTimestamp()==true) {
    	   unitNameENString=LabApplication.context.getString(R.string.time_unit_local);
	   }else {
		   unitNameENString=dp.getColumn().getColInfo().getUnitName();
	   }
       return unitNameENString;
    }
    
    public String readUnitLocalName(DataPosition dp){
    	String unitNameLocalString="";
        if (dp.isTimestamp()==true) {
        	unitNameLocalString=LabApplication.context.getString(R.string.time_unit_local);
        }else {
        	unitNameLocalString=dp.getColumn().getColInfo().getUnitName();
 	    }
    	return unitNameLocalString;
    }
	
	public String readVarName(DataPosition dp){
		String varNameString="";
		// Unlike readName, a count position is not special-cased and takes the column's variable
		// name.
		if (dp.isTimestamp()==true) {
			varNameString=LabApplication.context.getString(R.string.time_var_name);
		}else {
			varNameString=dp.getColumn().getColInfo().getVarName();
		}	
		return varNameString;
	}
	
    public String readXName(){
    	return readName(fX);
    }
    
    public String readXUnitEnName(){
    	return this.readUnitEnName(fX);
    }
    
    public String readXUnitLocalName(){
    	return this.readUnitLocalName(fX);
    }
    
    public String readXVarName(){
    	return this.readVarName(fX);
    }
    
    public String readYName(){
    	return readName(fY);
    }
    
    public String readYUnitEnName(){
    	return this.readUnitEnName(fY);
    }
    
    public String readYUnitLocalName(){
    	return this.readUnitLocalName(fY);
    }
    
    public String readYVarName(){
    	return this.readVarName(fY);
    }
    
    public int getDataCount(DataPosition dp){
    	// Nodes still to be read from the current offset, e.g. count 10 and offset 3 give 7; it is
    	// 0 once the data is used up.
    	return dp.getColumn().getCount()-dp.getOffset();
    }
    
    //read a data node from the column,either can be used for DataTable or Charts
	//--return value: the next data node; when the data is over, a node with timestamp 0 and value Max--
	public DataNode readADataNodeFromColumn(DataPosition dp){
		DataNode node;
		//--judge whether the data is over or not--
		if(dp.getOffset()<dp.getColumn().getCount())
		{
			//--write back the offset value--
			dp.setOffset(dp.getOffset()+1);
			// The offset is advanced first and the node is read at the old index, e.g. offset 2
			// reads index 2 and leaves offset 3.
			node=dp.getColumn().getDataByIndex(dp.getOffset()-1);
		}
		else {
			//--offset bigger than count then end--
			node=new DataNode();
			node.setTimestamp(0L);
			node.setValue(Double.MAX_VALUE);
		}
		return node;
	}
		
	//--bound the columns which are needed,the column names contain variable’s name--
	//--return value: true,bind success;false,bind fail--
	public boolean boundColumn(String columnForX,String columnForY){
		String varName="";
		boolean isTimestamp=false;
		boolean isCount=false;
		// The prefix is found anywhere in the string but cut from the front, e.g. "timestamp@temp"
		// binds column "temp" with the timestamp flag; without a prefix the whole name is used.
		if( columnForX.indexOf("timestamp@")!=-1){
			varName=columnForX.substring("timestamp@".length(),columnForX.length());		
			isTimestamp=true;
		}else 
			varName=columnForX;
		if (columnForX.indexOf("count@")!=-1) {
			varName=columnForX.substring("count@".length(),columnForX.length());
			isCount=true;
		}		
		// With no ColumnManager the column is left as it was, so a position that was never bound
		// stays null.
		if(fColumnManager!=null){
			this.fX.setColumn(this.fColumnManager.getColumnByVarName(varName));
		}
		// The flags are only switched on here, never off.
		if (isTimestamp) {
			this.fX.setTimestamp(true);
		}
		if (isCount) {
			this.fX.setCount(true);
		}
		this.fX.setOffset(0);
		
		//For Y axis
		varName="";
		isTimestamp=false;
		isCount=false;
		if( columnForY.indexOf("timestamp@")!=-1){
			varName=columnForY.substring("timestamp@".length(),columnForY.length());		
			isTimestamp=true;
		}else
			varName=columnForY;
		if (columnForY.indexOf("count@")!=-1) {
			varName=columnForY.substring("count@".length(),columnForY.length());
			isCount=true;
		}
		if(fColumnManager!=null){
			this.fY.setColumn(this.fColumnManager.getColumnByVarName(varName));
		}
		if (isTimestamp) {
			this.fY.setTimestamp(true);
		}
		if (isCount) {
			this.fY.setCount(true);
		}
		this.fY.setOffset(0);
		// Success needs both lookups to find a column: each side maps to 1 when found, and 1&1 is
		// the only non-zero result.
		int count1=this.fX.getColumn()==null?0:1;
		int count2=this.fY.getColumn()==null?0:1;
		if ((count1&count2)!=0) {
			return true;		
		}else {
			return false;
		}
	}
	
	//--Set the X and Y offsets to 0,so the data nodes are read again from the start--
	public void resetOffset(){
		fX.setOffset(0);
		fY.setOffset(0);
	}
	
    //--Read X Max--
    public double readXMax(){
    	// Bounds come from the column's info, not from the nodes read, and need a bound column.
    	return fX.getColumn().getColInfo().getMax();
    }
    
    //--Read X Min--
    public double readXMin(){
    	return fX.getColumn().getColInfo().getMin();
    }
    
    //**Read Y Max**
    public double readYMax(){
    	return fY.getColumn().getColInfo().getMax();
    }
    
    //--Read Y Min--
    public double readYMin(){
    	return fY.getColumn().getColInfo().getMin();
    }
    
    //--Is Used for unbound column--
 	public void UnboundColumn(){
 		
 	}
}
