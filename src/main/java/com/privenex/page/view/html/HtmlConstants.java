/*
 * String and char constants grouped as HTML element and attribute names, input and button kinds,
 * CSS property names, graph settings, page sizes and extension-field keys. The class declares only
 * constants and no methods. Several fields with different names share one value, so a comparison
 * against one also matches the other. Many values are also prefixes of other values, which matters
 * for any startsWith or contains test.
 */
package com.privenex.page.view.html;

public class HtmlConstants {
	/**
	 * The value ends with a question mark, so a query string can be appended directly: COMMONJSP +
	 * "page=x" gives /common.jsp?page=x.
	 */
	public static final String COMMONJSP = "/common.jsp?";

	/**
	 * $PAGE and PAGE differ only by the leading dollar sign, so they are separate keys.
	 */
	public static final String $PAGE = "$page";

	public static final String MANIFORM = "mainform";

	public static final String PAGE = "page";

	public static final String PARAS = "paras";

	public static final String DATASOURCE = "data_source"; // 对应着SQL型数据的数据源

	public static final String DATASOURCE_NAME = "datasourcename";

	public static final String MAXROWS = "maxrows";

	/**
	 * SCOPE_ALL and similar multi-word values use an underscore, while TD_CHILD's value uses a
	 * hyphen.
	 */
	public static final String SCOPE_ALL = "scope_all";

	public static final String SQL = "sql";

	public static final String FORM = "form";

	public static final String TABLE = "table";

	/**
	 * TH, TR and TD hold the lowercase HTML table cell and row tag names.
	 */
	public static final String TH = "th";

	public static final String TR = "tr";

	public static final String TD = "td";

	public static final String TD_CHILD = "td-child";

	public static final String ISDISPLAY = "isdisplay";

	public static final String STYLE = "style";

	/**
	 * VALUE and OPTION_VALUE share the string value, so a lookup by either finds the same entry.
	 */
	public static final String VALUE = "value";

	public static final String INPUT = "input";

	/**
	 * option is a prefix of option_single, so a startsWith test on INPUT_OPTION also matches
	 * INPUT_OPTION_SINGLE.
	 */
	public static final String INPUT_OPTION = "option";

	public static final String INPUT_OPTION_SINGLE = "option_single";

	public static final String INPUT_MAP = "map";

	public static final String FOREGROUNDS = "foregrounds";

	public static final String BACKGROUNDS = "backgrounds";

	public static final String FOREGROUND = "foreground";

	public static final String BACKGROUND = "background";

	/**
	 * iframe is a prefix of iframes, iframenum, iframesubmit, iframeisret and iframeretmes, so
	 * only an exact equals separates them.
	 */
	public static final String IFRAMES = "iframes";

	public static final String IFRAME = "iframe";

	/**
	 * triggername is a prefix of triggernamemapping, so TRIGGERNAME_MAPPING must be tested first
	 * when matching by prefix.
	 */
	public static final String TRIGGERNAME = "triggername";

	public static final String TRIGGERNAME_MAPPING = "triggernamemapping";

	/** 目标值所在的文件对象，如果是SQL数据源，则为数据源 */
	public static final String TARGET = "target";

	/** 目标值的字段名 */
	public static final String TARGETNAME = "targetname";

	public static final String TARGETVALUE = "targetvalue";

	public static final String TARGETSHOW = "targetshow";

	/** 框架数据源类型 */
	public static final String TARGETTYPE = "targettype";

	/** 是否为框架 */
	public static final String ISFRAME = "isframe";

	/** 框架编号 */
	public static final String IFRAMENUM = "iframenum";

	public static final String IFRAMESUBMIT = "iframesubmit";

	/**
	 * Mixed-case values such as readOnlyExp and hiddenExp only match equals with that exact case.
	 */
	public static final String READONLY_EXP = "readOnlyExp";

	public static final String HIDDEN_EXP = "hiddenExp";

	public static final String SIGN = "sign";

	/**
	 * ROWSPAN and COLSPAN are spelled like the HTML table cell attributes.
	 */
	public static final String ROWSPAN = "rowspan";

	public static final String COLSPAN = "colspan";

	public static final String PARA = "para";

	public static final String KEY = "key";

	/** 是否是外部参数 */
	public static final String ISEXT = "isext";

	/** 默认的外部参数值 */
	public static final String EXTVALUE = "extvalue";

	public static final String NAME = "name";

	public static final String TITLE = "title";

	public static final String ISPAGE = "ispage";

	public static final String ACTION = "action";

	public static final String ALIGN = "align";

	public static final String ICON = "icon";

	public static final String ROW = "row";
	
	public static final String COL = "col";

	public static final String HEIGHT = "height";

	public static final String CLASS = "class";

	public static final String HREF = "href";

	public static final String EXP = "exp";

	public static final String SPAN = "span";

	public static final String BLUR_MATCH = "blur_match";

	/** 用逗号分割的输入框样式 ，纯数字型 */
	public static final String SHOWSTYLE = "showstyle";

	public static final String SHOWTYPE = "showtype";

	/**
	 * From TEXT_ALIGN to TEXT_DECORATION the values are spelled exactly as CSS property names,
	 * hyphens included; the two -num values are not CSS properties.
	 */
	public static final String TEXT_ALIGN = "text-align";

	public static final String BACKGROUND_COLOR = "background-color";

	public static final String BORDER_TOP_COLOR = "border-top-color";

	public static final String BORDER_TOP_STYLE = "border-top-style";

	public static final String BORDER_TOP_WIDTH = "border-top-width";

	public static final String BORDER_BOTTOM_COLOR = "border-bottom-color";

	public static final String BORDER_BOTTOM_STYLE = "border-bottom-style";

	public static final String BORDER_BOTTOM_WIDTH = "border-bottom-width";

	public static final String BORDER_LEFT_COLOR = "border-left-color";

	public static final String BORDER_LEFT_STYLE = "border-left-style";

	public static final String BORDER_LEFT_WIDTH = "border-left-width";

	public static final String BORDER_RIGHT_COLOR = "border-right-color";

	public static final String BORDER_RIGHT_STYLE = "border-right-style";

	public static final String BORDER_RIGHT_WIDTH = "border-right-width";

	public static final String FONT_WEIGHT = "font-weight";

	public static final String COLOR = "color";

	public static final String FONT_FAMILY = "font-family";

	// 纯数字的字体族
	public static final String FONT_FAMILY_NUM = "font-family-num";

	public static final String FONT_STYLE = "font-style";

	public static final String FONT_SIZE = "font-size";

	// 纯数字的字号
	public static final String FONT_SIZE_NUM = "font-size-num";

	public static final String TEXT_DECORATION = "text-decoration";

	/**
	 * INPUT_TYPE holds the key type, and the INPUT_TYPE_ constants that follow hold lowercase type
	 * words such as text, select and textarea.
	 */
	public static final String INPUT_TYPE = "type";

	public static final String INPUT_TYPE_TEXT = "text";

	/**
	 * INPUT_TYPE_HIDDEN and TEXT_HIDDEN share the value hidden.
	 */
	public static final String INPUT_TYPE_HIDDEN = "hidden";

	public static final String INPUT_TYPE_PASSWORD = "password";

	public static final String INPUT_TYPE_SELECT = "select";

	public static final String INPUT_TYPE_RADIO = "radio";

	public static final String INPUT_TYPE_CHECKBOX = "checkbox";

	public static final String INPUT_TYPE_TEXTAREA = "textarea";

	public static final String INPUT_TYPE_BUTTON = "button";

	public static final String INPUT_TYPE_DATE = "date";

	public static final String INPUT_TYPE_AREA = "area";
	
	public static final String INPUT_TYPE_COMBOBOX = "combobox";	
	
	public static final String INPUT_TYPE_MLD = "mld";
	
	public static final String INPUT_TYPE_IMAGE = "image";

	public static final String BUTTON_SUBMIT = "submit";

	public static final String BUTTON_RETURN = "return";

	public static final String BUTTON_RESET = "reset";

	public static final String BUTTON_EXCEL = "excel";

	public static final String BUTTON_PDF = "pdf";

	public static final String BUTTON_WORD = "word";

	/**
	 * _DESC through _SAMEVALUEFIELD all begin with an underscore, as do _delNum and VDATYPE's
	 * value _vdaType, while _ALLOWNEGATIVE's value allowNegative does not.
	 */
	public static final String _DESC = "_desc";

	/** 输入框的数据类型 */
	public static final String _TYPE = "_type";

	/** 是否是必填项 */
	public static final String _REQUIRED = "_required";

	/** 最大长度 */
	public static final String _MAXLENGTH = "_maxlength";

	/** 最小长度 */
	public static final String _MINLENGTH = "_minlength";

	/** 最大值 */
	public static final String _MAXVALUE = "_maxvalue";

	/** 最小值 */
	public static final String _MINVALUE = "_minvalue";

	public static final String _PWD2 = "_pwd2";
	
	public static final String _SAMEVALUEFIELD = "_samevaluefield";

	/**
	 * OPTION_LABEL and OPTION_VALUE hold label and value, the attribute names of an HTML option
	 * element.
	 */
	public static final String OPTION_LABEL = "label";

	public static final String OPTION_VALUE = "value";

	public static final String TEXTAREA_ROWS = "rows";

	public static final String TEXTAREA_COLS = "cols";

	public static final String TEXT_MAXLENTH = "maxlength";

	public static final String TEXT_SIZE = "size";

	public static final String TEXT_HIDDEN = "hidden";

	// 是否显示符号，仅对日期有效
	public static final String TEXT_SIGN = "issign";

	// 只读
	public static final String READ_ONLY = "readonly";

	// 类型的关键字
	public static final String SINGLE_TYPEID = "typeid";

	// 类型的描述字段
	public static final String SINGLE_TYPEDESC = "typedesc";

	// ITEM的关键字
	public static final String SINGLE_ITEMID = "itemid";

	// item的描述字段
	public static final String SINGLE_ITEMDESC = "itemdesc";

	// 默认显示值
	public static final String INIT_VAL = "initVal";

	// 只读框 含有此属性是读框
	public static final String IS_VIEW = "isView";

	// 取类型id的
	public static final String TYPE_ID = "typeID";

	// 插入代码行数
	public static final String LEVEL = "level";

	public static final String ID = "id";

	/** 图象的路径 */
	public static final String SRC = "src";

	/** 图象的宽度 */
	public static final String WIDTH = "width";

	/** 图象边框的宽度 */
	public static final String BORDER = "border";

	/** 文字提醒 */
	public static final String ALT = "alt";

	/** 水平边距 */
	public static final String HSPACE = "hspace";

	/** 垂直边距 */
	public static final String VSPACE = "vspace";

	/** 鼠标事件中，用于右键菜单的Key */
	public static final String EVENT = "event";

	public static final String EVENT_TYPE = "eventType";

	public static final String EVENT_SCRIPT = "eventScript";

	public static final String SCRIPT = "script";

	/**
	 * HREF_EXP (hrefExp) keeps its capital E, unlike HREF.
	 */
	public static final String HREF_EXP = "hrefExp";

	/** 用于SQL型框数字型框默认值查询 */
	public static final String START_VALUE = "startvalue";

	public static final String END_VALUE = "endvalue";

	public static final String STEP_VALUE = "stepvalue";

	/** 用于序号TD */
	public static final String NUMBER = "number";

	/** 数据获取类型 */
	public static final String DICSOURCETYPE = "dictype";

	/** 视图名称 */
	public static final String VIEWNAME = "viewname";

	/** 级别数 */
	public static final String LEVELNUM = "levelnum";

	/** 排序类型 */
	public static final String SORTTYPE = "sorttype";

	/** 用于伸展树中视图每一级开始的位置 */
	public static final String BEGINVALUE = "beginvalue";

	public static final String GRAPH = "graph";

	/** 图表的类型 */
	public static final String GRAPH_TYPE = "graphtype";

	/** 水平轴的标题 */
	public static final String GRAPH_XTITLE = "xtitle";

	/** 垂直轴的标题 */
	public static final String GRAPH_YTITLE = "ytitle";

	/** 时间类型 */
	public static final String GRAPH_TIEMTYPE = "timetype";

	/** 是否为百分比 */
	public static final String GRAPH_PERCENT = "ispercent";

	/** 是否是求平均 */
	public static final String GRAPH_AVERAGE = "isaverage";

	/** 求平均的时间间隔 */
	public static final String GRAPH_AVERAGETIME = "averagetime";

	/** 时间图开始的时间 */
	public static final String GRAPH_BEGINTIME = "begintime";

	/** 图二的垂直轴值 */
	public static final String GRAPH_SECOND_Y = "secondtitle";

	/** 图二垂直轴的起始值 */
	public static final String GRAPH_SECOND_YBEGIN = "secondbegine";

	/** 图表的高度 */
	public static final String GRAPH_HEIGHT = "grahpheight";

	/** 图表的宽度 */
	public static final String GRAPH_WIDTH = "graphwidth";

	/**
	 * The char codes overlap: HORI_SORT equals RADIO_HCTRL and VECT_SORT equals CHECKBOX_VCTRL, so
	 * one switch on a char cannot use both fields of a pair as case labels.
	 */
	public static final char MUTIDIC_SOURCE = 'D';

	public static final char DEFINE_SOURCE = 'E';

	public static final char STATIC_SOURCE = 'T';

	public static final char HORI_SORT = 'H';

	public static final char VECT_SORT = 'V';

	// 修改页面上只出现一个控件的框
	public static final char MUTIDIC_CTRL = 'M';

	public static final char SELECT_CTRL = 'S';

	public static final char CHECKBOX_HCTRL = 'C';

	public static final char CHECKBOX_VCTRL = 'V';

	public static final char RADIO_HCTRL = 'H';

	public static final char RADIO_VCTRL = 'R';

	/**
	 * The page size names are uppercase, so a lowercase a4 only matches through equalsIgnoreCase.
	 */
	public static final String A4 = "A4";

	public static final String A3 = "A3";

	public static final String A2 = "A2";

	public static final String A5 = "A5";

	/** 是否需要旋转 */
	public static final String ISROTATE = "isrotate";

	/** 页面的大小 */
	public static final String PAGESIZE = "pagesize";

	/** 空号标记 */
	public static final String NULL_LABEL = "==请选择==";

	/** 是否需要动态打开标记 */
	public static final String DYNAMICTAG = "dynamictag";

	/** 是否是整型 */
	public static final String ISINT = "isint";

	/**
	 * 该数据源是否是全路径
	 */
	public static final String ISWHOLEPAH = "isWholePath";

	/** 这是树的SQL */
	public static final String TREESQL = "sql";

	/**
	 * TREESQL reuses the value sql of SQL, so tree and form SQL keys cannot be told apart by
	 * value.
	 */
	public static final String TREEROOT = "prValue";

	public static final String TREEDESC = "desc";

	public static final String TREE = "tree";

	/** 这是机构代码 */
	public static final String IDENTIFICATION_CODE = "identification_code";

	/** 是否是同一表格 */
	public static final String IS_USEEXTLINE = "isUseExtLine";

	/**
	 * Apart from EXT_NAME, each EXT_ constant holds a value identical to its field name, case
	 * included.
	 */
	public static final String EXT_LINETAG = "EXT_LINETAG";

	/** 客户自定义字段扩展组的名称 */
	public static final String EXT_NAME = "extname";

	/** 客户自定义字段扩展允许的 */
	public static final String EXT_IsEnable = "EXT_IsEnable";

	/** 客户自定义字段执行的SQL */
	public static final String EXT_strSql = "EXT_strSql";

	/** 客户自定义字段的英文名称 */
	public static final String EXT_fdname = "EXT_fdname";

	/** 客户自定义字段的中文描述 */
	public static final String EXT_fddesc = "EXT_fddesc";

	/** 客户自定义字段是否可编辑 */
	public static final String EXT_fdIsEdit = "EXT_fdIsEdit";

	/** 客户自定义字段是否隐藏 */
	public static final String EXT_fdIsHidden = "EXT_fdIsHidden";

	/** 客户自定义字段的列表字典 */
	public static final String EXT_fdListDic = "EXT_fdListDic";

	/** onchange项中减去的项 */
	public static final String _delNum = "_delNum";

	/** 输入框内容验证方式 */
	public static final String VDATYPE = "_vdaType";

	/** 输入框内容验证方式中的判断条件 */
	public static final String IFRAMEISRET = "iframeisret";

	/** 输入框内容验证方式中的提示语句 */
	public static final String IFRAMERETMES = "iframeretmes";

	/** 只能输非负数 */
	public static final String _ALLOWNEGATIVE = "allowNegative";

	/**
	 * 链接打开页面的样式
	 */
	public static final String HREF_TARGET = "href_target";

	/**
	 * 链接打开页面的样式 当前页面刷新
	 */
	public static final String HREF_TARGET_SELF = "_self";

	/**
	 * The HREF_TARGET_ values are the reserved HTML link target names, each starting with an
	 * underscore.
	 */
	public static final String HREF_TARGET_BLANK = "_blank";

	public static final String HREF_TARGET_PARENT = "_parent";

	public static final String HREF_TARGET_TOP = "_top";

}
