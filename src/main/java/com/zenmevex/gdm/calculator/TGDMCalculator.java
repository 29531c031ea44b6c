/*
 * Tracks rising and falling edge timestamps on two input channels and signals when a falling edge
 * completes a measurement that a subclass turns into a value. Each subclass sets mSensorType and
 * then calls mapRealValue, which stores the timestamp in one of up to three rotating slots per
 * edge kind and channel and returns whether a result is due. The subclass then reads those slots
 * and mParams itself. loadConfig fills caption, units, socket and parameters from per-class
 * configuration data, and reset returns every slot and counter to its starting state.
 */
package com.zenmevex.gdm.calculator;

import com.zenmevex.gdm.entity.GDMParam;
import com.zenmevex.gdm.entity.GDMResultInfo;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
* GDM计算器 
* <p>Title: TGDMCalculator</p>
 * 
 */
public class TGDMCalculator
{
	/**
	 * The sensor mode sets how many slots edges rotate through: one for normal, two for wheel and
	 * three for count.
	 */
	protected final int SENSOR_TYPE_NORMAL = 0;
	protected final int SENSOR_TYPE_WHEEL = 1;
	protected final int SENSOR_TYPE_COUNT = 2;
	/**
	 * Linear shares the normal value, so the normal case in mapRealValue handles both.
	 */
	protected final int SENSOR_TYPE_LINEAR = SENSOR_TYPE_NORMAL;
	
	/**
	 * Filled in configuration order by loadConfig; subclasses read fixed indexes, so that order
	 * must match what each subclass expects.
	 */
	protected ArrayList<GDMParam> mParams = new ArrayList<GDMParam>();
	protected int mParamCount;	
	protected int mSocket;	
	protected String mCaption;
	protected String mUnitName;
	/**
	 * When set, mRel stops channel-A falling edges from producing results, and mUBan also stops
	 * wheel-mode results on even-numbered channel-A falling edges.
	 */
	protected boolean mRel;
	protected boolean mUBan;
	protected boolean mBExcept;

	protected String mVarName;	
	
	/**
	 * Channel-A edge timestamps, where -1 means nothing stored yet. Wheel mode uses the first two
	 * slots of each kind and count mode uses all three.
	 */
	protected double mAUp;
	protected double mAUpNext;
	protected double mAUpNNext;	
	protected double mADown;
	protected double mADownNext;
	protected double mADownNNext;
	
	/**
	 * Channel-B counterparts of the A slots, written only when mapRealValue gets bSocket false.
	 */
	protected double mBUp;
	protected double mBUpNext;
	protected double mBUpNNext;
	protected double mBDown;
	protected double mBDownNext;
	protected double mBDownNNext;
	
	/**
	 * Edges seen per kind and channel; the remainder modulo 2 or 3 selects the slot for the next
	 * edge.
	 */
	protected int mAUpCount;
	protected int mBUpCount;
	protected int mADownCount;  
	protected int mBDownCount;
	
	protected int mSensorType;
	
	/**
	 * Scale divisors used by subclasses; dividing a timestamp difference by QUANTITATIVELY twice
	 * scales it down by 1,000,000.
	 */
	protected static final int QUANTITATIVELY = 1000;
	protected static final int LQUANTITATIVELY = 100;
	
	public TGDMCalculator()
	{	
		reset();
	}
	
	/**
	 * Sets counters to 0 and every slot to the -1 sentinel that the falling-edge checks test.
	 * Parameters and configuration are left as they are.
	 */
	public void reset()
	{
		mAUpCount = 0;
		mBUpCount = 0;
		mADownCount = 0;
		mBDownCount = 0;
		
		mAUp = -1;
		mAUpNext = -1;
		mAUpNNext = -1;		
		mADown = -1;
		mADownNext = -1;
		mADownNNext = -1;
		
		mBUp = -1;
		mBUpNext = -1;
		mBUpNNext = -1;		
		mBDown = -1;
		mBDownNext = -1;
		mBDownNNext = -1;

	}
	
	// Picks the period ending at the latest of the three rotating rising edges
	protected GDMResultInfo switchCount(int _count, double value, double time){
		// With rising and falling edges alternating, _count - 1 indexes the latest rising edge,
		// and each case subtracts the slot written two edges earlier. For example, rises at 0,
		// 1000 and 2000 with a count of 3 give case 2, value 2000 at time 2000. A count of 0 gives
		// -1, which matches no case, so the passed value and time come back unchanged.
		switch ((_count - 1) % 3) {
		case 0:
			value = mAUp - mAUpNext; // 第0个点
			time = mAUp;
			break;
		case 1:
			value = mAUpNext - mAUpNNext; // 第1个点
			time = mAUpNext;
			break;
		case 2:
			value = mAUpNNext - mAUp; // 第2个点
			time = mAUpNNext;
			break;
		}
		return new GDMResultInfo(true, time, value); 
	}
	
	public GDMResultInfo mapRealValue(double n, boolean b, boolean bSocket)
	{
		// Returned as is for rising edges and for falling edges that set no other result.
		GDMResultInfo _r = new GDMResultInfo();
		
		// bSocket selects channel A (true) or channel B (false); b selects a rising (true) or a
		// falling edge.
		if(bSocket)
		{
			if( b)
			{
				//上边沿
				switch(mSensorType)
				{
					case SENSOR_TYPE_NORMAL:		//记录上边沿后返回
						mAUp = n;
						break;
					case SENSOR_TYPE_WHEEL:
						// Alternating between two slots means that, once two edges have arrived,
						// mAUp and mAUpNext hold the latest two in either order.
						switch(mAUpCount % 2)
						{
							case 0:		//第0个点
								mAUp = n;
								break;
							case 1:		//第1个点
								mAUpNext = n;
								break;	
						}
						break;
					case SENSOR_TYPE_COUNT:
						switch (mAUpCount % 3) {
						case 0: // 第0个点
							mAUp = n;
							break;
						case 1: // 第1个点
							mAUpNext = n;
							break;
						case 2: // 第2个点
							mAUpNNext = n;
							break;
						}
						break;
				}
				// Counted after storing, so the remainder above indexes the edge being stored.
				mAUpCount++;
			}else
			{
				//下边沿
				if(mAUp == -1){
					_r = new GDMResultInfo(false, 0, 0);
				}
				
				switch(mSensorType)
				{
					case SENSOR_TYPE_NORMAL:
						mADown = n;
						// Normal mode reports a result on every falling edge once a rising edge
						// has been seen, unless mRel is set.
						if( !mRel && mAUp != -1){
							_r = new GDMResultInfo(true, 0, 0);
						}
						break;
					case SENSOR_TYPE_WHEEL:
						// The first falling edge gives no result, the second does, and every later
						// one does too, unless mRel or, on even counts, mUBan blocks it. Counts 0,
						// 1, 2 and 3 give none, result, result, result.
						switch(mADownCount % 2){
							case 0:		//第0个点
								mADown = n;
								if((mADownCount > 1) &&(!mRel)&&(!mUBan)){
									_r = new GDMResultInfo(true, 0, 0);
								}
								break;
							case 1:		//第1个点
								mADownNext = n;
								if (!mRel) {
									_r = new GDMResultInfo(true, 0, 0);
								}
								break;	
						}
						break;
					case SENSOR_TYPE_COUNT:
						// Results wait until three falling edges are in: counts 0 and 1 give none,
						// and count 2 and every later count give a result unless mRel is set.
						switch (mADownCount % 3) {
						case 0: // 第0个点
							mADown = n;
							if (mADownCount > 0 && !mRel) {
								_r = new GDMResultInfo(true, 0, 0);
							}
							break;
						case 1: // 第1个点
							mADownNext = n;
							if(mADownCount > 1 && !mRel){
								_r = new GDMResultInfo(true, 0, 0);
							}
							break;
						case 2: // 第2个点
							mADownNNext = n;
							if (!mRel) {
								_r = new GDMResultInfo(true, 0, 0);
							}
							break;
						}
						break;

				}
				
				// Incremented after the switch, so a subclass reading mADownCount afterwards sees
				// a count that includes this edge.
				mADownCount++;
			}
		}else
		{
			// Channel B mirrors channel A, except that mRel and mUBan are not checked.
			if(b)
			{
				//上边沿
				switch(mSensorType)
				{
					case SENSOR_TYPE_NORMAL:
						mBUp = n;
						break;		
					case SENSOR_TYPE_WHEEL:
						switch(mBUpCount % 2){
							case 0:		//第0个点
								mBUp = n;
								break;
							case 1:		//第1个点
								mBUpNext = n;
								break;	
						}
						break;
					case SENSOR_TYPE_COUNT:
						switch ((mBUpCount) % 3) {
						case 0: // 第0个点
							mBUp = n;
							break;
						case 1: // 第1个点
							mBUpNext = n;
							break;
						case 2: // 第2个点
							mBUpNNext = n;
							break;
						}
						break;						
				}
				mBUpCount++;
			}else
			{
				//下边沿
				if(mBUp == -1){
					_r = new GDMResultInfo(false, 0, 0);
				} 
				switch(mSensorType)
				{
					case SENSOR_TYPE_NORMAL:
						mBDown = n;
						if (mBUp != -1) {
							_r = new GDMResultInfo(true, 0, 0);
						}
						break;
					case SENSOR_TYPE_WHEEL:
						// As on channel A, the second falling edge and every later one give a
						// result.
						switch(mBDownCount % 2){
							case 0:		//第0个点
								mBDown = n;
								if(mBDownCount > 1){
									_r = new GDMResultInfo(true, 0, 0);
								}
								break;
							case 1:		//第1个点
								mBDownNext = n;
								_r = new GDMResultInfo(true, 0, 0);
								break;	
						}
						break;
					case SENSOR_TYPE_COUNT:
						// As on channel A, results start at the third falling edge.
						switch ((mBDownCount) % 3) {
						case 0: // 第0个点
							mBDown = n;
							if (mBDownCount > 0) {
								_r = new GDMResultInfo(true, 0, 0);
							}
							break;
						case 1: // 第1个点
							mBDownNext = n;
							if (mBDownCount > 1) {
								_r = new GDMResultInfo(true, 0, 0);
							}
							break;
						case 2: // 第2个点
							mBDownNNext = n;
							_r = new GDMResultInfo(true, 0, 0);
							break;
						}
						break;						
				}
				mBDownCount++;
			}
		}

		return _r;
	}
	
	public void loadConfig()
	{
		// Configuration is looked up by the runtime class's simple name, so each subclass reads
		// its own section. Without a section, every field keeps its current value.
		String _calcClass = getClass().getSimpleName();
		if(!BaseActivity.uvar.getGdmIniData().containsKey(_calcClass))
		{
		    return;
		}
		HashMap<String, String> _values = BaseActivity.uvar.getGdmIniData().get(_calcClass);
		mCaption = _values.get("caption");		
		mUnitName = _values.get("unitname");	
		mVarName = _values.get("varname");
		mSocket = Integer.parseInt(_values.get("socket"));
		// Parameter keys are numbered from 1 (id1, caption1, value1 and so on). A missing or
		// non-numeric socket, paramcount, id, paramtype or value makes parsing throw.
		mParamCount = Integer.parseInt( _values.get("paramcount"));
		
		GDMParam _param;
		for(int i = 0; i < mParamCount; i++)
		{
			String _si = String.valueOf(i+1);
			_param = new GDMParam();
			_param.setID(  Integer.parseInt(_values.get("id" + _si) ));
			_param.setCaption( _values.get("caption" + _si));
			_param.setUnitName( _values.get("unitname" + _si));
			_param.setDescription( _values.get("description" + _si));
			_param.setParamType( Byte.parseByte(_values.get("paramtype" + _si)));		
			_param.setValue( Double.parseDouble(_values.get("value" + _si)));
			// Appends without clearing, so each call adds another mParamCount entries after any
			// already present.
			mParams.add(_param);
		}
	}
	
	public String getVarName()
	{
		return mVarName;
	}
	public void setVarName(String varName)
	{
		mVarName = varName;
	}
	/**
	 * The index is zero-based while configuration keys start at 1; an index outside the list
	 * throws.
	 */
	public GDMParam getParam(int index)
	{
		return mParams.get(index);
	}
	/**
	 * Replaces an existing entry, so it cannot grow the list.
	 */
	public void setParam(int index, GDMParam sParam)
	{
		mParams.set(index, sParam);
	}
	public int getSocket()
	{
		return mSocket;
	}
	public void setSocket(int socket)
	{
		mSocket = socket;
	}
	/**
	 * Returns the value read from configuration, not the size of mParams.
	 */
	public int getParamCount()
	{
		return mParamCount;
	}
	public String getCaption()
	{
		return mCaption;
	}
	public String getUnitName()
	{
		return mUnitName;
	}
}
