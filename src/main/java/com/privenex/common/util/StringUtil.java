package com.privenex.common.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * @description:
 * 1.转换原有的字符串编码
 * 2.替换特定位置的字符
 * 3.分解数组处理然后合并成新的字符串
 * 举例说明：
 * 1.将数据库中的字符串通过转换编码显示成中文
 * 2.可以使字符串变为更友好的提示字符，或则能够实现信息的传递等
 *  例如：将文字 "今天已经是第#天啦"，将"#"该为 2的值 "今天已经是第2天啦"
 * 3.传值一个分隔符例如 | 和需要操作的字符串 ，返回一个字符输出数组通过分隔符划分的数组
 *  例如：传入 "ABC|DEF|GHI|KLM"  分隔符 "|" ，返回String[] 数组 ABC DEF GHI KLM
 * 4.批量写入特定分隔符数据输出
 *  例如：传入String[] 数组 ABC DEF GHI KLM 分隔符 "|" 输出字符串 "ABC|DEF|GHI|KLM"
 * 5.字符串过滤并且替换指定的字符例如特殊字符的替换
 *  例如：传入 "&^*$%$()@~-" 需要替换的字符 "$" ，替换为的字符 "#"，输出字符串"&^*#%#()@~-"
 */
public class StringUtil {
	/**
	 * @description:
	 * 转换字符串的编码
	 * 例如。数据库返回值 "中国"的编码 ISO8859-1变成中文需要的编码GBK
	 */
    public static String convertCodeSet(String value){
      String s1="";
      if(value==null){
        s1="";
      }else{
    	  //判断是否ISO8859-1转GBK
    	  String isgbk=ReadProperties.getString("is_gbk");
    	  if(isgbk.equals("n")){
    		  try{
    			  s1=new String(value.trim().getBytes("ISO8859-1"),"GBK");
    		  }catch(UnsupportedEncodingException e){
    			  e.printStackTrace();
    		  }
    	  }else{
    		  s1=value;
    	  }
      }
      return s1;
    }
    /**
	 * @description:
	 * 转换字符串的编码
	 * 例如中文变成ISO8859-1编码
	 */
    public static String convertCodeSetISO(String value){
    	String s1="";
    	if(value==null){
    		s1="";
         }else{
        	 if(ReadProperties.getString("is_gbk").equals("n")){
        		 try{
        			 s1=new String(value.trim().getBytes("GBK"),"ISO8859-1");
	        		 }catch(UnsupportedEncodingException e){
	        			 e.printStackTrace();
	        		 }
        	 }else{
        		 s1=value;
        	 }
         }
    	 return s1;
    }
    
    /**
     * @description: 
     * 将字符串中的"#"替换为指定数值
     * @param str源字符串，int替换数值
     */
    public static String replaceString(String str,int num){
    	if(str==null){
    		return null;
    	}
    	return str.replaceAll("#", String.valueOf(num));
    }
    
    /**
     * @description:分割字符串，如果找不到分隔符便返回只含strSource的数组
     * @param strSource String 源字符串
     * @param strReg String 分隔字符
     * @return String[] 分割后产生的字符串数组
     */
    public static String[] split(String strSource, String strReg){
    	//遍历分解字符串的结果对象
        StringTokenizer st = new StringTokenizer(strSource, strReg);
        //将分解后的字符串放入ArrayList对象
        ArrayList matchList = new ArrayList();

        //遍历列表填充ArrayList对象
        while (st.hasMoreTokens()) {
          matchList.add(st.nextToken());
        }

        //读取ArrayList对象的结果到一个数组对象
        int resultSize = matchList.size();
        
        
        String[] result = new String[resultSize];
        return (String[])matchList.subList(0,resultSize).toArray(result);
      }
    /**
     * @description:写入特定的分割字符串
     * @param strArray字符串数据数组，delimiter分隔字符
     */
    public static String array2String(String [] strArray, String  delimiter){
      //判断传入数组是否为空
    	if(strArray==null){
    		return "";
    	}
    	//输出字符串
    	StringBuffer outStringBuf=new StringBuffer();
    	//最后输出字符串缓冲通过 toString方法变成字符串
    	String outString="";
    	if(strArray.length>0){
    		for (int i=0;i<strArray.length;i++){
    			outStringBuf.append(strArray[i]).append(delimiter);
    		}
    		outString=outStringBuf.substring(0,outStringBuf.length()-delimiter.length());
    		return outString;
    	}else{
    		return outString;
    	}
    }
    /**
     * @description:替换特殊字符
     * 1.如果找到要替换的字符 ，则将其替换为相应的字符输出
     * 2.如果没有找到要替换的字符即 输入的字符不存在该特殊字符，则输出原字符串
     */
    public static String replace(String strSource, String strReg, String strReplace) {
        return strSource.replace(strReg, strReplace);
     }
    /**
     * @description:查找单个字符在字符串之中总共出现的次数
     * 找到字符第一次出现的位置，同时对其截断，截断出去的字符在重新遍历该次数
     * @param str查询字符串
     * @param find 要查找的字符
     * @return int 指定字符串在目标字符串中出现的次数，如果没有找到指定数字则找出的次数为0
     */
    public static int countInString(String str,char find){
    	//首次查找在第几个位置找到
    	int iFind=-1;
    	//计算查找到总次数
    	int iCount=0;
    	//初始化没有从字符串里面找到该字符便直接返回0
    	if (str.indexOf(find)==-1){
   		 return 0;
   	 	}else{
   	 		//循环查找插入在循环中后执行程序功能
   	 		do{
   	 			iCount++;
   	 			iFind=(str.indexOf(find));
   	 			str=str.substring(iFind+1,str.length());
   	 		}while((str.indexOf(find))!=-1);
   	 		return iCount;
   	 	}
    }
    
    
    /* @description: 在数组中查找指定字符串，返回true在数组中找到，返回false没有在数组中找到
     * @param strFind String 要查找的字符串
     * @param arrString String[] 要查找的数组
     * @return isFind boolean 返回是否找到
     */
    public static boolean isInArray(String[] arrString, String strFind){
        for(int i =0; i < arrString.length; i++){
           if(arrString[i].equalsIgnoreCase(strFind))
           return true;
        }
      return false;
    }
    
    /**
     * String target="amdscsacNH(12)masdmksd1234";<br>
     * System.out.println(StringUtil.cutString(target,"(",")"));<br>
     * String from="(";<br>
     * String to=")";<br>
     * 将导致结果12<br>
     * 
     * @param target
     *            String
     * @param from
     *            String
     * @param to
     *            String
     * @return String
     */
    public static String cutString(String target, String from, String to) {
        int ifrom = target.indexOf(from);
        int ito = target.indexOf(to, ifrom + from.length());
        if (ifrom != -1 && ito != -1)
            return target.substring(ifrom + from.length(), ito);
        else
            return target;
    }
    /**
     * 格式化数值型货币格式，delNum为小数位数（0时取2位）
     * 如::23213212  变成   23,213,212.00
     * 
     * @param tt String
     * @return String
     */
    public static String currFormat(String tt,int delNum) {
        String tempCur = "";
        if(delNum==0) delNum=2;
        try{
	        double dv=Double.parseDouble(tt);
	        String fs=",###.";
	        for(int i=0;i<delNum;i++){
	        	fs+="0";
	        }
	        DecimalFormat df = new DecimalFormat(fs);
	        tempCur=df.format(dv);
        }catch(Exception e){
	        return tt;
        }
        return tempCur;
    }
    
    /**
     * 格式化数值型货币格式
     * 如::23213212  变成   23,213,212.00
     *       23213212.123 变成   23,213,212.123
     * 
     * @param tt String
     * @return String
     */
    public static String currFormat(String tt) {
        String tempCur = "";
        boolean begin = false;
        if (tt.indexOf(".") == -1) {
            tt += ".00";
        }
        int j = -1;
        for (int i = tt.length() - 1; i >= 0; i--) {
            tempCur = tt.charAt(i) + tempCur;
            if (tt.charAt(i) == '.') {
                begin = true;
            }
            if (begin) {
                j++;
                if (j == 3 && i != 0 && tt.charAt(i - 1) != '-') {
                    tempCur =  "," + tempCur ;
                    j = 0;
                }
            }

        }
        return tempCur;
    }
    /**
     * 将文本中的换行转换为<BR>标签
     * 
     * @param src
     *            String
     * @return String
     */
    public static String getHtml(String src) {
        if (src != null) {
            src = src.replace(' ', '\u3000');
            StringBuffer buffer = new StringBuffer(src.length() + 100);
            StringTokenizer ken = new StringTokenizer(src, "\r\n");
            while (ken.hasMoreElements()) {
                buffer.append((String) ken.nextElement());
                buffer.append("<BR>");
            }
            return buffer.toString();
        } else {
            return "&nbsp;";
        }
    }

    /**
     * 将文件大小从字节B转换为千字节KB 返回String
     * 
     * @param _object
     *            Object
     * @param _format
     *            String
     * @return String
     */
    public static String getFormatFileSizeB2KB(Object _object, String _format) {
        try {
            DecimalFormat myformat = (DecimalFormat) NumberFormat
                    .getPercentInstance();
            myformat.applyPattern(_format);

            float f = Double.valueOf(_object.toString().trim()).floatValue()
                    / 1024;
            return myformat.format(f);

        } catch (Exception ex) {
            return "";
        }
    }
        
	/**
	 * 测试
	 * 
	 * @param arg
	 */
	public static void main(String[] arg) {
		String.valueOf(Datelet.getInstance().getDay());
		String test="alkdsjflskadjf(2312)";
		String test2="123";
		System.out.println(StringUtil.cutString(test, "(", ")"));
		System.out.println(StringUtil.cutString(test2, "(", ")"));
	}
}
