/*
 * Static helpers for a customer and account workflow: they issue new customer IDs and
 * check-digited account numbers from the current maximum in the database, and render amounts as
 * Chinese capital-numeral text. They also compute a DES MAC as hex, look up one code-table value
 * and bump revision codes. The ID generators and the lookup each get a PersistentTool for a config
 * file under resources/ and run a single PageRoll query; the remaining methods make no database
 * call. toCaption_Currency hands currency 01 to toCaption and otherwise repeats its algorithm with
 * dollar-cent places.
 */
package com.privenex.chdc;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.DataFormat;
import com.privenex.expression.SystemFunction;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.portal.util.SafeUtil;

import org.apache.log4j.Logger;

public class GenerateID{
	private static Logger logger=Logger.getLogger(GenerateID.class);
	 //生成初始密码
	public static String getRadomPwd(){
     return SafeUtil.genPas(); 
	}
	
    
    //对密码进行加密
    public static String getEncryPwd(String pwd){
    	// Falls back to the empty string when SafeUtil.getCorePasswd throws; the exception is only
    	// printed, so callers must treat "" as failure.
    	String enyPwd="";
    	try {
			enyPwd = SafeUtil.getCorePasswd(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enyPwd;
    }
	
	public static String GenCustID(String  type)
	{
		
		
		// The highest CUSTID beginning with type is taken as the last one issued; the new ID is
		// that value plus one.
		String sql="SELECT MAX(CUSTID) AS CUSTID FROM CUST_INFO WHERE CUSTID like '"+type+"%'";
		PersistentTool ps=PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		PageRoll roll=new PageRoll();
		roll.setSql(sql);
		roll.setPageSize(1);
	BaseBean basebean[]=null;
		try {
			basebean=ps.query(roll);
		} catch (Exception e) {
			e.printStackTrace();
			// Query failures surface as an unchecked RuntimeException, so callers need no throws
			// clause.
			throw new RuntimeException(e);
		}
		String custid="";
		// With no row or a null maximum the counter starts from 0, so the first ID for a prefix
		// ends in 001.
		if(basebean==null||basebean.length==0||basebean[0].get("CUSTID")==null)
			custid="0";
		else
		  custid=basebean[0].get("CUSTID").toString().substring(1);
		// The first character of the maximum is dropped before parsing, so the rest must be all
		// digits; e.g. a maximum of C041 gives 041, parsed as 41, next 42.
		int num=Integer.parseInt(custid)+1;
	    custid=String.valueOf(num);
	    // Left-pads with zeros to three digits: 42 becomes 042 and 7 becomes 007; from 1000 on no
	    // padding is added and the number simply grows longer.
	    for(int i=3;i>String.valueOf(num).length();i--)
	    {
	    	custid="0"+custid;
	    }
	    // The prefix is put back, giving e.g. C042.
	    custid=type+custid;
		 return custid;
	}
	
	
	/**
	 * 分配账号
	 */
	public static String GenAcctNO(String custID,String acctType) throws Exception
	{
		// A one-character account type gets a leading zero so the type takes two positions, e.g. 1
		// becomes 01.
		if(acctType.length()==1)
			 acctType="0"+acctType;
		//查询当前账号
		String sql="SELECT max(ACCNO) AS ACCNO1 FROM CUST_ACCOUNTINFO WHERE ACCNO like '"+custID+acctType+"%'";
		PersistentTool ps=PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		PageRoll roll=new PageRoll();
		roll.setSql(sql);
		roll.setTotalCount(1);
		roll.setPageSize(1);
	BaseBean basebean[]=null;
		try {
			basebean=ps.query(roll);
		} catch (Exception e) {
			e.printStackTrace();
			throw e ;
		}
		String sxh="";
		//该客户的此类型账户第一次开户
		if(basebean[0].get("ACCNO1")==null||basebean[0].get("ACCNO1").equals(""))
			sxh="0001";
		else{
			//不是第一户,取当前最大账号的序号加一
			sxh=basebean[0].get("ACCNO1").toString().substring(6,10);
			// Characters 6 to 9 of the current maximum are read as the sequence, which matches the
			// layout custID + two-digit type + sequence only when custID is four characters long.
			int sxhi=Integer.parseInt(sxh);
			sxhi++;
			// DataFormat.intToString is given width 4 so the incremented sequence keeps four
			// positions, e.g. 0041 becomes 0042.
			sxh=DataFormat.intToString(sxhi,4);
		}
		//组成账号
		String id=custID+acctType+sxh;
		// The check digit covers only the first ten characters, each read as a decimal digit (char
		// minus 48): every pair adds (2 x first mod 10) + second to a sum kept mod 10. For
		// 1234010001 the pairs give 4, 10, 1, 0, 1, the sum steps 4, 4, 5, 5, 6, and the result is
		// 12340100016.
		int checksum=0;
		int temp=0;
		//按两位一组计算校验位
		for(int i=0;i<10;i=i+2){
			temp=id.charAt(i);
			temp=temp-48;
			temp=temp*2%10;
			temp+=(id.charAt(i+1)-48);
			checksum+=temp;
			checksum=checksum%10;
		}
		return id+checksum;		 //加上校验位
	 }
	// 将数字转成中文大小写
	public static String toCaption(String amount) {
		// Expects a non-negative amount; toCaption_Currency strips any minus sign before calling
		// this.
		amount = amount.replaceAll(",", "");
		double d=Double.parseDouble(amount);
		final String digitNames[] = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
		// Place names run from the highest position down to fen; digits are matched to them from
		// the right, so the last digit takes 分, the one before 角, then 元 and so on.
		final String unitNames[] = {"仟", "佰", "拾", "万", "仟", "佰", "拾", "亿", "仟", "佰", "拾", "万", "仟", "佰", "拾", "元", "角", "分"};
		String units[] = new String[40];
		String digits[] = new String[40];
		int data[] = new int[20];
		double test = 0;
		double unit = 1000000000000000D;
		StringBuffer strCaption = new StringBuffer("");
		int i = 0;
		if (d == 0) return "零元整";
		// Works in whole fen: adding 0.005 and formatting to zero decimals rounds, e.g. 1005.3
		// becomes 100530. The zero test above runs before this rounding.
		d = d * 100 + 0.005;//四舍五入到分
		d=Double.valueOf(SystemFunction.PrecisionFormat(String.valueOf(d),0));
		// Finds the highest power of ten not above d, starting from 10^15, so the digit list has
		// no leading zeros.
		while (unit >= 1) {
			test = d / unit;
			if (test >= 1)
				break;
			unit = unit / 10;
		}
		i = 0;
		// Peels digits off from most significant down into data; count is the digit count, 6 for
		// 100530 (1,0,0,5,3,0).
		while (unit >= 1) {
			test = d / unit;
			data[i] = (int) test;
			d = d % unit;
			unit = unit / 10;
			i++;
		}
		int count = i;
		// units becomes digit, place, digit, place, and so on, 2 x count entries, taking place
		// names from the end of unitNames; 100530 gives 壹仟零佰零拾伍元叁角零分.
		int j = i * 2 - 1;
		int k = unitNames.length -1;
		for (i-- ; i >= 0; i--, j--, k--) {
			units[j] = unitNames[k];
			j--;
			units[j] = digitNames[data[i]];
		}
		j = count * 2;
		i = 0;
		k = 0;
		//处理'零'：其后是万、亿、元时只保留该单位，否则保留'零'并略去其后的单位
		while (i < j) {
			if (units[i].compareTo("零") == 0) {
				if (units[i + 1] != null) {
					if (units[i + 1].compareTo("万") == 0 || units[i + 1].compareTo("亿") == 0 || units[i + 1].compareTo("元") == 0) {
						i++;
						digits[k] = units[i];//取'万'、'亿'、'元'字符赋值
						k++;
					} else {
						digits[k] = units[i];
						i++;
						k++;
					}
				}
			} else {
				digits[k] = units[i];
				k++;
			}
			i++;
		}
		//去掉多余的'零'：其后是万、亿、元或'零'时，以及最后一位
		k = 0;
		// A 零 followed by 万, 亿, 元 or another 零 is marked _ for removal; in the example the first
		// of the two 零 goes.
		while (digits[k] != null) {
			if (digits[k].compareTo("零") == 0 && digits[k + 1] != null) {
				if (digits[k + 1].compareTo("万") == 0 || digits[k + 1].compareTo("亿") == 0 || digits[k + 1].compareTo("元") == 0 || digits[k + 1].compareTo("零") == 0)
					digits[k] = "_";
			}
			k++;
		}
		// The loop above skips an entry with no successor, so a trailing 零 is marked here; the
		// example ends as 壹仟零伍元叁角.
		if (digits[k - 1].compareTo("零") == 0) {
			digits[k - 1] = "_";
		}
		k = 0;
		i = 0;
		// Compacts the entries that are not _ back into the start of units.
		while (digits[k] != null) {
			if (digits[k].compareTo("_") != 0) {
				units[i] = digits[k];
				i++;
			}
			k++;
		}
		j = i;
		// When every 万-level digit is zero, 亿 is directly followed by 万; that 万 is blanked before
		// its turn so only 亿 is printed.
		for (i = 0; i < j; i++) {
			strCaption.append(units[i]);
			if(units[i].compareTo("亿")==0&&units[i+1].compareTo("万")==0)
				units[i+1]="";
		}
		// 整 is appended only when no 角 or 分 remains, e.g. 1005.00 gives 壹仟零伍元整.
		if (strCaption.indexOf("角") < 0 && strCaption.indexOf("分") < 0) {
			strCaption.append("整");
		}
		return strCaption.toString();
	}
	/**
	 * 采用DES算法进行MAC运算，密钥为ABCDEFGH
	 */
	public static String getMacCode(String s) throws Exception
	{
		// The MAC bytes from DESEncrypt.doMac are returned as uppercase hex, two characters per
		// byte; s.getBytes uses the platform default charset.
		String sKey = "ABCDEFGH";
		DESEncrypt desEncrypt = new DESEncrypt(sKey.getBytes());

		String macCode = "";
		try {
			macCode = toHexString(desEncrypt.doMac(s.getBytes()));
		} catch (Exception e) {
           e.printStackTrace();
           throw e;
		}
		
		return macCode;
	}
	/**
	 * Integer.toHexString sign-extends negative bytes, so -128 gives ffffff80 and only the last
	 * two characters are kept; one-digit results get a leading zero, e.g. 10 gives 0A after
	 * upper-casing.
	 */
	private static String  toHexString( byte[] b ) {     
        String newString = "";   
        for (int i = 0; i < b.length; i++) {     
                byte b0 = b[i];
                
                String tempString = Integer.toHexString(b0);
                if(tempString.length()>2){
                	tempString = tempString.substring(tempString.length()-2);
                }
                if(tempString.length()<2)
                		tempString = "0" + tempString;
                newString += tempString;         
        }
        
        return newString.toUpperCase();  
 }
	
	
  /**
   * 码表查询：按输入项的值取输出项的值
   */
	public static String tableLookUp(String dataSource,String tableName,String inputItem,String outputItem,String inputItemValue) throws Exception 
	{
		String result = "";
    	logger.info("数据源="+dataSource+";表名="+tableName+";输入项名="+inputItem+";输出项名="+outputItem+";输入值="+inputItemValue);
	   // Any null or empty argument yields "" without a query.
	   if(dataSource==null || dataSource.length()==0 || tableName==null || tableName.length()==0 || inputItem==null || inputItem.length()==0 || outputItem==null || outputItem.length()==0||inputItemValue==null || inputItemValue.length()==0 )
	   {
		   return "";
	   }
      
	   // The data source name selects a config file, e.g. cust becomes resources/cust.cfg.xml.
	   dataSource = "resources/" + dataSource + ".cfg.xml";
 	  com.privenex.hibernate.PersistentTool persistentTool = com.privenex.hibernate.PersistentTool.getInstance(dataSource, false);
      // Single quotes in the value are doubled so it stays one SQL string literal; the table and
      // column names are inserted as given.
      String sql = "SELECT " + outputItem + " FROM " + tableName  + " WHERE " + inputItem + " = '" + inputItemValue.replace("'", "''") + "'";
      PageRoll pageRoll = new PageRoll();
      pageRoll.setSql(sql);
      pageRoll.setPageSize(java.lang.Integer.MAX_VALUE);
      BaseBean[] bb = null;
      try {
    	  bb = persistentTool.query(pageRoll);
    	  // Only the first row is used; a null column value becomes the text null through
    	  // String.valueOf.
    	  if(bb != null && bb.length > 0)
    		  result = String.valueOf(bb[0].get(outputItem));
      } catch (Exception e) {
		e.printStackTrace();
    	  throw e;
      }
     return result;
	}
	
	
	/**
	 * 生成新编号：不含R时追加R1，否则R后的序号加一
	 */
	public  static String getNewCode(String prjCode){
		String retrnCode="";
		if(prjCode==null || prjCode.length()==0){
			return "";
		}else{
			// ABC becomes ABCR1, ABCR1 becomes ABCR2, ABCR9 becomes ABCR10; text after the last R
			// must parse as an int. When the only R is the first character, e.g. R5, neither
			// branch runs and "" is returned.
			if(prjCode.indexOf("R")<0){
				retrnCode = prjCode+"R1";
			}else if(prjCode.lastIndexOf("R")>0){
				int num = Integer.parseInt(prjCode.substring(prjCode.lastIndexOf("R")+1));
				num = num +1;
				retrnCode = prjCode.substring(0,prjCode.lastIndexOf("R")+1)+num;
			}
		}
		return retrnCode;
	}

    /**
     * 将数字转成带币种的中文大小写(其中人民币转换时调用原有方法)
     */
 	public static String toCaption_Currency(String amount,String currency_id){
 		//判断是否是负数
 		boolean neg_flag=false;
 		// Everything after the first minus sign is kept, so -12.5 is converted as 12.5 and 负 is
 		// prefixed at the end.
 		if(amount.indexOf("-")>=0){
 			neg_flag=true;
 			amount=amount.substring(amount.indexOf("-")+1);
 		}
 		//如果是人民币则调用原有的方法进行转换
 		if (currency_id.equals("01")){
 			// Currency 01 goes through toCaption unchanged apart from the 负 prefix.
 			if(neg_flag)
 			 return "负"+toCaption(amount);
 			else
 			 return toCaption(amount);
 	}
 		amount = amount.replaceAll(",", "");
 		double d=Double.parseDouble(amount);
 		final String digitNames[] = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
 		// As in toCaption except the two lowest places are 拾 and 美分, so cents read as a two-digit
 		// number: 12.34 gives 壹拾贰元叁拾肆美分.
 		final String unitNames[] = {"仟", "佰", "拾", "万", "仟", "佰", "拾", "亿", "仟", "佰", "拾", "万", "仟", "佰", "拾", "元", "拾", "美分"};
 		String units[] = new String[40];
 		String digits[] = new String[40];
 		int data[] = new int[20];
 		double test = 0;
 		double unit = 1000000000000000D;
 		StringBuffer strCaption = new StringBuffer("");
 		int i = 0;
 		// Zero returns early, before the rounding below.
 		if (d == 0) return neg_flag ? "负零元整" : "零元整";
 		   d = d * 100 + 0.005;//四舍五入到分
 		   d=Double.valueOf(SystemFunction.PrecisionFormat(String.valueOf(d),0));
 		   while (unit >= 1) {
 		      test = d / unit;
 		      if (test >= 1)
 		         break;
 		      unit = unit / 10;
 		   }
          i = 0;
 		while (unit >= 1) {
 	      test = d / unit;
 	      data[i] = (int) test;
 	      d = d % unit;
 	      unit = unit / 10;
 	      i++;
 	   }
 	   int count = i;
 	   int j = i * 2 - 1;
 	   int k = unitNames.length -1;
 	   for (i-- ; i >= 0; i--, j--, k--) {
 	      units[j] = unitNames[k];
 	      j--;
 	      units[j] = digitNames[data[i]];
 	   }
 	   j = count * 2;

 	   i = 0;
 	   k = 0;
 	   //处理'零'：其后是万、亿、元、美分时只保留该单位，否则保留'零'并略去其后的单位
 	   while (i < j) {
 	      if (units[i].compareTo("零") == 0) {
 	         if (units[i + 1] != null) {
 	            // 美分 joins the places that absorb a preceding 零, so 12.05 yields 壹拾贰元零伍美分.
 	            if (units[i + 1].compareTo("万") == 0 || units[i + 1].compareTo("亿") == 0 || units[i + 1].compareTo("元") == 0  || units[i + 1].compareTo("美分") == 0) {
 	               i++;
 	               digits[k] = units[i];//取'万'、'亿'、'元'、'美分'字符赋值
 	               k++;
 	            } else {
 	               digits[k] = units[i];
 	               i++;
 	              k++;
 	            }
 	         }
 	      	} else {
 	           digits[k] = units[i];
 	           k++;
 	      	}
 	      i++;
 	  	}
 	   //去掉多余的'零'：其后是万、亿、元、美分或'零'时，以及最后一位
 	   k = 0;
 	   while (digits[k] != null) {
 	      if (digits[k].compareTo("零") == 0 && digits[k + 1] != null) {
 	         if (digits[k + 1].compareTo("万") == 0 || digits[k + 1].compareTo("亿") == 0 || digits[k + 1].compareTo("元") == 0 || digits[k + 1].compareTo("零") == 0 || digits[k + 1].compareTo("美分") == 0)
 	            digits[k] = "_";
 	      }
 	     k++;
 	   }
 	   if (digits[k - 1].compareTo("零") == 0) {
 	      digits[k - 1] = "_";
 	   }
 	   // If both cent digits were zero, the 零 before 美分 is already marked _ and 美分 is dropped too;
 	   // 12.00 then ends 壹拾贰元 and gets 整 below.
 	   if(digits[k - 1].compareTo("美分")==0&&digits[k - 2].compareTo("_")==0)
 		   digits[k - 1] = "_";

 	   k = 0;
 	   i = 0;
 	   while (digits[k] != null) {
 	      if (digits[k].compareTo("_") != 0) {
 	         units[i] = digits[k];
 	         i++;
 	      	}
 	      k++;
 	   	}
 	   j = i;
 	   for (i = 0; i < j; i++) {
 	        strCaption.append(units[i]);
 	        if(units[i].compareTo("亿")==0&&units[i+1].compareTo("万")==0)
 	 	    	units[i+1]="";
 	   	}
 	   // 整 is added whenever 美分 is absent.
 	   if (strCaption.indexOf("美分") < 0) {
 	        strCaption.append("整");
 	    }
 	   if(neg_flag)
 	    return  "负"+strCaption.toString();
 	   else
 	   return strCaption.toString();
 	}
}
