package com.zenmevex.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class NumberUtils {

    /**
     * 格式化数字
     *
     * @param value 取值
     * @param str   格式化
     * @return String
     */
    public static String formatValue(double value, String str) {
        // str is a DecimalFormat pattern. For example, "0.00" formats 3.14159 as "3.14". An
        // invalid pattern throws IllegalArgumentException.
        DecimalFormat fmat = new DecimalFormat(str);
        String formatValue = fmat.format(value);
        return formatValue;
    }

    /**
     * 四舍五入取整数。
     *
     * @param value 取值
     * @param digit 保留到小数点第几位
     * @return int
     */
    public static int roundInt(double value, int digit) {
        int result = 0;
        try {
            // new BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67 at two
            // digits. intValue then drops any remaining fraction: roundInt(2.6, 0) is 3, but
            // roundInt(2.6, 1) is 2. NaN or infinity is caught here and returns 0.
            BigDecimal bg = new BigDecimal(value);
            result = bg.setScale(digit, BigDecimal.ROUND_HALF_UP).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 四舍五入取浮点数。
     *
     * @param value 取值
     * @param digit 保留到小数点第几位
     * @return float  四舍五入取浮点数。
     */
    public static float roundFloat(double value, int digit) {
        // There is no catch here, so NaN or infinite input throws NumberFormatException to the
        // caller.
        BigDecimal bg = new BigDecimal(value);
        return bg.setScale(digit, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 四舍五入取双浮点数。
     *
     * @param value 取值
     * @param digit 保留到小数点第几位
     * @return double
     */
    public static double roundDouble(double value, int digit) {
        double result = 0;
        try {
            BigDecimal bg = new BigDecimal(value);
            result = bg.setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 数字字符型转化为double
     *
     * @param str 数字字符
     * @return double
     */
    public static double parseStr(String str) {
        double dvalue = 0;
        // Parsing uses the default locale. It reads a leading number and ignores trailing text, so
        // "12abc" gives 12. Text that cannot be parsed returns 0.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        try {
            Number value = formatter.parse(str);
            dvalue = value.doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dvalue;
    }


}
