/*
 * Shared named values for page cells. String codes cover cell types, text input types and table
 * layout models. Integer codes cover alignment, display formats and brush state, and Integer
 * objects cover control types. The CELL_FORMAT_ codes pick the branch DataFormatter.format takes.
 */
package com.privenex.page.util;

public interface Constants {
	
	String CELL_TYPE_STRING="String";

    String CELL_TYPE_CHECKBOX="checkbox";         //选择框

    String CELL_TYPE_RADIO="radio";    //单选框
    
    String CELL_TYPE_COMMON="common";

    String CELL_TYPE_BUTTON="button";      //按钮

    String CELL_TYPE_TEXTAREA="textarea";       //文本域

    String CELL_TYPE_TEXT="text";          //文本行

    String CELL_TYPE_SELECTED="selected";

    String CELL_TYPE_DATE= "date";         //日期

    String CELL_TYPE_AREA= "area";        //区域
    
    String CELL_TYPE_COMBOBOX = "combobox";
    
    String CELL_TYPE_MLD = "mld";

    String CELL_TYPE_IMAGE = "image";
    
    String CELL_TYPE_NUM="number";

    String CELL_TYPE_DIC = "dic";
    
    String CELL_TYPE_GRAPH= "graph";

    String CELL_TYPE_TREE="Tree";    //树

    String FRAME_MODEL="frame";
    
    String ROW_TABLE_MODEL = "row";

    String COLUMN_TABLE_MODEL = "column";

    String CELL_TYPE_GRID="grid";  //网格

    /**
     * Alignment codes start at 0, while the format codes below start at 1.
     */
    int CELL_ALIGN_LEFT= 0;

    int CELL_ALIGN_MIDDLE = 1;

    int CELL_ALIGN_RIGHT= 2;

    /**
     * In DataFormatter.format, number, money, fraction and science-fraction share one branch, and
     * date, time and datetime share another; any value outside 1 to 8 yields an empty string.
     */
    int CELL_FORMAT_COMMON= 1;

    int CELL_FORMAT_NUMBER=2;

    int CELL_FORMAT_MONEY= 3;

    int CELL_FORMAT_DATE= 4;

    int CELL_FORMAT_TIME = 5;

    int CELL_FORMAT_DATETIME = 6;

    int CELL_FORMAT_FRACTION= 7;   //分数形式

    int CELL_FORMAT_SCIENCE_FRACTION= 8; //科学计数法

    /************* 控件的类型 **************/
	Integer CELLTYPECOMBOX_COMMON = new Integer(0);
	/**
	 * With COMMON above, these control codes run from 0 to 13 without gaps, and each is a separate
	 * Integer object, so compare them with equals rather than ==.
	 */
	Integer CELLTYPECOMBOX_BUTTON = new Integer(1);
	Integer CELLTYPECOMBOX_TEXTAREA = new Integer(2);
	Integer CELLTYPECOMBOX_TEXT = new Integer(3);
	Integer CELLTYPECOMBOX_DIC = new Integer(4);
	Integer CELLTYPECOMBOX_UPLOAD =  new Integer(5);
	Integer CELLTYPECOMBOX_DATE =  new Integer(6);
	Integer CELLTYPECOMBOX_GRAPH = new Integer(7);
	Integer CELLTYPECOMBOX_IMAGE = new Integer(8);
	Integer CELLTYPECOMBOX_MLD = new Integer(9);
	Integer CELLTYPECOMBOX_NUM = new Integer(10); //数字型
	Integer CELLTYPECOMBOX_AREA=new Integer(11);
	
	Integer CELLTYPECOMBOX_TREE = new Integer(12);
	/**
	 * 表格明细输入
	 */
	Integer CELLTYPECOMBOX_GRID = new Integer(13);
	
	/**
	 * TEXT_TYPE_NUMBER and CELL_TYPE_NUM share the value "number", as do TEXT_TYPE_DATE and
	 * CELL_TYPE_DATE, so only the context tells which set a value belongs to.
	 */
	String TEXT_TYPE_STRING="string";
	
	String TEXT_TYPE_INT="int";
	
	String TEXT_TYPE_NUMBER="number";
	
	String TEXT_TYPE_CHAR ="char";
	
	String TEXT_TYPE_ZIP="zip";
	
	String TEXT_TYPE_MONEY="money";     //金额类型
	
	String TEXT_TYPE_IDCARD="idcard";  //身份证
	
	String TEXT_TYPE_EMAIL="email"; //Email
	
	String TEXT_TYPE_URL="url";    //网址
	
	String TEXT_TYPE_DATE="date";
	
	String TEXT_TYPE_PWD="pwd";
	
	String TEXT_TYPE_PHONE="phone";    //电话类型
	
	String TEXT_TYPE_PHONES="phones";   //多个电话
	
	//刷子状态
	int BRUSH_NULL = 0;
	
	int BRUSH_ONE = 1;
	
	int BRUSH_MANY = 2;
}
