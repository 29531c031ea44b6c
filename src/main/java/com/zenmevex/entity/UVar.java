/*
 * Builds the app's sensor descriptions and GDM settings from bundled assets when an instance is
 * constructed. The constructor calls loadIniInfo, which copies the sensors.db asset into the app's
 * data folder. Each row of that copy goes into a per-ID sensor map whose class is chosen with
 * UConst predicates. A language-specific GDM ini asset is then parsed into section-to-key/value
 * maps. Both tables stay in this object, and the getters hand out the live maps. IO failures are
 * printed and leave the affected table empty or partly filled.
 */
package com.zenmevex.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmevex.util.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 *管理一些全局变量
 */
public class UVar implements Serializable {
	/**
	 * Asset subfolder for the GDM ini files; because it is public and static, a change affects
	 * every later loadGDMIniFile call in any instance.
	 */
	public static String iniFilePath="ini";
	private static final long serialVersionUID = 1792018361897109848L;
	/**
	 * Holds one map per sensor ID, filled by addSensorData; a repeated ID reuses its existing map
	 * instead of replacing it.
	 */
	private HashMap<Integer, TBaseSensorMap> sensorDataMaps=new HashMap<Integer, TBaseSensorMap>();
	//GDM设备初始化数据，key section,
	private HashMap<String,HashMap<String, String>> gdmIniData=new HashMap<String, HashMap<String,String>>();
	
	private Context context=null;
	private String dbFilePath="";
	
	public UVar(Context context){
		this.context=context;
		// The path is built from the package name, so package a.b gives data/data/a.b/sensors.db;
		// loadDBFile writes that file and loadSensorInfoFromDB opens it.
		this.dbFilePath="data/data/"+context.getApplicationInfo().packageName+"/sensors.db";
		loadIniInfo();
	}
	public void loadIniInfo(){
		// Any IOException in the DB copy is caught inside loadDBFile, so the ini file is still
		// read afterward.
		loadDBFile();
		loadGDMIniFile();
	}
	
	private void loadDBFile(){
		try {
			File dbf=new File(dbFilePath);
			if(dbf.exists()){
				// An existing copy is deleted so that each load starts again from the asset.
				dbf.delete();
			}
			InputStream dbInput=context.getAssets().open("sensors.db");
			FileOutputStream fos=new FileOutputStream(dbFilePath);
			
			byte[] bb=new byte[1024];
			int n=0;
			// read returns -1 at the end of the stream, which ends the loop; each pass writes
			// exactly the n bytes read, at most 1024.
			while((n=dbInput.read(bb))>0){
				fos.write(bb, 0, n);
			}
			
			fos.flush();
			fos.close();
			dbInput.close();
			
			// Runs only if the copy finished without an IOException; after a failure
			// sensorDataMaps keeps its earlier contents.
			loadSensorInfoFromDB();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadSensorInfoFromDB(){
		SQLiteDatabase sld=SQLiteDatabase.openDatabase(dbFilePath,null,SQLiteDatabase.OPEN_READONLY);
		// The name and unit columns are chosen by a language suffix, so a langage of en would read
		// name_en and unit_en.
		Cursor cu= sld.query("sensors",
				new String[]{"id","name_"+Constant.langage,"unit_"+Constant.langage,"varname","value_max","value_min","decimal_num","calc_type"},
				null, null, null, null, null);
		while(cu.moveToNext()){
			int id=cu.getInt(cu.getColumnIndex("id"));
			String name=cu.getString(cu.getColumnIndex("name_"+Constant.langage));
			String unit=cu.getString(cu.getColumnIndex("unit_"+Constant.langage));
			String varname=cu.getString(cu.getColumnIndex("varname"));
			double value_max=cu.getDouble(cu.getColumnIndex("value_max"));
			double value_min=cu.getDouble(cu.getColumnIndex("value_min"));
			int decimal_num=cu.getInt(cu.getColumnIndex("decimal_num"));
			int calc_type=cu.getInt(cu.getColumnIndex("calc_type"));
			
			addSensorData(id, name, unit, varname, value_max, value_min, decimal_num,calc_type);
		}
		cu.close();
		sld.close();
	}
	
	public void addSensorData(int id,String name,String unit,String varname,
			double value_max,double value_min,
			int decimal_num,int calc_type){

		TBaseSensorMap sm=null;
		if(sensorDataMaps.containsKey(id))
			sm=sensorDataMaps.get(id);
		else{
			// The first matching branch wins. Example: 93 fails the temperature, direct-output,
			// direct-negative and ion checks and becomes a TDoSensorDataMap; 0x0a matches no
			// branch and falls through to TNormalSensorDataMaps.
			if(UConst.isTempuratureSensor(id)){
				sm=new TKSTemperatureSensorDataMaps(context,id);
			}
			//直接直接显示在LoggerPro的传感
			else if(UConst.isDirectOutputSensor(id)){
				sm=new TDirectOutputValueDataMap(context,id);
			}
			else if(UConst.isDirectOutputADNegativeSensor(id)){
				sm=new TDirectOutputValueComplementDataMap(context,id);
			}
			else if(UConst.isIconSensor(id)){
				sm=new TIonSensorDataMaps(context,id);
			}
			else if(id==28 || id==93){
				sm=new TDoSensorDataMap(context,id);
			}
			else if(UConst.isMultiRangeSensor(id)){
				sm=new TMultiRangeDataMaps(context,id);
			}
			else if(id==0X41)//声音传感器
				sm=new TSoundSensorDataMaps(context,id);
			else if(id==0X42)//高速声音传感器
				sm=new THSoundSensorDataMaps(context,id);
			else if(id==0x44)//酒精传感器
				sm=new TAlcoholSensorDataMaps(context,id);
			else if(id==0x45)//呼吸
				sm=new TRespirationSensorDataMaps(context,id);
			else if(id==0x4d)//呼吸
				sm=new THRespirationSensorDataMaps(context,id);
			else if(id==0x4C)//二氧化碳
				sm=new TCO2SensorDataMaps(context,id);	
			else if(id==0x5a)//盐度
				sm=new TSalinitySensorDataMaps(context,id);
			else if(id==0x5b)//电导
				sm=new TDipSensorDataMaps(context,id);
			
			else if(id==0x5f)//高温传感器
				sm=new THighTemperature_NewDataMaps(context,id);

			else if(id==0x63)//湿度传感器
				sm=new THumidity99SensorDataMaps(context,id);
			else if(id==0x70)//湿度传感器
				sm=new THumiditySensorDataMaps(context,id);
			else if(id==0x71)//转动角度传感器
				sm=new TRotaryMotionDataMap(context,id);
			else if(id==0x72)//距离传感器
				sm=new TDistanceSensorDataMaps(context,id);
			else if(id==0x73)//运动传感器
				sm=new TMotionSensorDataMaps(context,id);
			else if(id==0x79)//呼吸仪传感器   
				sm=new TBreatheDataMaps(context,id);
			else
				sm=new TNormalSensorDataMaps(context,id);
		}
		// Row info goes into both new and reused maps; put then stores the map under its ID.
		sm.addInfoFromDB(id, name, unit, varname, value_max, value_min, decimal_num,calc_type);
		sensorDataMaps.put(id, sm);
	}

	private void loadGDMIniFile(){
		try {
			InputStream input=context.getAssets().open(iniFilePath+
					File.separator+"GDM_"+Constant.langage+".ini");
			BufferedReader br=new BufferedReader(new InputStreamReader(input));
			String line=null;
			HashMap<String,String> sectionKV=null;
			while((line=br.readLine())!=null){
				line=line.trim();
				// A header such as [Main] starts a fresh map under Main, and it replaces any
				// earlier section with that name.
				if((line.startsWith("["))&&line.endsWith("]")){
					String section=line.substring(1,line.length()-1);
					sectionKV=new HashMap<String, String>();
					gdmIniData.put(section, sectionKV);
				}else{
					// Lines that are neither headers nor contain '=', such as blank lines, are
					// skipped. A key=value line must come after a header, because sectionKV starts
					// out null.
					if(line.contains("=")){
						// Splits at the first '=' only, so a=b=c gives key a and value b=c; the
						// key is lowercased, but neither part is trimmed, so Max = 5 gives key
						// "max " and value " 5".
						int num=line.indexOf("=");
						String key=line.substring(0,num).toLowerCase(Locale.getDefault());
						String value=line.substring(num+1,line.length());
						sectionKV.put(key, value);
					}
				}
				
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns the field itself, so callers read and change the same maps this object holds.
	 */
	public HashMap<String, HashMap<String, String>> getGdmIniData() {
		return gdmIniData;
	}

	public HashMap<Integer, TBaseSensorMap> getSensorDataMaps() {
		return sensorDataMaps;
	}
	
}
