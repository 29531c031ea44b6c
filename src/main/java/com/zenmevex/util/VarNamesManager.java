/*
 * Keeps the app's variable registry in two lists, raw variables and custom variables, plus a
 * per-type table that hands out numbered raw names (the type followed by 1, 2, 3, ...) and reuses
 * numbers freed by deletion. Adding, editing or deleting a custom variable also creates, updates
 * or removes its column or constant in the shared workbook reached through BaseActivity. Lookups
 * search the raw list before the custom list, and custom entries of type 3 are constants matched
 * by their constant name instead of their variable name. Every method except the constructor is
 * synchronized on the instance, though the two list getters hand out the live lists.
 */
package com.zenmevex.util;

import com.zenmevex.data.entity.BaseVarInfo;
import com.zenmevex.data.entity.ColumnInfo;
import com.zenmevex.data.entity.ColumnObject;
import com.zenmevex.data.entity.ConstValue;
import com.zenmevex.data.entity.DataTable;
import com.zenmevex.data.entity.VarFormulaInfo;
import com.zenmevex.data.entity.VarIncrementInfo;
import com.zenmevex.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class VarNamesManager
{
	/**
	 * For each type, slot j holds j + 1 while that number is in use and Integer.MAX_VALUE once it
	 * has been freed, so the list length is the highest number issued for that type since the last
	 * clear.
	 */
	private HashMap<String, ArrayList<Integer>> varNamesDataMap = null;
	/**
	 * Custom variables, including constants of type 3, in insertion order; they take no part in
	 * the numbering table.
	 */
	private ArrayList<BaseVarInfo> customList = null;
	/**
	 * Raw variables, named either by addRAWVar or added unchanged by addRawVarXml, which does not
	 * touch the numbering table.
	 */
	private ArrayList<BaseVarInfo> rawVarList = null;

	public VarNamesManager()
	{
		this.varNamesDataMap = new HashMap<String, ArrayList<Integer>>();
		this.customList = new ArrayList<BaseVarInfo>();
		this.rawVarList = new ArrayList<BaseVarInfo>();
	}

	/**
	 * 增加一个变量名的记录
	 * 
	 * @param type
	 * @param rowVar
	 * @return 生成的变量名 (type+索引, 优先复用已删除的索引)
	 */
	public synchronized String addRAWVar(String type, BaseVarInfo rowVar)
	{
		String tempVarName = "";

		int i = 1;
		boolean isNew = true;

		if (this.varNamesDataMap.containsKey(type))
		{
			isNew = false;

			// The lowest freed slot is reused before the list grows: with slots [1, MAX, 3] for
			// type T the loop below stops at j = 1, stores 2 there and the name becomes T2, while
			// [1, 2, 3] would append 4 and give T4.
			if (!this.varNamesDataMap.get(type).contains(Integer.MAX_VALUE))
			{
				// 没有已经被删除的索引,添加新的索引
				i = this.varNamesDataMap.get(type).size() + 1;
				this.varNamesDataMap.get(type).add(i);
			}
			else
			{
				// 有被删除的索引 , 复用
				for (int j = 0; j < this.varNamesDataMap.get(type).size(); j++)
				{
					if (varNamesDataMap.get(type).get(j) == Integer.MAX_VALUE)
					{
						i = j + 1;
						this.varNamesDataMap.get(type).set(j, i);
						break;
					}
				}
			}
		}

		// A type seen for the first time starts its table as [1], so its first name is the type
		// followed by 1.
		if (isNew)
		{
			ArrayList<Integer> newArray = new ArrayList<Integer>();
			newArray.add(i);
			this.varNamesDataMap.put(type, newArray);
		}

		tempVarName = type + i;
		rowVar.setVarName(tempVarName);
		// If a raw entry already carries the generated name, for example one added through
		// addRawVarXml, it is replaced in place instead of being listed twice.
		boolean isAdd = true;
		for (int j = 0; j < this.rawVarList.size(); j++)
		{
			if (this.rawVarList.get(j).getVarName().equals(tempVarName))
			{
				this.rawVarList.set(j, rowVar);
				isAdd = false;
				break;
			}
		}

		if (isAdd)
		{
			this.rawVarList.add(rowVar);
		}

		return type + i;
	}

	/**
	 * 添加一个RAW变量
	 * 
	 * @param rawVar
	 */
	public synchronized void addRawVarXml(BaseVarInfo rawVar)
	{
		// Appends as given, with no duplicate check and no change to the numbering table.
		rawVarList.add(rawVar);
	}

	/**
	 * 添加一个自定义变量
	 * 
	 * @param customVar
	 */
	public synchronized void addCustomVarXml(BaseVarInfo customVar)
	{
		// Appends as given; unlike addCustomVar, no column, data table or parameter is created.
		customList.add(customVar);
	}

	/**
	 * 
	 * @param varName
	 * @return
	 */
	public synchronized boolean delGdmRAWVar(String varName)
	{
		// Removes only the first raw entry with this exact name and leaves the numbering table
		// alone, so a number the name held stays marked in use and addRAWVar will not hand it out
		// again.
		for (int j = 0; j < this.rawVarList.size(); j++)
		{
			if (this.rawVarList.get(j).getVarName().equals(varName))
			{
				this.rawVarList.remove(j);
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除一个变量
	 * 
	 * @param type
	 * @param varName
	 * @return
	 */
	public synchronized boolean deleteRAWVar(String type, String varName)
	{
		if (this.varNamesDataMap.containsKey(type))
		{
			// varName must start with type and be at least as long, and the rest must be an
			// integer: for type T and name T12 the index is 12, while a shorter name makes
			// substring throw and a non-numeric tail makes parseInt throw.
			String str = varName.substring(0, type.length());
			if (str.equals(type))
			{
				int index = Integer.parseInt(varName.substring(type.length(), varName.length()));
				// The slot is freed even when no raw entry with that name is found below, in which
				// case the method still returns false; an index outside the table frees nothing.
				if (index > 0 && index <= this.varNamesDataMap.get(type).size())
					this.varNamesDataMap.get(type).set(index - 1, Integer.MAX_VALUE);

				for (int j = 0; j < this.rawVarList.size(); j++)
				{
					if (this.rawVarList.get(j).getVarName().equals(varName))
					{
						this.rawVarList.remove(j);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 返回所有非自定义变量
	 * 
	 * @return
	 */
	public synchronized ArrayList<BaseVarInfo> getRawVarList()
	{
		// Returns the live list, so changes made through it bypass this object's lock and the
		// numbering table.
		return rawVarList;
	}

	/**
	 * 返回所有自定义变量
	 * 
	 * @return
	 */
	public synchronized ArrayList<BaseVarInfo> getCustomList()
	{
		return customList;
	}

	/**
	 * 获取所有变量名
	 * 
	 * @return
	 */
	public synchronized ArrayList<String> getAllVarNames()
	{
		// Raw names come first, then custom names; every custom entry, constants included,
		// contributes its getVarName value here.
		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < rawVarList.size(); i++)
		{
			list.add(rawVarList.get(i).getVarName());
		}

		for (int i = 0; i < customList.size(); i++)
		{
			list.add(customList.get(i).getVarName());
		}

		return list;
	}

	/**
	 * 获取所有变量名的信息
	 * 
	 * @return
	 */
	public synchronized ArrayList<BaseVarInfo> getAllVarList()
	{
		ArrayList<BaseVarInfo> list = new ArrayList<BaseVarInfo>();

		for (int i = 0; i < rawVarList.size(); i++)
		{
			list.add(rawVarList.get(i));
		}

		for (int i = 0; i < customList.size(); i++)
		{
			list.add(customList.get(i));
		}

		return list;
	}

	/**
	 * 获取所有需要同步的变量名
	 * 
	 * @return
	 */
	public synchronized ArrayList<String> getSyncVarNames()
	{
		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < rawVarList.size(); i++)
		{
			list.add(rawVarList.get(i).getVarName());
		}

		for (int i = 0; i < customList.size(); i++)
		{
			// Constants (type 3) are left out of the synced set, while every raw entry is
			// included; getSyncVarList below applies the same rule to the entries themselves.
			if (customList.get(i).getType() != 3)
			{
				list.add(customList.get(i).getVarName());
			}
		}

		return list;
	}

	/**
	 * 获取所有需要同步的变量信息
	 * 
	 * @return
	 */
	public synchronized ArrayList<BaseVarInfo> getSyncVarList()
	{
		ArrayList<BaseVarInfo> list = new ArrayList<BaseVarInfo>();

		for (int i = 0; i < rawVarList.size(); i++)
		{
			list.add(rawVarList.get(i));
		}

		for (int i = 0; i < customList.size(); i++)
		{
			if (customList.get(i).getType() != 3)
			{
				list.add(customList.get(i));
			}
		}

		return list;
	}

	/**
	 * 获取传值的变量信息
	 * 
	 * @param vName
	 * @return
	 */
	public synchronized BaseVarInfo findVarByVarName(String vName)
	{
		// Returns the first exact, case-sensitive match, raw entries before custom ones, or null
		// when nothing matches.
		BaseVarInfo vInfo;
		//查找非自定义变量
		for (int i = 0; i <rawVarList.size(); i++)
		{
			if(rawVarList.get(i).getVarName().equals(vName))
			{
				return rawVarList.get(i);
			}
		}
		
		//查找自定义变量
		for (int i = 0; i <customList.size(); i++)
		{
			vInfo=customList.get(i);
			
			if(vInfo.getType()==3)
			{
				if(((ConstValue)vInfo).getConstName().equals(vName))
				{
					return vInfo;
				}
			}
			else
			{
				if(vInfo.getVarName().equals(vName))
				{
					return vInfo;
				}
			}
			
		}
		return null;
	}
	
	
	/**
	 * 获取类型为2的自定义变量
	 * 
	 * @return
	 */
	public synchronized ArrayList<BaseVarInfo> getCustomVarTypeList()
	{
		ArrayList<BaseVarInfo> results = new ArrayList<BaseVarInfo>();

		for (int i = 0; i < customList.size(); i++)
		{
			if (customList.get(i).getType() == 2)
			{
				results.add(customList.get(i));
			}
		}

		return results;
	}

	/**
	 * 修改自定义变量信息
	 * 
	 * @param baseVar
	 */
	public synchronized void editCustomVar(BaseVarInfo baseVar)
	{
		String varName;
		// The key is the constant name for type 3 and the variable name otherwise; the loop below
		// replaces every custom entry whose key matches, since it does not stop at the first.
		if(baseVar.getType()==3)
		{
			varName=((ConstValue)baseVar).getConstName();
			BaseActivity.workBook.getParamManager().change((ConstValue)baseVar);
		}
		else
		{
			varName=baseVar.getVarName();
			// Only the column's display name, unit and format string are updated here; its formula
			// is not changed.
			ColumnObject column = BaseActivity.workBook.getColumnByVarName(varName);
			if (column != null)
			{
				column.getColInfo().setName(baseVar.getName());
				column.getColInfo().setUnitName(baseVar.getUnit());
				column.getColInfo().setFormatStr(baseVar.getFormatString());
			}
		}
		
		
		for (int i = 0; i < customList.size(); i++)
		{
			if(customList.get(i).getType()==3)
			{
				if(((ConstValue)customList.get(i)).getConstName().equals(varName))
				{
					customList.set(i, baseVar);
				}
			}
			else
			{
				if (customList.get(i).getVarName().equals(varName))
				{
					customList.set(i, baseVar);
				}
			}
		}
	}

	/**
	 * 添加自定义变量
	 * 
	 * @param baseVar
	 * @return
	 */
	public synchronized boolean addCustomVar(BaseVarInfo baseVar)
	{
		// Looks up baseVar.getVarName() among the custom keys; on a match nothing is added or
		// created and false is returned.
		boolean isExist = existCustomVar(baseVar.getVarName());

		if (!isExist)
		{
			customList.add(baseVar);
			if(baseVar.getType()!=3)
			{
				// Each non-constant gets an empty DataTable registered under its variable name in
				// BaseActivity.columnsDataMap, and that same table is what createColumn receives
				// below.
				DataTable data = new DataTable();
				BaseActivity.columnsDataMap.put(baseVar.getVarName(), data);
				ColumnInfo column = new ColumnInfo();
				column.setColumnType("CALCULATED");
				column.setVarName(baseVar.getVarName());
				column.setName(baseVar.getName());
				column.setUnitName(baseVar.getUnit());
				column.setFormatStr(baseVar.getFormatString());
				
				// Type 0 and type 1 copy their formula into the column, type 2 gets the sync name
				// EDITED, and any other type gets neither.
				if (baseVar.getType() == 0)
				{
					column.setFormula(((VarFormulaInfo) baseVar).getFormula());
				}
				else if (baseVar.getType() == 1)
				{
					column.setFormula(((VarIncrementInfo) baseVar).getFormula());
				}
				else if (baseVar.getType() == 2)
				{
					column.setSyncVarName("EDITED");
				}
				
				BaseActivity.workBook.createColumn(column, false,BaseActivity.columnsDataMap.get(baseVar.getVarName()));
			}
			else
			{
				// Constants go to the workbook's parameter manager instead of getting a column.
				BaseActivity.workBook.getParamManager().add((ConstValue)baseVar);
			}
			
			return true;
		}
		return false;
	}

	/**
	 * 删除变量信息
	 * 
	 * @param name
	 * @return
	 */
	public synchronized boolean delCustomVar(String name)
	{
		for (int i = 0; i <customList.size(); i++)
		{
			BaseVarInfo vInfo = customList.get(i);
			// Same key rule as existCustomVar: constant name for type 3, variable name otherwise.
			String varName=(vInfo.getType()==3)?((ConstValue)vInfo).getConstName():vInfo.getVarName();
			
			if(varName.equals(name))
			{
				// A constant is removed from the parameters, a variable's column by name, before
				// the entry is removed. Only the first match is removed.
				if(vInfo.getType()==3)
					BaseActivity.workBook.getParamManager().remove(name);
				else
					BaseActivity.workBook.deleteColumnByVarName(name);
				this.customList.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据变量名判断自定义变量是否存在
	 * 
	 * @param varName
	 * @return boolean
	 */
	public synchronized boolean existCustomVar(String varName)
	{
		for (int i = 0; i < customList.size(); i++)
		{
			if(customList.get(i).getType()==3)
			{
				if(((ConstValue)customList.get(i)).getConstName().equals(varName))
				{
					return true;
				}
				
			}
			else
			{
				
				if (customList.get(i).getVarName().equals(varName))
				{
					return true;
				}
				
			}

		}
		return false;
	}

	/**
	 * 根据变量名判断RAW变量是否存在
	 * 
	 * @param varName
	 * @return boolean
	 */
	public synchronized boolean existRAWVar(String varName)
	{
		for (int i = 0; i < rawVarList.size(); i++)
		{

			if (rawVarList.get(i).getVarName().equals(varName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断变量是否存在
	 * 
	 * @param varName
	 * @return
	 */
	public synchronized boolean existVar(String varName)
	{
		// Raw names are upper-cased with the default locale before comparing, so a raw match needs
		// varName already in upper case; custom names go through existCustomVar and are compared
		// as stored.
		for (int i = 0; i < rawVarList.size(); i++)
		{
			if (rawVarList.get(i).getVarName().toUpperCase(Locale.getDefault()).equals(varName))
			{
				return true;
			}
		}

		if (existCustomVar(varName))
		{
			return true;
		}
		return false;
	}

	/**
	 * 获取关联到该varname的其他变量的名字
	 * 
	 * @param varName
	 * @return
	 */
	public synchronized ArrayList<String> getRelateVarNameList(String varName)
	{
		ArrayList<String> results = new ArrayList<String>();
		// Finds the synced variables that depend on varName: a type 0 entry counts when its
		// variable-name list holds the upper-cased varName, a type 1 entry when its sync variable
		// equals it, so for aa an increment synced to AA is returned.
		for (int i = 0; i < getSyncVarList().size(); i++)
		{
			if (getSyncVarList().get(i).getType() == 0)
			{
				VarFormulaInfo temp = (VarFormulaInfo) getSyncVarList().get(i);
				if (temp.getVarNameList().contains(varName.toUpperCase(Locale.getDefault())))
				{
					results.add(temp.getVarName());
				}
			}
			else if (getSyncVarList().get(i).getType() == 1)
			{
				VarIncrementInfo temp = (VarIncrementInfo) getSyncVarList().get(i);
				if (temp.getSynVarName().equals(varName.toUpperCase(Locale.getDefault())))
				{
					results.add(temp.getVarName());
				}
			}
		}
		return results;
	}

	/**
	 * 清空所有数据
	 */
	public synchronized void clear()
	{
		// Clearing the numbering table makes every type start again at 1 on the next addRAWVar.
		varNamesDataMap.clear();
		customList.clear();
		rawVarList.clear();
	}

	/**
	 * 只清空导入的gdm变量和dropvar
	 */
	public synchronized void clearGdmOrDropVar()
	{
		// Only raw entries flagged by isGdmOrDrop are removed; the numbering table and the custom
		// list stay as they are.
		ArrayList<Integer> temp = new ArrayList<Integer>();
		int count = rawVarList.size();

		//获取下标值
		for (int i = 0; i < count; i++)
		{
			if (rawVarList.get(i).isGdmOrDrop())
			{
				temp.add(i);
			}
		}
		
		//开始循环删除
		count = temp.size();
		// Indices were collected in ascending order and each removal shifts later entries left by
		// one, so every later index is lowered: [1, 3, 4] becomes [1, 2, 3] after the first
		// removal and [1, 2, 2] after the second, each still pointing at the intended entry.
		for (int i = 0; i < temp.size(); i++)
		{
			// The int cast selects remove by index rather than remove by object.
			rawVarList.remove((int) temp.get(i));
			
			//修改剩余的下标值
			for (int j = i+1 ; j < count; j++)
			{
				if (temp.get(j) > temp.get(i))
				{
					temp.set(j, temp.get(j)-1);
				}
			}
		}
	}
}
