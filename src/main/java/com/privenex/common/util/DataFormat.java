package com.privenex.common.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Static string and number helpers. The instances hold no state.
 */
public class DataFormat {


    public static final BigDecimal ZERO_BIGDECML = new BigDecimal(0);

    public static final BigInteger ZERO_BIGINT = new BigInteger("0");

    public DataFormat() {
    }

    /**
     * 格式化查询SQl参数
     *
     * @param mm String
     * @return String
     */
    public static String formatSQLParam(String mm) {
        // Turns each ASCII single quote into a full-width quote so the value cannot end a quoted
        // SQL literal. mm must not be null.
        return replace(mm, "'", "‘");
    }

    /**
     * 将数字转换成定长的字符
     * @param num int
     * @param bit int
     * @return String
     */
    public static String intToString(int num, int bit)
    {
        StringBuffer sb = new StringBuffer(bit);
        String str = String.valueOf(num);
        int strLen = str.length();
        // A number longer than bit is returned as it is, e.g. (12345, 3) gives "12345", while (7,
        // 3) gives "007".
        if(strLen > bit)
        {
            return str;
        }
        for(int i =0;i<(bit-strLen);i++)
        {
            sb.append('0');
        }
        sb.append(str);
        return sb.toString();
    }



    /**
     * 替换操作
     * @param src String
     * @param substring String
     * @param newSubstring String
     * @return String
     */
    public static String replace(String src, String substring,
                                 String newSubstring) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int j = 0;
        // substring must be non-empty. indexOf("") returns i again, so the loop would never end.
        int k = substring.length();

        while ( (j = src.indexOf(substring, i)) != -1) {
            // 将子串前的源字符串加入到结果字符串中
            sb.append(src.substring(i, j) + newSubstring);
            // 重置索引
            i = j + k;
        }

        if (i < src.length()) {
            sb.append(src.substring(i));
        }
        return sb.toString();
    }

    /**
     * 对数字进行舍位（保留2位小数）
     * @param value double
     * @return String
     */
    public static String formatPrecision(double value) {
        return formatPrecision(value, 2);
    }

    /**
     * 对数字进行舍位
     * @param value double 数值
     * @param fraction_digits int 保留小数点后几位
     * @return String
     */
    public static String formatPrecision(double value, int fraction_digits) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 is slightly below and
        // rounds to "2.67".
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(fraction_digits, BigDecimal.ROUND_HALF_UP);
        return bd.toString();
    }

    /**
     * 将数字串格式化成RMB，如10,000,000.00或10,000,000形式
     * @param mx String
     * @return String
     */
    public static String formatCurrence(String mx) {
        String result = "";
        String dot="";
        String str=mx;
        String flag = "";
        int dotpos = mx.lastIndexOf(".");

        // The fraction is split off first and the sign is stripped after, so "-1234567.89" gives
        // "-1,234,567.89". A leading dot (pos 0) is not split.
        if (dotpos > 0) {
            str = mx.substring(0, dotpos);
            dot = mx.substring(dotpos);
        }
        if(mx.startsWith("-")){
        	flag = "-";
        str = str.substring(1);
        }

        int len = str.length();
        while (len > 3) {
            result = "," + str.substring(len - 3) + result;
            str = str.substring(0, len - 3);
            len = str.length();
        }
        result = flag + str + result + dot;

        return result;

    }

    /**
     * 对bigdecimal进行precision处理
     * @param value BigDecimal 数值
     * @param fraction_digits int 保留小数点后几位
     * @return String
     */
    public static String formatPrecision(BigDecimal value, int fraction_digits) {

    	// value must not be null.
    	BigDecimal bd = value.setScale(fraction_digits, BigDecimal.ROUND_HALF_UP);
        return bd.toString();
    }

}
