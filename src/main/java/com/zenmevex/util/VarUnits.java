/*
 * Reads decimal-format option lists from string-array resources and splits increment text of the
 * form inc(count@NAME,start,step) into its three parts.
 */
package com.zenmevex.util;

import android.content.Context;

import com.zenmevex.R;

import java.util.ArrayList;

public class VarUnits
{
	/**
	 * 根据格式字符串获取其在格式表中的下标, 未找到时返回4
	 * 
	 * @param str
	 * @return index
	 */
	public static int formatStrToDecimal(Context context, String str)
	{
		ArrayList<String> list = getFormatStrList(context);
		// 4 is returned when str is not in the format array, including when the array is empty.
		int result = 4;
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).equals(str))
			{
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * 获取格式表
	 * 
	 * @return list
	 */
	public static ArrayList<String> getFormatStrList(Context context)
	{
		ArrayList<String> list = new ArrayList<String>();
		String[] str = context.getResources().getStringArray(R.array.decimal_formatString);
		if (str != null && str.length > 0)
		{
			for (int i = 0; i < str.length; i++)
			{
				list.add(str[i]);
			}
		}
		return list;

	}

	/**
	 * 获取小数保留位数的格式表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getDecimalStrList(Context context)
	{
		String[] str = context.getResources().getStringArray(R.array.decimal_places);
		ArrayList<String> list = new ArrayList<String>();
		if (str != null && str.length > 0)
		{
			for (int i = 0; i < str.length; i++)
			{
				list.add(str[i]);
			}
		}
		return list;
	}

	/**
	 * 获取同步变量名称
	 * 
	 * @param str
	 *            inc(count@AA,0,0.5) ==>AA
	 * @return
	 */
	public static String getSycnVarName(String str)
	{
		String[] temp = str.split(",");
		String temp2 = temp[0];
		// Only the piece before the first comma is used, and its first ten characters, the length
		// of inc(count@, are cut without checking them: inc(count@AA,0,0.5) gives inc(count@AA and
		// then AA.
		temp2 = temp2.substring("inc(count@".length(), temp2.length());
		return temp2;
	}

	/**
	 * 获取初始值
	 * 
	 * @param str
	 *            inc(count@AA,0,0.5) ==>0
	 * @return
	 */
	public static double getBegineValue(String str)
	{
		String[] temp = str.split(",");
		// The second comma-separated piece is parsed: inc(count@AA,0,0.5) gives 0.0, and text with
		// no comma makes the array index throw.
		return Double.valueOf(temp[1]);
	}

	/**
	 * 获取增长率
	 * 
	 * @param str
	 *            inc(count@AA,0,0.5) ==>0.5
	 * @return
	 */
	public static double getIncValue(String str)
	{
		String[] temp = str.split(",");
		String temp2 = temp[2];
		// The third piece still carries the closing bracket, which is stripped before parsing, so
		// 0.5) becomes 0.5.
		temp2 = temp2.replace(")", "");
		return Double.valueOf(temp2);
	}
}
