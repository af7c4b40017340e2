/*
 * Holds one template variable row as a form bean and renders its HTML input control. The
 * persistence mapper or callers fill the fields through the accessors. getInputObj then picks
 * markup by inputType, and for multi-dictionary variables it reads the options from the MLD table
 * through getMDictArr. getTemplate loads the owning template by templateId on first use and caches
 * it in the template field.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.FormBean;
import com.privenex.common.util.MLD.MLDFormBean;
import com.privenex.common.util.MLD.MLDPO;
import com.privenex.portal.util.DateUtils;

public class TemplateVariable extends FormBean {

	private static final long serialVersionUID = -2002177473144785301L;
	private String id = null;	//UUID
	private String name = null; ///变量名
	private String desc = null; ///描述，供在生成的表单中显示
	private String type = null; //数据库对应的字段类型
	private String needInput = null; //1-供手工输入，0-供程序自动计算
	private String inputType = null; //供前台输入的类型
	private String inputParams = null; //供前台输入时的参数 !!该值的内容与inputType有关
	private String inputCheck = null;  //供前台输入时对输入的检查
	private String isShow = null; //0 - 不显示
	private Integer oorder = null; //排序
	private String templateId = null;
	private String groupId = null;

	//END OF FIELDS
	private VoteTemplate template;

	/**
	 * Codes matched against inputType in getInputObj; CURY has no branch of its own, so a currency
	 * variable renders as a plain text box.
	 */
	public static final String INPUT_TYPE_TEXT = "TEXT";
	public static final String INPUT_TYPE_DICT = "DICT";
	public static final String INPUT_TYPE_MDICT = "MDIC";
	public static final String INPUT_TYPE_DATE = "DATE";
	public static final String INPUT_TYPE_CURRENCY = "CURY";
	///FIELD ACCESSORS
	public String getId() {return id;}
	public void setId(String p_id) {id = p_id;}

	public String getName() {return name;}
	public void setName(String p_name) {name = p_name;}

	///插入时，请注意有效的封装类型
	public String getType(){return type;}
	public void setType(String ptype){type = ptype;}

	///FIELD ACCESSORS

	public String getIsShow() {
		return isShow;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public Integer getOorder() {
		return oorder;
	}
	public void setOorder(Integer oorder) {
		this.oorder = oorder;
	}

	//查询的时候可以使用
	public VoteTemplate getTemplate() {
		if(this.template == null){
			VoteTemplatePO templatePo = new VoteTemplatePO();
			templatePo.setWhereClause("template_id='" + String.valueOf(templateId).replace("'", "''") + "'");
			try{
				this.template = (VoteTemplate)templatePo.retrieveForm();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return this.template;
	}
	public void setTemplate(VoteTemplate template) {
		this.template = template;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String pTemplate_id) {
		templateId = pTemplate_id;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String pVar_group_id) {
		groupId = pVar_group_id;
	}


	public String getInputType() {
		return inputType;
	}
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getInputParams() {
		return inputParams;
	}
	public void setInputParams(String inputParams) {
		this.inputParams = inputParams;
	}
	public String getNeedInput() {
		return needInput;
	}
	public void setNeedInput(String needInput) {
		this.needInput = needInput;
	}
	/**
	 * Every control is named inputVariableValues, so several variables on one form submit as
	 * repeated parameters. A null inputCheck is replaced by an empty string and stored back, so
	 * getInputCheck returns an empty string afterwards; inputCheck is appended raw inside the tag
	 * as extra attributes.
	 */
	public String getInputObj(){
		if(inputCheck == null)inputCheck = "";
		StringBuffer input = new StringBuffer();
		if(INPUT_TYPE_TEXT.equals(inputType)){
			input.append("<input type=\"text\" name=\"inputVariableValues\" size=\"30\" ").append(inputCheck).append("/>");
		}else if(INPUT_TYPE_DICT.equals(inputType)){
			input.append("<select name=\"inputVariableValues\" ").append(inputCheck).append(">");
			input.append("</select>");

		}else if(INPUT_TYPE_DATE.equals(inputType)){
			// The date branch ignores inputCheck and emits a script building a DateSelect on the
			// field, passing true and today's date formatted yyyy-MM-dd.
			input.append("<script language='javascript'> var voteDate_DateSelect = new DateSelect('inputVariableValues', true,\"").append(DateUtils.getToday("yyyy-MM-dd")).append("\"); </script>");
		}else if(INPUT_TYPE_MDICT.equals(inputType)){
			input.append("<select name=\"inputVariableValues\" ").append(inputCheck).append(">");
			// For MDIC, inputParams holds the parent id whose dictionary rows become options, each
			// valued by its system id and labelled by its item value.
			MLDFormBean[] mld = getMDictArr(inputParams);
			for(int i = 0 ; i < mld.length; i++){
				input.append("<option value=\"").append(mld[i].getSystemID()).append("\">").append(mld[i].getItemVal()).append("</option>");
			}
			input.append("</select>");
		}else{
			//在以上 类型判断都不符合的情况下，都认为是文本框
			input.append("<input type=\"text\" name=\"inputVariableValues\" size=\"30\" ").append(inputCheck).append("/>");
		}
		return input.toString();
	}
	/**
	 * Queries dictionary rows whose upsysid equals the argument, escaping quotes as getTemplate
	 * does; failures are printed and rethrown as IllegalStateException carrying the id, so
	 * getInputObj fails instead of returning markup.
	 */
	private MLDFormBean[] getMDictArr(String upsysid){
		MLDPO mldPO = new MLDPO();
		mldPO.setWhereClause("upsysid='" + String.valueOf(upsysid).replace("'", "''") + "'");
		try{
			return (MLDFormBean[] )mldPO.fetchResult(mldPO.query());
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException("Dictionary query failed for upsysid " + upsysid, e);
		}
	}
	public String getInputCheck() {
		return inputCheck;
	}
	public void setInputCheck(String inputCheck) {
		this.inputCheck = inputCheck;
	}

}
