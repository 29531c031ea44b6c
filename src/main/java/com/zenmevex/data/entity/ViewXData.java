package com.zenmevex.data.entity;

//---Reads a single column from the column manager---
public class ViewXData {
	private ColumnManager fColumnManager=null;
	private DataPosition fX=null;
	private double xMax;
	private double xMin;
	
	public ViewXData(ColumnManager colManager){
		this.fX=new DataPosition();
		this.fColumnManager=colManager;
		this.fX.setColumn(null);
		this.fX.setOffset(0);
		this.fX.setTimestamp(false);
	}
	
	public double getxMax() {
		return xMax;
	}

	public void setxMax(double xMax) {
		this.xMax = xMax;
	}

	public double getxMin() {
		return xMin;
	}

	public void setxMin(double xMin) {
		this.xMin = xMin;
	}

	public DataPosition getfX() {
		return fX;
	}

	public void setfX(DataPosition fX) {
		this.fX = fX;
	}
	
	 //--Read X Max from Column info--
    public double readXMax(){
    	// Needs a bound column, or getColumn() is null and this throws NullPointerException.
    	// readXMin has the same rule.
    	return fX.getColumn().getColInfo().getMax();
    }
    
    //--Read X Min from Column info--
    public double readXMin(){
    	return fX.getColumn().getColInfo().getMin();
    }
    
    //--Reset Offset--
    public void restOffset()
    {
    	fX.setOffset(0);
    }
	
    //--Bound the column which is needed,columnName contains variable’s name--
	//--return value: true,bind success;false,bind fail--
	public boolean boundColumn(String columnName){
		// Returns false if there is no manager or no column matches the name. The flags and offset
		// are set either way.
		String varName="";
		boolean isTimestamp=false;
		boolean isCount=false;
		if( columnName.indexOf("timestamp@")!=-1){
			varName=columnName.substring("timestamp@".length(), columnName.length());
			isTimestamp=true;
		}
		else {
			varName=columnName;
		}
		if( columnName.indexOf("count@")!=-1){
			varName=columnName.substring("count@".length(), columnName.length());
			isCount=true;
		}
		if(fColumnManager!=null){
			fX.setColumn(this.fColumnManager.getColumnByVarName(varName));
		}
		if (isTimestamp) {
			fX.setTimestamp(true);
		}
		if (isCount) {
			fX.setCount(true);
		}
		// Each bind makes reading restart from the first row.
		fX.setOffset(0);
		if (fX.getColumn()!=null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	//--Is Used for unbound column--
	public void unboundColumn(){
		
	}
	
	
}
