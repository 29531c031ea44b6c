package com.zenmevex.util;

import android.content.Context;

import java.util.ArrayList;

public class StringUtils {

    /**
     * 去掉字符串最后一个字符
     *
     * @param str
     * @return String
     */
    public synchronized static String removeLastChar(String str) {
        // An empty string throws StringIndexOutOfBoundsException.
        return str.substring(0, str.length() - 1);
    }

    /**
     * 截取字符串
     *
     * @param soap   原字符串
     * @param index1 开始位置
     * @param index2 字符长度
     * @return String
     */
    public synchronized static String cutString(String soap, int index1, int index2) throws Exception {
        char[] ch = soap.toCharArray();
        // index2 is a length, not an end index, so cutString("abcdef", 1, 3) gives "bcd".
        String vsignature = new String(ch, index1, index2);
        return vsignature;
    }

    /**
     * 判断字符是否有效
     *
     * @param str 字符串对象
     * @return boolean
     */
    public synchronized static boolean isValid(String str) {
        // A null or whitespace-only string counts as invalid.
        return str != null && str.trim().length() > 0;
    }

    /**
     * 根据资源ID将数据读出到传入的List中
     *
     * @param context    Context对象
     * @param arrResID   资源ID
     * @return List<String>
     */
    public static ArrayList<String> getStrList(Context context, int arrResID) {
        // Returns a new mutable list in the resource's order.
        String[] arr = context.getResources().getStringArray(arrResID);
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < arr.length; i++) {
            list.add(arr[i]);
        }
        return list;
    }

}
