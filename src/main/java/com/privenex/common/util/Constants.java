/*
 * Holds shared string and integer codes describing table cells: cell type names, table layout
 * models, alignment, display formats, combo-box type codes, validation data types and
 * edit-permission levels. The CELL_FORMAT_* values are what DataFormatter.format switches on.
 */
package com.privenex.common.util;

/****************************************** 
 * Description
 * 这个类定义一些常键
 ******************************************/
public class Constants
{

    //Cell 的类型
    /** 一般文字类型*/
    public static final String CELL_TYPE_STRING = "String";
    /** CheckBox类型*/
    public static final String CELL_TYPE_CHECKBOX = "checkbox";
    /** Radiobox类型*/
    public static final String CELL_TYPE_RADIO = "radio";
    /** 连接类型*/
    public static final String CELL_TYPE_COMMON = "common";
    /** 按钮类型*/
    public static final String CELL_TYPE_BUTTON = "button";
    /** 文本域类型*/
    public static final String CELL_TYPE_TEXTAREA = "textarea";
    /** 单行文本类型*/
    public static final String CELL_TYPE_TEXT = "text";
    /** 下拉列表类型*/
    public static final String CELL_TYPE_SELECTED = "selected";
    /** 日期类型*/
    public static final String CELL_TYPE_DATE = "date";
    /** 区域*/
    public static final String CELL_TYPE_AREA = "area";
    /**
     * Like the other CELL_TYPE_* values this is a lowercase string, except CELL_TYPE_STRING, which
     * is "String" with a capital S. Equality checks on these strings are case-sensitive.
     */
    public static final String CELL_TYPE_COMBOBOX = "combobox";

    /**
     * Its integer counterpart among the combo-box codes is CELLTYPECOMBOX_MLD (9).
     */
    public static final String CELL_TYPE_MLD = "mld";

    /**
     * Its integer counterpart among the combo-box codes is CELLTYPECOMBOX_IMAGE (8).
     */
    public static final String CELL_TYPE_IMAGE = "image";

    /**
     * The string "number" also equals TEXT_TYPE_NUMBER. The same value therefore reads as a cell
     * type or a validation type depending on which set it is compared against.
     */
    public static final String CELL_TYPE_NUM = "number";
    
    /**
     * Dictionary-selection cell, paired with CELLTYPECOMBOX_DIC (4).
     */
    public static final String CELL_TYPE_DIC = "dic";
    
    /**
     * Chart cell, paired with CELLTYPECOMBOX_GRAPH (7).
     */
    public static final String CELL_TYPE_GRAPH = "graph";

    /**
     * This layout model name sits alongside ROW_TABLE_MODEL and COLUMN_TABLE_MODEL. The three
     * strings differ, so a model can be picked by string comparison.
     */
    public static final String FRAME_MODEL = "frame";
    /** Row表格模式*/
    public static final String ROW_TABLE_MODEL = "row";
    /** Column表格模式*/
    public static final String COLUMN_TABLE_MODEL = "column";

    //对齐方式
    public static final int CELL_ALIGN_LEFT = 0;
    /**
     * Alignment codes are consecutive, from 0 for left through 2 for right.
     */
    public static final int CELL_ALIGN_MIDDLE = 1;
    public static final int CELL_ALIGN_RIGHT = 2;

    //format
    /** Cell格式为一般*/
    public static final int CELL_FORMAT_COMMON = 1;
    /** Cell格式为数字*/
    public static final int CELL_FORMAT_NUMBER = 2;
    /** Cell格式为货币*/
    public static final int CELL_FORMAT_MONEY = 3;
    /** Cell格式为日期*/
    public static final int CELL_FORMAT_DATE = 4;
    /** Cell格式为时间*/
    public static final int CELL_FORMAT_TIME = 5;
    /** Cell格式为日期时间*/
    public static final int CELL_FORMAT_DATETIME = 6;
    /** 百分数*/
    public static final int CELL_FORMAT_FRACTION = 7;
    /** 科学计数*/
    public static final int CELL_FORMAT_SCIENCE_FRACTION = 8;

    //格式（类型）
    /** 通用*/
    public static final Integer CELLTYPECOMBOX_COMMON = new Integer(0);
    /** 按钮*/
    public static final Integer CELLTYPECOMBOX_BUTTON = new Integer(1);
    /** 文本域*/
    public static final Integer CELLTYPECOMBOX_TEXTAREA = new Integer(2);
    /** 单行文本*/
    public static final Integer CELLTYPECOMBOX_TEXT = new Integer(3);
    /** 字典选择*/
    public static final Integer CELLTYPECOMBOX_DIC = new Integer(4);
    /** multipart/form-data */
    public static final Integer CELLTYPECOMBOX_UPLOAD = new Integer(5);
    /** 日期*/
    public static final Integer CELLTYPECOMBOX_DATE = new Integer(6);
    /** 图表*/
    public static final Integer CELLTYPECOMBOX_GRAPH = new Integer(7);
    /** 图片*/
    public static final Integer CELLTYPECOMBOX_IMAGE = new Integer(8);

    /**
     * The combo-box codes are Integer objects built with new Integer, so each is a distinct
     * instance. Compare them with equals: == against another Integer of the same value, such as
     * one from Integer.valueOf, is false.
     */
    public static final Integer CELLTYPECOMBOX_MLD = new Integer(9);
    
    /**
     * Numeric cell, paired with the string CELL_TYPE_NUM.
     */
    public static final Integer CELLTYPECOMBOX_NUM = new Integer(10);
    /**
     * Area cell, paired with CELL_TYPE_AREA. With it the combo-box codes run from 0 to 11 without
     * gaps.
     */
    public static final Integer CELLTYPECOMBOX_AREA = new Integer(11);

    //校验的数据类型
    /** 字符*/
    public static final String TEXT_TYPE_STRING = "string";
    /** 整数*/
    public static final String TEXT_TYPE_INT = "int";
    /** 数字*/
    public static final String TEXT_TYPE_NUMBER = "number";
    /** 字符*/
    public static final String TEXT_TYPE_CHAR = "char";
    /** zip code*/
    public static final String TEXT_TYPE_ZIP = "zip";
    /** 货币*/
    public static final String TEXT_TYPE_MONEY = "money";
    /** 身份证*/
    public static final String TEXT_TYPE_IDCARD = "idcard";
    /** Email*/
    public static final String TEXT_TYPE_EMAIL = "email";
    /** Url*/
    public static final String TEXT_TYPE_URL = "url";
    /** 日期*/
    public static final String TEXT_TYPE_DATE = "date";
    /** 密码*/
    public static final String TEXT_TYPE_PWD = "pwd";
    /** 固定电话号码*/
    public static final String TEXT_TYPE_PHONE = "phone";
    /** 电话号码*/
    public static final String TEXT_TYPE_PHONES = "phones";

    /**editModel 对应当前用户，没有权限*/
    public static final int BRUSH_NULL = 0;
    /**editModel 对应只有一个用户*/
    public static final int BRUSH_ONE = 1;
    /**editModel 对应有多个用户*/
    public static final int BRUSH_MANY = 2;
    
    /**默认语言属性*/
	public static String LOCALLANGUAGE_ATTRIBUTE_NAME = "locallanguage";

}
