/*
 * Collects the string keys and numeric codes shared by the workflow code: names for workflow
 * parts, attributes and settings, plus status, type and flag codes. Because this is an interface,
 * every field is implicitly public static final, so classes read them as Const.X or, by
 * implementing the interface, without the prefix. Most string values are the constant's name in
 * lower case, and several keys share one string value, so lookups through those constants reach
 * the same entry.
 */
package com.privenex.workflow.enums;

public interface Const {
	/**
	 * Each value in this block is its constant's name in lower case, the pattern most keys here
	 * follow; the exceptions are noted where they occur.
	 */
	public final static String WORKFLOW = "workflow";
	public final static String WORKFLOWNAME = "workflowname";
	public final static String WORKFLOWID = "workflowid";
	public final static String VERSION = "version";
	public final static String MAXELEMENTID = "maxelementid";
	public final static String MAXAFFIXID = "maxaffixid";
	public final static String MAXPARAMID = "maxparamid";
	public final static String MAXMESSAGEID = "maxmessageid";

	/**
	 * AFFIXELIST keeps its extra E in both name and value, so the key written and read is
	 * "affixelist", not "affixlist".
	 */
	public final static String AFFIXELIST = "affixelist";
	public final static String AFFIXES = "affixes";
	public final static String AFFIX = "affix";
	public final static String AFFIXNODE = "affixnode";
	public final static String AFFIXSOURCE = "affixsource";
	public final static String AFFIXNAME = "affixname";
	public final static String AFFIXTYPE = "affixtype";
	public final static String URLINFOLIST = "urlinfolist";
	public final static String URLINFO = "urlinfo";
	public final static String LOCALNAME = "localname";
	public final static String ENGLISHNAME = "englishname";
	public final static String PAGECHECK = "pagecheck";
	public final static String DOCUMENTVARIABLE = "documentvariable";
	public final static String DOCUMENTNAME = "documentname";
	public final static String DOCUMENTPATH = "documentpath";
	public final static String DOCUMENTCTRL = "documentctrl";
	public final static String VARIABLES = "variables";
	public final static String VARIABLE = "variable";
	public final static String VARIABLENAME = "variablename";
	public final static String VARIABLETYPE = "variabletype";
	public final static String VARIABLENODE = "variablenode";
	public final static String VARIABLEVALUE = "variablevalue";
	
	/**
	 * TYPE and NAME hold the same strings as CICS_DATA_TYPE and CICS_TRADE_NAME further down, so
	 * either constant reaches the same entry.
	 */
	public final static String ELEMENTS = "elements";
	public final static String ELEMENT = "element";
	public final static String ELEMENTID = "elementid";
	public final static String TYPE = "type";
	public final static String NAME = "name";
	/**
	 * 用于存放X,Y。
	 */
	public final static String LOCATION = "location";
	/**
	 * X and Y are the keys that LOCATION's comment says it holds; POINTX and POINTY below are
	 * different strings, so values stored under one pair are not seen through the other.
	 */
	public final static String X = "x";
	public final static String Y = "y";
	public final static String DESCRIPTION = "description";
	public final static String RATEDTIME = "ratedtime";
	public final static String RATEDTIMEUNIT = "ratedtimeunit";
	public final static String LASTTIME = "lasttime";
	public final static String LASTTIMEUNIT = "lasttimeunit";
	public final static String TASKMODE = "taskmode";
	public final static String TASKPOSITION = "taskposition";
	public final static String TASKPOLICY = "taskpolicy";
	public final static String TASKINDEX = "taskindex";
	public final static String PAGETYPE = "pagetype";
	public final static String PASSRATIO = "passratio";
	public final static String FIRSTREMIND = "firstremind";
	public final static String SECONDREMIND = "secondremind";
	public final static String HELPURL = "helpurl";
	public final static String PAGEURL = "pageurl";
	public final static String WORKFLOWCTRL = "workflowctrl";
	public final static String MAILNOTICE = "mailnotice";
	/**
	 * INCLUDE_PRE_OPER and CHECK_ORG_ROLE_FUNC drop their underscores in the value, giving
	 * "includepreoper" and "checkorgrolefunc".
	 */
	public final static String INCLUDE_PRE_OPER = "includepreoper";
	public final static String CHECK_ORG_ROLE_FUNC = "checkorgrolefunc";
	/**
	 * CHECK_APP_MONEY and its params key break the lower-case pattern: the values are
	 * "enableAppMoney" and "enableAppMoney_params". String comparison is case-sensitive, so this
	 * exact casing must be kept wherever the keys are written or read.
	 */
	public final static String CHECK_APP_MONEY = "enableAppMoney";
	public final static String CHECK_APP_MONEY_PARAMS = "enableAppMoney_params";
	//通知提醒
	public final static String NOTENOTICE="notenotice";
	public final static String WORKCONSIGN = "workconsign";
	public final static String WORKAPPEND = "workappend";
	public final static String WORKRECALL = "workrecall";
	public final static String WORKTRACK = "worktrack";
	public final static String WORKEND = "workend";
	public final static String WORKRESUME = "workresume";
	public final static String MAILFEEDBACK = "mailfeedback";
	public final static String NODEFEEDBACK = "nodefeedback";
	public final static String PRIOR = "prior";
	public final static String NOTICES = "notices";
	public final static String NOTICE = "notice";
	public final static String NOTICELIST = "noticelist";
	public final static String NOTICETYPE = "noticetype";
	public final static String NOTICEOBJECT = "noticeobject";
	public final static String NOTICEMAIL = "noticemail";
	public final static String NOTICECELLPHONE = "noticecellphone";
	public final static String SUBFLOWID = "subflowid";
	public final static String EXP = "exp";
	public final static String VALUE = "value";
	public final static String SUCCESSNODE = "successnode";
	public final static String FAILNODE = "failnode";
	/**
	 * COMB_CONDITION's value is "combicondition", with an i that the constant name lacks.
	 */
	public final static String COMB = "comb";
	public final static String DESC = "desc";
	public final static String COMB_CONDITION = "combicondition";
	
	/**
	 * getData 节点中的属性
	 */
	public final static String DATASELECTS = "dataselects";
	public final static String DATASELECT = "dataselect";
	public final static String DATANAME = "dataname";
	public final static String DATADESCRIPTION = "datadescription";
	public final static String DATAPREFIXNAME = "dataprefixname";
	public final static String DATARESULTNAME = "dataresultname";
	public final static String MAXROWS = "maxrows";
	public final static String DATACOMMAND = "datacommand";
	public final static String EXCHANGEFLAG = "exchangeflag";
	public final static String EXCHANGECOLUMN = "exchangecolumn";
	public final static String LOCALWARNING = "localwarning";
	public final static String ENGWARNING = "engwarning";
	public final static String PRIMARYNAME = "primaryname";
	public final static String EXCEPTION = "exception";
	public final static String EXECFLAG = "execflag";
	public final static String DATASOURCE = "datasource";
	public final static String RULES = "rules";
	public final static String RULE = "rule";
	public final static String RULENAME = "rulename";
	public final static String RULEDESCRIPTION = "ruledescription";
	public final static String RULEEXPRESSION = "ruleexpression";
	public final static String EXCEPTIONPOLICY = "exceptionpolicy";
	public final static String PROCESSES = "processes";
	public final static String PROCESS = "process";
	public final static String PROCESSNAME = "processname";
	public final static String PROCESSDESCRIPTION = "processdescription";
	public final static String PROCESSEXPRESSION = "processexpression";
	public final static String PROCESSVARIABLE = "processvariable";
	public final static String PERSISTENTS = "persistents";
	public final static String PERSISTENT = "persistent";
	public final static String PERSISTENTNAME = "persistentname";
	public final static String PERSISTENTDESCRIPTION = "persistentdescription";
	public final static String PERSISTENTCOMMAND = "persistentcommand";
	public final static String PERSISTENTCOMMAND2FLAG = "persistentcommand2flag";
	public final static String PERSISTENTCOMMAND2 = "persistentcommand2";
	public final static String TOWARDSINTEGER = "towardsinteger";
	public final static String TOWARDSCODE = "towardscode";
	public final static String INTERFACE = "interface";
	public final static String SENDMESSAGEIDX = "sendmessageidx";
	public final static String RECEIVEMESSAGEIDX = "receivemessageidx"; 
	public final static String DELIMITER = "delimiter";
	public final static String SENDMESSAGES = "sendmessages";
	public final static String MESSAGE = "message";
	public final static String MESSAGEID = "messageid";
	public final static String MESSAGETYPE = "messagetype";
	public final static String MESSAGEITEM = "messageitem";
	public final static String ITEMINDEX = "itemindex";
	public final static String DATATYPE = "datatype";
	public final static String DATADEFINE = "datadefine";
	public final static String DEFAULTDATA = "defaultdata";
	public final static String RECEIVEMESSAGES = "receivemessages";
	public final static String PACKAGECLASS = "packageclass";
	public final static String FUNCTIONNAME = "functionname";
	public final static String RETURNNAME = "returnname";
	public final static String ARGUMENTDESCRIPTION = "argumentdescription";
	public final static String ARGUMENTTYPE = "argumenttype";
	public final static String ARGUMENTVALUE = "argumentvalue";
	public final static String ARGUMENTLIST = "argumentlist";
	public final static String ARGUMENT = "argument";
	/**
	 * VARIABLE_ARGUMENT and CONSTANT_ARGUMENT keep the underscore in their values, unlike
	 * INCLUDE_PRE_OPER above.
	 */
	public final static String VARIABLE_ARGUMENT = "variable_argument";
	public final static String CONSTANT_ARGUMENT = "constant_argument";
	
	public final static String FROM = "from";
	public final static String TO = "to";
	public final static String POINTX = "pointx";
	public final static String POINTY = "pointy";
	public final static String LINE = "line";
	public final static String FLEXLINE = "flexline";
	public final static String NEXTSTEPID = "nextstepid";
	
	/**
	 * 业务节点中的常量
	 */
	public final static String BNODE_GET_DATA = "getDataList";
	/**
	 * The BNODE values are camel-cased names ending in List, unlike the lower-case keys above, so
	 * their casing must match exactly.
	 */
	public final static String BNODE_RULE_CHECK = "ruleCheckList";
	public final static String BNODE_PROCESS_DATA = "processDataList";
	public final static String BNODE_UPDATE_DATA = "updateDataList";
	
	/**
	 * WARN_CONTINUE, ERROR_STOP and ERROR_ADDUP are the strings "0", "1" and "2", not ints, so
	 * they are compared with equals, not with == or as numbers.
	 */
	public final static String WARN_CONTINUE = "0";
	public final static String ERROR_STOP = "1";
	public final static String ERROR_ADDUP = "2";

	/**
	 * MM_OR_MO_LIST holds "ruleNodeList", a value that does not follow from the constant's name,
	 * so search by the value as well as the name when tracing its use.
	 */
	public final static String COMBINE_LISTMODEL = "combineListModel";
	public final static String MM_OR_MO_LIST = "ruleNodeList";
	/**
	 * TSFM_FLAG_N/Y and SCOPE_FLAG_LOCAL/GLOBAL both use "0" and "1", so a stored "1" cannot show
	 * on its own which of the two flags it belongs to.
	 */
	public final static String TSFM_FLAG_N = "0";
	public final static String TSFM_FLAG_Y = "1";
	
	public final static String SCOPE_FLAG_LOCAL = "0";
	public final static String SCOPE_FLAG_GLOBAL = "1";
	
	/**
	 * These three codes are the strings "252", "251" and "253", separate from the "0" to "2" codes
	 * above; their declaration order does not match their numeric order.
	 */
	public final static String WARNING_AND_CONTINUE = "252";
	public final static String ERROR_AND_EXIT = "251";
	public final static String COLLECTION_ERROR_CONTINUE = "253";
	
	/**
	 * 发送报文结构对照模型
	 */
	public final static String SENDMESSAGETREEMODLE = "sendmsgtreemodel";
	
	/**
	 * 接收报文结构对照模型
	 */
	public final static String RECEIVEMESSAGETREEMODLE = "receivemsgtreemodel";
	
	/**
	 * 报文结构模板模型
	 */
	public final static String TEMPLATEID = "templateid";
	
	/**
	 * 报文项模型
	 */
	public final static String ITEMID = "itemid";
	
	/**
	 * Message type codes are the ints 531 to 534 with no gaps, so a value lies in this set exactly
	 * when it falls between MESSAGETYPE_BITMAP and MESSAGETYPE_XML. MESSAGEROOTNAME is a
	 * mixed-case string key, "MsgRoot", placed among them.
	 */
	public final static int MESSAGETYPE_BITMAP = 531;
	public final static int MESSAGETYPE_STRUCTURE = 532;
	public final static int MESSAGETYPE_DELIMITER = 533;
	public final static int MESSAGETYPE_XML = 534;
	public final static String MESSAGEROOTNAME = "MsgRoot";
	
	
	/**
	 * Data type codes run 541 to 547 without gaps. This range does not overlap the 531 to 534
	 * message types, so a code from one set never equals a code from the other.
	 */
	public final static int DATATYPE_CONST = 541;
	public final static int DATATYPE_VARIABLE = 542;
	public final static int DATATYPE_MATH_EXP = 543;
	public final static int DATATYPE_TEMPLATE = 544;
	public final static int DATATYPE_INSTANCE = 545;
	public final static int DATATYPE_MSG_RECODER = 546;
	public final static int DATATYPE_MSG_LENGTH = 547;
	
	/**
	 * @Stp信息
	 */
	public final static String STPNO = "stpno";
	
	/**
	 * @CICS交易相关信息
	 */
	public final static String CICSMESSAGE = "cicsmessage";
	/**
	 * Several CICS keys reuse strings from elsewhere. CICS_TRADE_CODE and CICS_DATA_CODE are both
	 * "code", and CICS_DATA_VALUE equals VALUE. CICS_DATA_TYPE equals TYPE, CICS_DATA_NAME equals
	 * DATANAME and CICS_TRADE_NAME equals NAME, so each pair reaches the same entry in any map
	 * keyed by these strings.
	 */
	public final static String CICS_TRADE = "cicstrade";
	public final static String CICS_TRADE_CODE = "code";
	public final static String CICS_UPLOAD = "cicsupload";
	public final static String CICS_DOWNLOAD = "cicsdownload";
	public final static String CICS_DATA = "cicsdata";
	public final static String CICS_DATA_CODE = "code";
	public final static String CICS_DATA_VALUE = "value";
	public final static String CICS_DATA_TYPE = "type";
	public final static String CICS_DATA_LENGTH = "length";
	public final static String CICS_DATA_NAME = "dataname";
	/**
	 * CICS_DATA_DECIMAL's value is "decimalnumber", which differs from the constant's name.
	 */
	public final static String CICS_DATA_DECIMAL = "decimalnumber";
	public final static String CICS_TRADE_NAME = "name";
	public final static String CICS_MESSAGEINTERFACE = "messageinterface";
	public final static String CICS_REALTRADENAME = "realtradename";
	
	/**
	 * CONSTART_VALUE and VARIABLE_VALUE are the ints 0 and 1, while the flow-variable flags below
	 * use the strings "1" and "0"; the two sets only compare equal after conversion.
	 */
	public final static int CONSTART_VALUE = 0;
	public final static int VARIABLE_VALUE = 1;
	
	/**
	 * PLATFORM_DATA is 0, the same int as CONSTART_VALUE.
	 */
	public final static int PLATFORM_DATA = 0;
	public final static String HAS_FLOW_VARIABLE = "1";
	public final static String NO_FLOW_VARIABLE = "0";
	/**
	 * FLOW_VARIABLE is "variable", the same string as VARIABLE.
	 */
	public final static String FLOW_VARIABLE = "variable";
	
	/**
	 * 邮件发送成功标记
	 */
	public final static int MAIL_SUCCEED = 1;
	/**
	 * 邮件处于新建状态
	 */
	public final static int MAIL_NEW = 0;
	/**
	 * 邮件发送中
	 */
	public final static int MAIL_SENDING = 2;
	/**
	 * 邮件发送失败
	 */
	public final static int MAIL_FAILURE = 3;
	
	/**
	 * These field type codes are the strings "1" to "7". The column type codes below are ints that
	 * also start at 1, so for example STRING_TYPE and COLUMNTYPE_CHARACTER only match after
	 * conversion.
	 */
	public final static String STRING_TYPE = "1";
	public final static String CURRENCY_TYPE = "2";
	public final static String NUMBER_TYPE = "3";
	public final static String DATE_TYPE = "4";
	public final static String TIME_TYPE = "5";
	public final static String DATETIME_TYPE = "6";
	public final static String VARIABLE_TYPE = "7";
	
	public final static int NULLALLOW=1;
	public final static int NULLNOTALLOW=0;
	
	public final static int COLUMNTYPE_CHARACTER = 1;// 字符型数字类型
	public final static int COLUMNTYPE_INTEGER = 2;// 整数类型
	public final static int COLUMNTYPE_DECIMAL = 3;// 带小数类型
	public final static int COLUMNTYPE_VARCHAR=4;//字符类型
	
	/**
	 * External types 1 to 6 come first, then OTHER at 99, then 7 to 9. The declaration order
	 * therefore does not follow the value order, and 10 to 98 stay unused by this interface.
	 */
	public final static int EXTERNALTYPE_REQUEST = 1;//httprequest
	public final static int EXTERNALTYPE_SESSION = 2;//session
	public final static int EXTERNALTYPE_OPERID = 3;//operid
	public final static int EXTERNALTYPE_ROLEID = 4;//roleid
	public final static int EXTERNALTYPE_ORGID = 5;//orgid
	public final static int EXTERNALTYPE_DATAPOOL = 6;//datapool
	public final static int EXTERNALTYPE_OTHER = 99;//为了防止以上外部类型不够时使用
	
	public final static int EXTERNALTYPE_DATE = 7;//date
	public final static int EXTERNALTYPE_TIME = 8;//time 
	public final static int EXTERNALTYPE_DATETIME = 9;//datetime
	
	/**
	 * 为外部变量表设置的标识
	 */
	public final static int HASEXTERNALINTERFACE = -1;
	
	/**
	 * 流程配置情况下,记录该流程是否已配置机构角色
	 */
	public final static String _IS_ELE_MM = "_IS_ELE_MM";
	/**
	 * 流程动态机构ID,下一步机构ID ;多机构为,分隔
	 */
	public final static String WF_DYN_ORGID = "_WF_DYN_ORGID";
	/**
	 * 流程动态角色ID,下一步角色ID
	 */
	public final static String WF_DYN_ROLEID = "_WF_DYN_ROLEID";
	
	/**
	 * END_FORWARD, END_URL and END_TYPE keep their underscores in the values, while
	 * CHECK_FUNC_FLOWID becomes "checkfunc_flowid", keeping only one of its two underscores.
	 */
	public static final String END_FORWARD = "end_forward";
	public static final String END_URL = "end_url";
	public static final String END_TYPE = "end_type";
    public static final String CHECK_FUNC_FLOWID = "checkfunc_flowid";
}
