/*
 * Manages the formula calculators that turn raw sensor readings into derived values, either as one
 * shared set for an A-to-B pair of channels or as one set per virtual channel. setExprCalcTypeList
 * builds the calculators from a formula list through add, which shares GDMParam objects by ID with
 * mParamList. mapRealValue then feeds each reading to the matching calculators and leaves their
 * outputs in mGDMResult for getResultValue. In per-channel mode each output also lands in the
 * mSingleSyncData grid, from which syncTime and syncOtherPhotogate emit time-aligned records into
 * that same list. upadate must run before a rebuild so the per-channel sensor flags match
 * BaseActivity.channelSensors, and SaveObject and LoadObject move the settings, formulas and
 * parameters to and from XML.
 */
package com.zenmevex.gdm.manager;

import android.content.Context;

import com.zenmevex.data.entity.IDataStore;
import com.zenmevex.data.entity.TInterfacedObject;
import com.zenmevex.gdm.calculator.TGDMCalculator;
import com.zenmevex.gdm.entity.GDMCalcRecord;
import com.zenmevex.gdm.entity.GDMParam;
import com.zenmevex.gdm.entity.GDMResultInfo;
import com.zenmevex.gdm.entity.GDMResultRec;
import com.zenmevex.gdm.entity.GDMSync;
import com.zenmevex.gdm.entity.LightVarNameEx;
import com.zenmevex.gdm.entity.SingleSyncData;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GDMManager implements IDataStore,TInterfacedObject {
	//设备频道最大8个
	public static final int GDM_CanUseChannel_Count =8;
	//发送同步信号滤掉的频道
	private final int ST_GDM=97;
	//公式计算索引频道数量
	private final int BaseChannel_Count=8;
	
	//每个设备频道有多少路
	private final int GDM_SingleChannel_VIR_Count = 8;
	
	//公式计算索引起始频道  0是时间索引
	private final int GDMChannelBegin=BaseChannel_Count+1;
	
	private Context mContext = null;
	/**
	 * Instance initializers such as the "= null" ones further down run before this body even
	 * though they appear later in the class, so the assignments made here are the ones that
	 * remain. mGDMSensor gets 9 entries indexed by real channel; upadate fills indices 1..8, and
	 * getGDMSensor unboxes an entry, so it needs that entry filled first.
	 */
	public GDMManager(Context context)
	{
		mContext =  context;
		mGDMFactory = new GDMCalculatorFactory();
		mNeedSensorID = 0;
		mGDMSensor  = new Boolean[BaseChannel_Count+1];
		
		mParamList = new ArrayList<GDMParam>();
		mGDMResult = new ArrayList<GDMResultRec>();
		mGDMList = new ArrayList<GDMCalcRecord>();
		mGDMAtoBCalculatorList = new ArrayList<TGDMCalculator>();
		// One calculator list per virtual channel 0..8; add returns on socket 0, so index 0 stays
		// empty, and the 1..8 loops elsewhere skip it.
		mGDMCalculatorArray =new ArrayList<ArrayList<TGDMCalculator>>();
		for(int i=0;i<BaseChannel_Count+1;i++)
		{
			ArrayList<TGDMCalculator> ss = new ArrayList<TGDMCalculator>();
			mGDMCalculatorArray.add(ss);
		}
		
		mGDMSyncList = new ArrayList<GDMSync>();
		
		// A 9 by 9 grid indexed [virtual channel][calculator slot]; each cell records whether a
		// calculator occupies that slot, whether it holds a reading not yet synced, and that
		// reading's value and time.
		mSingleSyncData = new ArrayList<ArrayList<SingleSyncData>>();
		for(int i=0;i<GDMChannelBegin;i++)
		{
			ArrayList<SingleSyncData> sss = new ArrayList<SingleSyncData>();
			mSingleSyncData.add(sss);
			for(int j=0;j<GDMChannelBegin;j++)
			{
				SingleSyncData ss = new SingleSyncData();
				mSingleSyncData.get(i).add(ss);
			}
		}
	}

	private ArrayList<ArrayList<TGDMCalculator>> mGDMCalculatorArray=null;
	private GDMCalculatorFactory mGDMFactory; 
	/**
	 * Calculators for A-to-B mode, where a single set is fed by both the A and B channels rather
	 * than one set per channel.
	 */
	private ArrayList<TGDMCalculator> mGDMAtoBCalculatorList = null;
	private boolean mIsAtoB = false;
	private int mBSocket = 0;
	private int mASocket = 0;
	private int mExprType = 1;
	private String mBlockType = "None";
	private ArrayList<GDMParam> mParamList=null;
	private Boolean[] mGDMSensor=null;
	
	//获取同步列表
	public ArrayList<GDMSync> getGDMSyncList()
	{
		return mGDMSyncList;
	}
	/**
	 * One entry per distinct calculator slot seen by add in per-channel mode, carrying the slot as
	 * ID and the calculator caption as name; setExprCalcTypeList empties it and syncOtherPhotogate
	 * walks it.
	 */
	private ArrayList<GDMSync> mGDMSyncList = null;
	
	//触发通道
	public int getTriggerSocket() {
		return mTriggerSocket;
	}
	public void setTriggerSocket(int mTriggerSocket) {
		this.mTriggerSocket = mTriggerSocket;
	}
	private int mTriggerSocket = 0;
	
	//设置参数列表
	public void setParamList(ArrayList<GDMParam> params)
	{
		mParamList = params;
	}
	//获取参数
	public GDMParam getParams(int index)
	{
		return this.mParamList.get(index);
	}
	public ArrayList<GDMParam> getParamList()
	{
		return this.mParamList;
	}
	//获取参数个数
	public int getParamCount()
	{
		return mParamList.size();
	}
	//设置参数
	public void setParams(int index,GDMParam param)
	{
		// The new object replaces the list entry and is then pushed into every calculator of the
		// active mode that has a parameter with the same ID, so the manager and its calculators
		// keep pointing at one instance per ID.
		mParamList.set(index, param);
		if(mIsAtoB)
		{
    		for (int i = 0; i < mGDMAtoBCalculatorList.size(); i++)
    		{
    			TGDMCalculator calculator = mGDMAtoBCalculatorList.get(i);
    			if (calculator!= null)
    				for (int j = 0; j < calculator.getParamCount(); j++)
    					if (param.getID() == calculator.getParam(j).getID())
    						calculator.setParam(j, param);
    		}
		}
		else
		{
			// Starts at 1 because index 0 of the per-channel array never holds calculators.
			for (int i = 1; i <= BaseChannel_Count; i++)
				for (int j = 0; j < mGDMCalculatorArray.get(i).size(); j++)
				{
					TGDMCalculator calculator = mGDMCalculatorArray.get(i).get(j);
					if (calculator!= null)
						for (int k = 0; k < calculator.getParamCount(); k++)
							if (param.getID() == calculator.getParam(k).getID())
								calculator.setParam(k, param);
				}
		}
	}

	//设置公式列表
	public void setGDMList(ArrayList<GDMCalcRecord> gdmlist)
	{
		// The list is kept by reference, so clear() later empties the caller's own list object.
		mGDMList = gdmlist;
	}
	//获取公式列表
	public ArrayList<GDMCalcRecord> getGDMList()
	{
		return mGDMList;
	}
	private ArrayList<GDMCalcRecord> mGDMList;
	//设置甲通道
	public void setASocket(int socket)
	{
		mASocket = socket;
	}
	//获取甲通道
	public int getASocket()
	{
		return  mASocket;
	}
	//设置乙通道
	public void setBSocket(int socket)
	{
		mBSocket = socket;
	}
	//获取乙通道
	public int getBSocket()
	{
		return mBSocket;
	}
	//设置是不是甲乙操作
	public void setIsAtoB(boolean isAtoB)
	{
		mIsAtoB = isAtoB;
	}
	//获取是不是甲乙操作
	public boolean getIsAtoB()
	{
		return mIsAtoB;
	}
	//设置网络类型
	public void setExprType(int type)
	{
		mExprType = type;
	}
	//获取网络类型
	public int getExprType()
	{
		return mExprType; 
	}
	//设置公式模块类型
	public void setBlockType(String type)
	{
		mBlockType = type;
	}
	//获取公式模块类型
	public String getBlockType()
	{
		return mBlockType;
	}
	//设置传感器在那个通道开启与关闭
	public void setGDMSensor(int index,boolean isOn)
	{
		mGDMSensor[index] = isOn;
	}
	//获取传感器在那个通道开启与关闭
	public boolean getGDMSensor(int index)
	{
		return mGDMSensor [index];
	}
	//清除所有的ABChannel
	private void clearABChannel()
	{
		mGDMAtoBCalculatorList.clear(); 
 	}
	

	
	//---------------------------------------时间同步--------------------------
	//是不是所有通道同步时间
	private boolean mSyncAllTime = false;
	//同步时间索引
	private int  mSyncAllTimeIndex=0;
	//是否同步某一种传感器
	private boolean mSyncSomePhotoGate=false;
	//需要同步光电的传感器ID
	private int mNeedSensorID=0;
	//设置mSyncAllTime
	public void setSyncAllTime(boolean syncAllTime)
	{
		mSyncAllTime = syncAllTime;
	}
	//获取mSyncAllTime
	public boolean getSyncAllTime()
	{
		return mSyncAllTime;
	}
	//设置mSyncAllTimeIndex
	public void setSyncAllTimeIndex(int syncAllTimeIndex)
	{
		// Takes the calculator slot 1..8 (GDMSync ID) as it is; that slot is what gets saved.
		mSyncAllTimeIndex =syncAllTimeIndex;
	}
	//获取mSyncAllTimeIndex
	public int getSyncAllTImeIndex()
	{
		return mSyncAllTimeIndex;
	}
	
	//设置同步某一种传感器
	public void setSyncSomePhotoGate(boolean syncSomePhotoGate)
	{
		mSyncSomePhotoGate = syncSomePhotoGate;
	}
	//获取同步某一种传感器
	public boolean getSyncSomePhotoGate()
	{
		return mSyncSomePhotoGate;
	}
	//设置具备同步功能的传感器
	public void setNeedSensorID(int id)
	{
		mNeedSensorID = id;
	}
	//获取同步功能的传感器
	public int getNeedSensorID()
	{
		return mNeedSensorID;
	}
	//把通道转为数据串流通道
	private int transRealSocketToVirtualSocket(int socket)
	{
		int vSocket=0;
		// Counts the channels 1..socket whose sensor ID equals mNeedSensorID. With matching
		// sensors on channels 2 and 5, real channel 5 gives 2, channel 2 gives 1, and channels 1
		// and 3, which lack that sensor, give 0.
		if(!(BaseActivity.channelSensors.containsKey(socket)&&( BaseActivity.channelSensors.get(socket).getId() == mNeedSensorID)))
			return 0;
		// Only reached when the channel itself carries the wanted sensor, so the count is at least
		// 1 and never exceeds the channel number.
		for(int i=1;i<=socket;i++)
		{
			//设备在计算
			if(BaseActivity.channelSensors.containsKey(i)&&( BaseActivity.channelSensors.get(i).getId() == mNeedSensorID))
			{
				vSocket++;
			}
		}
		return vSocket;
	}
	
	//每个单通道同步片段
	ArrayList<ArrayList<SingleSyncData>> mSingleSyncData=null;
	
	//添加一个公式
	public void add(int socket,String measureType,String calcType,String block)
	{
		// In per-channel mode socket is a virtual channel 1..8; the A-to-B branch ignores it.
		// loadConfig runs before getSocket is read, because the calculator's slot comes from its
		// configuration, and that slot is then rewritten into the output socket number.
		TGDMCalculator gdmcalc=null;
		if (mIsAtoB)
		{
			gdmcalc = mGDMFactory.createCalculator(mContext,measureType, calcType, block);
			gdmcalc.loadConfig();
			//第一个通道9 0通道留个时钟通道
			gdmcalc.setSocket(gdmcalc.getSocket()+GDMChannelBegin-1);
			gdmcalc.setVarName(gdmcalc.getVarName() + "1");
			mGDMAtoBCalculatorList.add(gdmcalc);
		}
		else
		{
			// Virtual channel 0 means the real channel lacks the wanted sensor, so no calculator
			// is created for it.
			if(socket==0)
				return;
			
			gdmcalc = mGDMFactory.createCalculator(mContext,measureType, calcType, block);
			gdmcalc.loadConfig();

			// The sync list is keyed by slot alone, so the same formula added for several channels
			// registers its slot once.
			boolean match=false;
			//看是不是有这个位置有传感器过来
			for(int i=0;i<mGDMSyncList.size();i++)
			{
				if(gdmcalc.getSocket() == mGDMSyncList.get(i).getID())
				{
					match =true;
					break;
				}
			}
			if(!match)
			{
				GDMSync gsync = new GDMSync();
				gsync.setID(gdmcalc.getSocket());
				gsync.setName(gdmcalc.getCaption());
				mGDMSyncList.add(gsync);
			}
			// Marks that this channel's slot has a calculator with no pending reading; syncTime
			// waits until every marked slot has data. The slot must lie in 0..8 to index the row.
			mSingleSyncData.get(socket).get(gdmcalc.getSocket()).setHaveSocketObj(true);
			mSingleSyncData.get(socket).get(gdmcalc.getSocket()).setHaveSocketData(false);


			// Slot 3 on virtual channel 2 gives 3 + 9 - 1 + (2-1)*8 = 19, and the variable name
			// gets the suffix 2; transSocket(19) turns this back into 3.
			int needSocket = gdmcalc.getSocket()+GDMChannelBegin-1+(socket-1)*BaseChannel_Count;
			gdmcalc.setSocket(needSocket);
			gdmcalc.setVarName(gdmcalc.getVarName() + socket);
			mGDMCalculatorArray.get(socket).add(gdmcalc);
		}
		//把参数的名字ID作匹配
		for (int i = 0; i < gdmcalc.getParamCount(); i++)
		{
			boolean existParam = false;
			for (int k = 0; k < getParamCount(); k++)
				if (gdmcalc.getParam(i).getID() == getParams(k).getID())
				{
					existParam = true;
					gdmcalc.setParam(i, getParams(k));
					break;
				}
			if (!existParam)
			{
				mParamList.add(gdmcalc.getParam(i));
			}
		}
	}
	//移除某个通道的公式
	public void remove(int index)
	{
		// In A-to-B mode index is a position in the single list; otherwise it is a virtual
		// channel, and every calculator on it is dropped.
		if(mIsAtoB)
		{
			mGDMAtoBCalculatorList.remove(index);
		}
		else
		{
			mGDMCalculatorArray.get(index).clear();
		}
	}
	//释放所有对象
	@Override
	public  void clear()
	{
		// Only the calculators of the current mode are dropped, and the sync list and sync grid
		// are left as they are.
		mBlockType = "None";
		if(mIsAtoB)
		{
			mGDMAtoBCalculatorList.clear();
		}
		else
		{
			for(int i=1;i<BaseChannel_Count+1;i++)
			{
				if(mGDMCalculatorArray.get(i)!=null)
				{
					mGDMCalculatorArray.get(i).clear();
				}
			}
		}
		mParamList.clear();
		mGDMList.clear();
	}
	
	//通道转换
	public int transSocket(int socket)
	{
		// Inverts the output socket formula back to the slot: socket 19 gives (19-8)%8 = 3, and
		// socket 16 gives 0, which is mapped to 8.
		int actSocket =	(socket-GDMChannelBegin+1)%BaseChannel_Count;
		if(actSocket == 0 )actSocket = BaseChannel_Count;
		return actSocket;
	}
	//清除某个通道的公式
	public void clearChannel(int socket)
	{
		mGDMCalculatorArray.get(socket).clear();
	}
	/**
	 * Resets the calculators in both modes and clears every pending reading flag in rows and slots
	 * 1..8, while keeping the flags that mark which slots have calculators.
	 */
	public void resetAll()
	{
		for(int i=1;i<=BaseChannel_Count;i++)
		{
			for(int j=0;j<mGDMCalculatorArray.get(i).size();j++)
			{
				mGDMCalculatorArray.get(i).get(j).reset();
			}
		}
		for(int i=0;i<mGDMAtoBCalculatorList.size();i++)
		{
			mGDMAtoBCalculatorList.get(i).reset();
		}
		
		for(int i=1;i<=BaseChannel_Count;i++)
		{
			for(int j=1;j<=BaseChannel_Count;j++)
			{
				mSingleSyncData.get(i).get(j).setHaveSocketData(false);
			}
		}
	}
	public void setExprCalcTypeList(ArrayList<GDMCalcRecord> gdmlist)
	{
		//备份一下参数 因为他们是存在一起的。
		 ArrayList<GDMParam> calcParams = new  ArrayList<GDMParam>();
		 for(int i=0;i<mParamList.size();i++)
		 {
			 calcParams.add(mParamList.get(i));
		 }
		 mGDMSyncList.clear();
		mParamList.clear();
		
		// Clearing the object flags as well means that after the rebuild only slots that add marks
		// again count as occupied for syncTime.
		for(int i=1;i<=BaseChannel_Count;i++)
		{
			for(int j=1;j<=BaseChannel_Count;j++)
			{
				mSingleSyncData.get(i).get(j).setHaveSocketObj(false);
				mSingleSyncData.get(i).get(j).setHaveSocketData(false);
			}
		}
		
		mGDMList = gdmlist;
		if(mIsAtoB)
		{
			// Each formula is added once; the mASocket argument is ignored by add's A-to-B branch.
			clearABChannel();
			for(int i=0;i<gdmlist.size();i++)
			{
				add(mASocket,gdmlist.get(i).getMeasureType(),gdmlist.get(i).getCalcType(),gdmlist.get(i).getBlockType()); 
			}
			// A rebuilt parameter whose ID was present before gets the old object back through
			// setParams, which also pushes it into the calculators; new IDs keep their configured
			// defaults.
			for(int i=0;i<getParamCount();i++)
			{
			   GDMParam param=getParams(i);
			   for(int j=0;j<calcParams.size();j++)
			   {
				   if(param.getID()==calcParams.get(j).getID())
				   {
					   setParams(i, calcParams.get(j));
				   }
			   }
			}
		}
		else
		{
			// Each iteration clears list i and then adds to virtual channel vSocket, which is
			// never greater than i. Lists are therefore cleared in ascending order before anything
			// is added to them, and a later clear never wipes calculators added in an earlier
			// iteration.
			for(int i=1;i<=BaseChannel_Count;i++)
			{
				clearChannel(i);
				// True only for channels that upadate found carrying the sensor with
				// mNeedSensorID, which guarantees vSocket is at least 1.
				if(getGDMSensor(i))
				{
					int vSocket = transRealSocketToVirtualSocket(i);
					for(int k=0;k<mGDMList.size();k++)
					{
						add(vSocket,mGDMList.get(k).getMeasureType(),mGDMList.get(k).getCalcType(),mGDMList.get(k).getBlockType());
					}
			
					// Runs after every channel's adds, so parameters registered for later channels
					// also get their old values back.
					for(int j=0;j<getParamCount();j++)
					{
					   GDMParam param=getParams(j);
					   for(int k=0;k<calcParams.size();k++)
					   {
						   if(param.getID()==calcParams.get(k).getID())
						   {
							   setParams(j, calcParams.get(k));
						   }
					   }
					}
				}
		    }
		}
		
	}
	
	private ArrayList<GDMResultRec> mGDMResult = null;
	/**
	 * Returns the flag of the last calculator tried, so an earlier calculator can add a record to
	 * mGDMResult even when the method returns false. The result list is cleared at the start of
	 * each call, so callers read getResultValue before the next call.
	 */
	public boolean mapRealValue(int socket,double value,boolean bStartup)
	{
		boolean isResult = false;
		if (mIsAtoB)
		{
			int count =mGDMAtoBCalculatorList.size();
			
			isResult = false;
			mGDMResult.clear();
			
			//只有甲通道（且不同时为乙通道）为正向
			boolean forwardDirection = true;
			// The A channel counts as forward only when it is not also the B channel; a reading
			// from B, or from a channel that is both, goes in as reverse.
			if (socket != mASocket)
				forwardDirection = false;
			if (socket == mBSocket)
				forwardDirection = false;
			
			for (int i = 0; i < count; i++)
			{
				TGDMCalculator calculator = mGDMAtoBCalculatorList.get(i);
				// A reading from any channel other than A or B reaches no calculator and leaves
				// the result false.
				if ((socket == mASocket) || (socket == mBSocket))
            	{
            		GDMResultInfo result = calculator.mapRealValue( value,  bStartup, forwardDirection);
            		isResult = result.isResult();
            		if (isResult)
            		{
            			GDMResultRec resultRec = new GDMResultRec();
            			resultRec.setID(mNeedSensorID);
            			resultRec.setSocket(calculator.getSocket());
            			resultRec.setTime( result.getTime());
            			resultRec.setValue(result.getValue());
            			mGDMResult.add(resultRec);
            		}
            	}
			}
		}
		else
		{
			// A channel without the wanted sensor maps to 0, whose list is always empty, so the
			// loop does nothing and false is returned.
			int vSocket = transRealSocketToVirtualSocket(socket);
			int count = mGDMCalculatorArray.get(vSocket).size();
			isResult = false;
			mGDMResult.clear();
			for (int i = 0; i < count; i++)
			{
				TGDMCalculator calculator = mGDMCalculatorArray.get(vSocket).get(i);
				GDMResultInfo result = calculator.mapRealValue(value, bStartup, true);
				isResult = result.isResult();
				if (isResult)
				{
					GDMResultRec resultRec = new GDMResultRec();
					resultRec.setID(mNeedSensorID);
					resultRec.setSocket(calculator.getSocket() );
					resultRec.setTime(result.getTime() );
					resultRec.setValue(result.getValue() );
					mGDMResult.add(resultRec);  
					
					// transSocket recovers the calculator's slot from its output socket, so the
					// reading is stored in the same grid cell that add marked as occupied.
					mSingleSyncData.get(vSocket).get(transSocket(calculator.getSocket())).setData(result.getValue());
					mSingleSyncData.get(vSocket).get(transSocket(calculator.getSocket())).setTime(result.getTime());
					mSingleSyncData.get(vSocket).get(transSocket(calculator.getSocket())).setHaveSocketData(true);
				}
			}
		}
		return isResult;
	}
	//获取结果数据
	public ArrayList<GDMResultRec> getResultValue()
	{
		return mGDMResult;
	}
	/**
	 * Builds display entries in list order for A-to-B mode, or by virtual channel 1..8 and then
	 * list order otherwise.
	 */
	public ArrayList<LightVarNameEx> getCalcVarNameList()
	{
		ArrayList<LightVarNameEx> disVarNameList = new ArrayList<LightVarNameEx> ();
		if (mIsAtoB)
			for (int i = 0; i < mGDMAtoBCalculatorList.size(); i++)
			{
				TGDMCalculator calculator = mGDMAtoBCalculatorList.get(i);
				LightVarNameEx tmpObj = new LightVarNameEx();
				tmpObj.setSocket(calculator.getSocket() );
				tmpObj.setName( calculator.getCaption());
				tmpObj.setVarName( calculator.getVarName());
				tmpObj.setUnitName( calculator.getUnitName());
				disVarNameList.add(tmpObj);
			}
		else
			for (int i = 1; i <= BaseChannel_Count; i++)
				for (int j = 0; j < mGDMCalculatorArray.get(i).size(); j++)
				{
					TGDMCalculator calculator = mGDMCalculatorArray.get(i).get(j);;
					LightVarNameEx tmpObj = new LightVarNameEx();
					tmpObj.setSocket(calculator.getSocket() );
					tmpObj.setName( calculator.getCaption());
					tmpObj.setVarName( calculator.getVarName());
					tmpObj.setUnitName( calculator.getUnitName());
					disVarNameList.add(tmpObj);
				}
		return disVarNameList;
	}
	
	/**
	 * Collects calculators from both modes, keyed by "caption(varname)"; if two calculators share
	 * a key, the later one replaces the earlier in the map.
	 */
	public HashMap<String,TGDMCalculator> getCalculatorList()
	{
		HashMap<String,TGDMCalculator> calculatorList = new HashMap<String,TGDMCalculator>();
		for (int i = 1; i <= BaseChannel_Count; i++)
			for (int j = 0; j < mGDMCalculatorArray.get(i).size(); j++)
			{
				TGDMCalculator calculator = mGDMCalculatorArray.get(i).get(j);
				calculatorList.put(calculator.getCaption()+"("+calculator.getVarName()+")" , calculator);
			}
		for (int i = 0; i < mGDMAtoBCalculatorList.size(); i++)
		{
			TGDMCalculator calculator = mGDMAtoBCalculatorList.get(i);
			calculatorList.put(calculator.getCaption()+"("+calculator.getVarName()+")", calculator);
		}
		return calculatorList;
	}
	//完全时间同步
	public void syncTime(int socket)
	{
		// Does nothing unless full-time sync is on. Otherwise it clears mGDMResult, which discards
		// records from the latest mapRealValue, so the caller reads those first.
		if(!mSyncAllTime)
			return;
		mGDMResult.clear();
		
		socket = transRealSocketToVirtualSocket(socket);
		//检测同一通道上的相应传感器都取好了数据没有
		boolean sameChannel=true;
		// The row counts as ready only when every slot that holds a calculator also holds a
		// reading; slots without a calculator are ignored.
		for(int i=1;i<=BaseChannel_Count;i++)
		{
			if(mSingleSyncData.get(socket).get(i).isHaveSocketObj())
					sameChannel = sameChannel&&mSingleSyncData.get(socket).get(i).isHaveSocketData();
			if(!sameChannel)break;
		}
		if(sameChannel)
		{
			for(int i=1;i<=BaseChannel_Count;i++)
			{
				if(mSingleSyncData.get(socket).get(i).isHaveSocketObj() )
				{
					GDMResultRec calcRec = new GDMResultRec();
					// Uses the same numbering as add: slot 1 on virtual channel 2 gives 1 + 8 + 8
					// = 17.
					int actSocket = i+GDMChannelBegin-1;
					actSocket += (socket-1)*BaseChannel_Count;
					calcRec.setSocket(actSocket);
					// Every record in the batch takes the time of the slot chosen by
					// mSyncAllTimeIndex, rounded to a whole number, so all values share one
					// timestamp.
					calcRec.setTime(Math.round(mSingleSyncData.get(socket).get(mSyncAllTimeIndex).getTime()));
					calcRec.setValue(mSingleSyncData.get(socket).get(i).getData());
					calcRec.setID(ST_GDM);
					mGDMResult.add(calcRec);
				}
			}
			// Clearing the row's reading flags makes the next batch wait for fresh readings in
			// every occupied slot.
			for(int i=1;i<=BaseChannel_Count;i++)
			{
				mSingleSyncData.get(socket).get(i).setHaveSocketData(false);
			}
		}
		
	}
	/**
	 * For each synced slot, waits until every channel carrying the ST_GDM sensor has a reading in
	 * that slot, then emits one record per such channel, all stamped with the latest of their
	 * times. Records are appended to mGDMResult without clearing it first.
	 */
	public void syncOtherPhotogate()
	{
		if(!mSyncSomePhotoGate)
			return;
		nextSync:
		for(int i=0;i<mGDMSyncList.size();i++)
		{
		  int actSocket = mGDMSyncList.get(i).getID();
		  double maxTime=0;
		  // Row indices come from transRealSocketToVirtualSocket, which counts channels by
		  // mNeedSensorID, and maxTime starts at 0. With readings at 1.5 and 1.8 on two channels,
		  // both records get time 1.8.
		  for(int j=0;j<=BaseChannel_Count;j++)
		  {
			  if(BaseActivity.channelSensors.containsKey(j)&&( BaseActivity.channelSensors.get(j).getId() == ST_GDM))
			  {
				  int transSocket = transRealSocketToVirtualSocket(j);
				  // A single channel still missing its reading skips this slot entirely, so no
				  // partial batch is emitted and the flags that are set stay set.
				  if(!mSingleSyncData.get(transSocket).get(actSocket).isHaveSocketData())
					  continue nextSync;
				  maxTime = Math.max(maxTime,mSingleSyncData.get(transSocket).get(actSocket).getTime());
			  }
		  }
			  for(int k=1;k<=BaseChannel_Count;k++)
			  {
				  if(BaseActivity.channelSensors.containsKey(k)&&( BaseActivity.channelSensors.get(k).getId() == ST_GDM))
				  {
					  int transSocket = transRealSocketToVirtualSocket(k);
					  GDMResultRec calcRec = new GDMResultRec();
					  // Slot 2 on virtual channels 1 and 2 gives sockets 2+8+0 = 10 and 2+8+8 =
					  // 18.
					  calcRec.setSocket(actSocket+GDMChannelBegin-1 + BaseChannel_Count*(transSocket-1));
					  calcRec.setTime(maxTime);
					  calcRec.setValue(mSingleSyncData.get(transSocket).get(actSocket).getData());
					  calcRec.setID(ST_GDM);
					  mGDMResult.add(calcRec);
					  
					  mSingleSyncData.get(transSocket).get(actSocket).setHaveSocketData(false);
				  }
			  }
		}
	}

	@Override
	public void destroy() {
		// Empties both calculator stores and the parameter list; the formula list, sync list and
		// sync grid stay as they are.
		mGDMAtoBCalculatorList.clear();
 		for(int i=1;i<=BaseChannel_Count;i++)
	         mGDMCalculatorArray.get(i).clear();
	     mParamList.clear();
		 mGDMSensor.clone();
	}
	


	@Override
	public Element SaveObject(Document doc, Object obj, boolean isSaveParentItem) {
		// Every value written comes from obj cast to GDMManager, and the element names here are
		// the ones LoadObject matches.
		GDMManager gdmmanager = (GDMManager)obj;
		Element itemNode = doc.createElement("gdmmanage");
		
		Element exprtypeNode = doc.createElement("exprtype");
		exprtypeNode.appendChild(doc.createTextNode(String.valueOf(gdmmanager.getExprType()) ));
		itemNode.appendChild(exprtypeNode);
		
		Element blocktypeNode = doc.createElement("blocktype");
		blocktypeNode.appendChild(doc.createTextNode( gdmmanager.getBlockType() ));
		itemNode.appendChild(blocktypeNode);
		
		Element isatobNode = doc.createElement("isatob");
		// Booleans are written as TRUE or FALSE; Boolean.parseBoolean in LoadObject ignores case,
		// so they read back correctly.
		isatobNode.appendChild(doc.createTextNode( String.valueOf(gdmmanager.getIsAtoB()).toUpperCase(Locale.getDefault()) ));
		itemNode.appendChild(isatobNode);
				
		Element needsensoridNode = doc.createElement("needsensorid");
		needsensoridNode.appendChild(doc.createTextNode( String.valueOf(gdmmanager.getNeedSensorID()) ));
		itemNode.appendChild(needsensoridNode);
		
		Element triggersocketNode = doc.createElement("triggersocket");
		triggersocketNode.appendChild(doc.createTextNode( String.valueOf(gdmmanager.getTriggerSocket()) ));
		itemNode.appendChild(triggersocketNode);
		
		Element syncalltimeNode = doc.createElement("syncalltime");
		syncalltimeNode.appendChild(doc.createTextNode( String.valueOf(gdmmanager.getSyncAllTime()).toUpperCase(Locale.getDefault()) ));
		itemNode.appendChild(syncalltimeNode);
		
		Element syncalltimeindexNode = doc.createElement("syncalltimeindex");
		syncalltimeindexNode.appendChild(doc.createTextNode( String.valueOf(gdmmanager.getSyncAllTImeIndex()) ));
		itemNode.appendChild(syncalltimeindexNode);
		
		Element syncsomephotogateNode = doc.createElement("syncsomephotogate");
		syncsomephotogateNode.appendChild(doc.createTextNode( String.valueOf(gdmmanager.getSyncSomePhotoGate()).toUpperCase(Locale.getDefault()) ));
		itemNode.appendChild(syncsomephotogateNode);
		
		Element gdmcalcrecordsNode = doc.createElement("gdmcalcrecords");
		itemNode.appendChild(gdmcalcrecordsNode);
		
		for(int i=0;i<gdmmanager.getGDMList().size();i++)
		{
			GDMCalcRecord calcRec = (gdmmanager.getGDMList()).get(i);		
			Element gdmcalcrecordNode = doc.createElement("gdmcalcrecord");
			gdmcalcrecordsNode.appendChild(gdmcalcrecordNode);
			
			Element measuretypeNode = doc.createElement("measuretype");
			measuretypeNode.appendChild(doc.createTextNode(calcRec.getMeasureType() ));
			gdmcalcrecordNode.appendChild(measuretypeNode);
			
			Element calctypeNode = doc.createElement("calctype");
			calctypeNode.appendChild(doc.createTextNode(calcRec.getCalcType()));
			gdmcalcrecordNode.appendChild(calctypeNode);
			
            // This nested "blocktype" does not clash with the top-level one, because LoadObject
            // matches only direct children at each level.
            Element blocktype2Node = doc.createElement("blocktype");
            blocktype2Node.appendChild(doc.createTextNode(calcRec.getBlockType()));
			gdmcalcrecordNode.appendChild(blocktype2Node);
		}
		
		Element paramsNode  =doc.createElement("params");
		itemNode.appendChild(paramsNode);
		
		for(int i=0;i<getParamCount();i++)
		{
	         GDMParam param = gdmmanager.getParams (i);			
	         Element paramNode = doc.createElement("param");
	         paramsNode.appendChild(paramNode);
	         
	         Element idNode = doc.createElement("id");
	         idNode.appendChild(doc.createTextNode(String.valueOf(param.getID()) ));
	         paramNode.appendChild(idNode);
	         
	         Element captionNode = doc.createElement("caption");
	         captionNode.appendChild(doc.createTextNode(param.getCaption() ));
	         paramNode.appendChild(captionNode);
	         
	         Element varnameNode = doc.createElement("varname");
	         varnameNode.appendChild(doc.createTextNode( param.getVarName() ));
	         paramNode.appendChild(varnameNode);
	         
	         Element unitNode = doc.createElement("unitname");
	         unitNode.appendChild(doc.createTextNode( param.getUnitName() ));
	         paramNode.appendChild(unitNode);
	         
             Element descriptionNode = doc.createElement("description");
             descriptionNode.appendChild(doc.createTextNode(param.getDescription()));
	         paramNode.appendChild(descriptionNode);
	         
             Element paramtypeNode = doc.createElement("paramtype");
             paramtypeNode.appendChild(doc.createTextNode(String.valueOf(param.getParamType()) ));
	         paramNode.appendChild(paramtypeNode);
	         
             Element valueNode = doc.createElement("value");
             valueNode.appendChild(doc.createTextNode( String.valueOf(param.getValue()) ));
	         paramNode.appendChild(valueNode);
		}
		
		return itemNode;
	}

	@Override
	public GDMManager LoadObject(Node node, Object obj, boolean isParentItem) {
		// Builds a fresh manager with this manager's context and leaves this one unchanged; any
		// element that is missing or empty leaves that field at its constructor default.
		GDMManager gdmmanage = new GDMManager(mContext);
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node subNode = node.getChildNodes().item(i);
			if (subNode.getNodeType() == Node.ELEMENT_NODE) {
			Element el = (Element) subNode;
			String name = el.getNodeName();
			// Elements without text are skipped by hasChildNodes; "&" evaluates both sides, which
			// only matters for speed here.
			if (name.equals("exprtype") & el.hasChildNodes()) {
				// Integer.parseInt, Byte.parseByte and Double.parseDouble throw
				// NumberFormatException on text that is not a number, which aborts the whole load.
				gdmmanage.setExprType( Integer.parseInt(el.getFirstChild().getNodeValue()) );
			}else if (name.equals("blocktype") & el.hasChildNodes()) {
				gdmmanage.setBlockType( el.getFirstChild().getNodeValue());
			}else if (name.equals("isatob") & el.hasChildNodes()) {
				gdmmanage.setIsAtoB(Boolean.parseBoolean(el.getFirstChild().getNodeValue()) );
			}else if (name.equals("needsensorid") & el.hasChildNodes()) {
				gdmmanage.setNeedSensorID(Integer.parseInt(el.getFirstChild().getNodeValue()) );
			}else if (name.equals("triggersocket") & el.hasChildNodes()) {
				gdmmanage.setTriggerSocket(Integer.parseInt(el.getFirstChild().getNodeValue()));
			}else if (name.equals("syncalltime") & el.hasChildNodes()) {
				gdmmanage.setSyncAllTime(Boolean.parseBoolean(el.getFirstChild().getNodeValue()) );
			}else if (name.equals("syncalltimeindex") & el.hasChildNodes()) {
				gdmmanage.setSyncAllTimeIndex(Integer.parseInt(el.getFirstChild().getNodeValue()) );
			}else if (name.equals("syncsomephotogate") & el.hasChildNodes()) {
				gdmmanage.setSyncSomePhotoGate(Boolean.parseBoolean(el.getFirstChild().getNodeValue()) );
			}else if (name.equals("gdmcalcrecords") & el.hasChildNodes()) {
				
		    	ArrayList<GDMCalcRecord> calcRecords = new ArrayList<GDMCalcRecord>(); 
				for (int j = 0; j < subNode.getChildNodes().getLength(); j++) {
					Node subCalcRecordNode = subNode.getChildNodes().item(j);
					if (subCalcRecordNode.getNodeType() == Node.ELEMENT_NODE) {
						Element tel = (Element)  subCalcRecordNode;
						String tname = tel.getNodeName();
						if (tname.equals("gdmcalcrecord") & tel.hasChildNodes()) {
							
							GDMCalcRecord calcRec = new GDMCalcRecord(); 
							for (int k = 0; k <  subCalcRecordNode.getChildNodes().getLength(); k++) {
								Node subCalcNode = subCalcRecordNode.getChildNodes().item(k);
								if (subCalcNode.getNodeType() == Node.ELEMENT_NODE) {
									Element kel = (Element)  subCalcNode;
									String kname = kel.getNodeName();
									if (kname.equals("measuretype") & kel.hasChildNodes()) {
										calcRec.setMeasureType(kel.getFirstChild().getNodeValue() );
									}else if (kname.equals("calctype") & kel.hasChildNodes()) {
										calcRec.setCalcType(kel.getFirstChild().getNodeValue() );
									}else if (kname.equals("blocktype") & kel.hasChildNodes()) {
										calcRec.setBlockType(kel.getFirstChild().getNodeValue() );
									}
								}
							}
							calcRecords.add(calcRec);
						}
					}
				}
				gdmmanage.setGDMList(calcRecords);
	
			}else if (name.equals("params") & el.hasChildNodes()) {
		    	ArrayList<GDMParam> params = new ArrayList<GDMParam>(); 
				for (int j = 0; j < subNode.getChildNodes().getLength(); j++) {
					Node subparamNode = subNode.getChildNodes().item(j);
					if (subparamNode.getNodeType() == Node.ELEMENT_NODE) {
						Element tel = (Element)  subparamNode;
						String tname = tel.getNodeName();
						if (tname.equals("param") & tel.hasChildNodes()) {
							
							GDMParam param = new GDMParam(); 
							for (int k = 0; k <  subparamNode.getChildNodes().getLength(); k++) {
								Node subNode2 = subparamNode.getChildNodes().item(k);
								if (subNode2.getNodeType() == Node.ELEMENT_NODE) {
									Element kel = (Element)  subNode2;
									String kname = kel.getNodeName();
									if (kname.equals("id") & kel.hasChildNodes()) {
										param.setID(Integer.parseInt( kel.getFirstChild().getNodeValue() ));
									}else if (kname.equals("caption") & kel.hasChildNodes()) {
										param.setCaption( kel.getFirstChild().getNodeValue());
									}else if (kname.equals("varname") & kel.hasChildNodes()) {
										param.setVarName( kel.getFirstChild().getNodeValue());
									}else if (kname.equals("unitname") & kel.hasChildNodes()) {
										param.setUnitName( kel.getFirstChild().getNodeValue());
									}else if (kname.equals("description") & kel.hasChildNodes()) {
										param.setDescription( kel.getFirstChild().getNodeValue());
									}else if (kname.equals("paramtype") & kel.hasChildNodes()) {
										param.setParamType( Byte.parseByte(kel.getFirstChild().getNodeValue()));
									}else if (kname.equals("value") & kel.hasChildNodes()) {
										param.setValue(Double.parseDouble(kel.getFirstChild().getNodeValue()));
									}
								}
							}
							params.add(param);
						}
					}
				}
				gdmmanage.setParamList( params );
			}
		}
	  }
		// Sensor flags and calculators are rebuilt on the loaded manager from its formula list,
		// with its loaded mNeedSensorID and mode.
		gdmmanage.upadate();
		// The loaded parameters become the backup inside setExprCalcTypeList, so their saved
		// values replace the defaults of the rebuilt calculators by ID.
		gdmmanage.setExprCalcTypeList(gdmmanage.getGDMList());
		return gdmmanage;
	}

	/**
	 * Sets the flag for channels 1..8 to whether the sensor connected there has ID mNeedSensorID.
	 * When mNeedSensorID is 0 every flag is false, so a rebuild in per-channel mode adds no
	 * calculators.
	 */
	public   void upadate()
	{
		//根据频道传感器更新各个信号
		for(int i=1;i<=BaseChannel_Count;i++)
		{
			if(mNeedSensorID == 0)
				mGDMSensor[i] = false;
			else
			{
			  int senorID = 0;
			  if(BaseActivity.channelSensors.containsKey(i))
				  senorID = BaseActivity.channelSensors.get(i).getId();
			  mGDMSensor[i] = (senorID == mNeedSensorID);
		    }
		}
	}

}
