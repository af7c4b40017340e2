/*
 * Maps template variables between TemplateVariable beans and the vote_template_var table for the
 * PortalPO base, following the same pattern as the group mapper. Reads fill a bean from a generic
 * BaseBean row or straight from a ResultSet. Writes take the bean from the inherited essForm and
 * either copy it into a BaseBean or bind it to a prepared statement. Twelve columns appear in one
 * fixed order in the column list, both placeholder strings and both bind methods; the bean's
 * cached template is never read or written here.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TemplateVariablePO extends PortalPO {

	private static final long serialVersionUID = 6011612623790052666L;
    /**
     * Scratch reference set from essForm at the start of each write method; no method relies on it
     * between calls.
     */
    private TemplateVariable variable = null;

	@Override
	public FormBean[] fetchResult(BaseBean[] base) throws SQLException {
		TemplateVariable[] variables = new TemplateVariable[base.length];
		for (int i = 0; i < base.length; i++) {
			TemplateVariable bean = new TemplateVariable();
			bean.setId((String) base[i].get("id"));
			bean.setName((String) (base[i].get("name")));
			bean.setDesc((String) (base[i].get("desc")));
			bean.setType((String) base[i].get("type"));
			bean.setNeedInput((String) base[i].get("need_input"));
			bean.setInputType((String) base[i].get("input_type"));
			bean.setInputParams((String) base[i].get("input_params"));
			bean.setInputCheck((String) base[i].get("input_check"));
			bean.setIsShow((String) base[i].get("is_show"));
			bean.setOorder((Integer) base[i].get("oorder"));
			bean.setTemplateId((String) base[i].get("template_id"));
			bean.setGroupId((String)base[i].get("group_id"));
			variables[i] = bean;
		}
		return variables;
	}

	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		TemplateVariable bean = new TemplateVariable();
		bean.setId(rs.getString("id"));
		bean.setName(rs.getString("name"));
		bean.setDesc(rs.getString("desc"));
		bean.setType(rs.getString("type"));
		bean.setNeedInput(rs.getString("need_input"));
		bean.setInputType(rs.getString("input_type"));
		bean.setInputParams(rs.getString("input_params"));
		bean.setInputCheck(rs.getString("input_check"));
		bean.setIsShow(rs.getString("is_show"));
		bean.setOorder(new Integer(rs.getInt("oorder")));
		bean.setTemplateId(rs.getString("template_id"));
		bean.setGroupId(rs.getString("group_id"));
		return bean;
	}

	@Override
	public BaseBean getBaseBean() {
        // Keys are the database column names, not bean property names; for example inputType goes
        // under input_type.
        variable = (TemplateVariable) essForm;
		BaseBean returnBean = new BaseBean();
		returnBean.setTableName(getTableName());
		returnBean.put("id",variable.getId());
		returnBean.put("name",variable.getName());
		returnBean.put("desc",variable.getDesc());
		returnBean.put("type",variable.getType());
		returnBean.put("need_input",variable.getNeedInput());
		returnBean.put("input_type",variable.getInputType());
		returnBean.put("input_params",variable.getInputParams());
		returnBean.put("input_check",variable.getInputCheck());
		returnBean.put("is_show",variable.getIsShow());
		returnBean.put("oorder",variable.getOorder());
		returnBean.put("template_id",variable.getTemplateId());
		returnBean.put("group_id",variable.getGroupId());
		return returnBean;
	}

	@Override
	public String getColumnNames() {
		return "id,name,desc,type,need_input,input_type,input_params,input_check,is_show,oorder,template_id,group_id";
	}

	@Override
	public String getInsertValuesString() {
		return "?,?,?,?,?,?,?,?,?,?,?,?";
	}

	@Override
	public String getTableName() {
		return "vote_template_var";
	}

	@Override
	public String getUpdateValuesString() {
		return "id=?,name=?,desc=?,type=?,need_input=?,input_type=?,input_params=?,input_check=?,is_show=?,oorder=?,template_id=?,group_id=?";
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {
        // Positions follow getColumnNames: position 10 is oorder, bound through prepareSetInt, and
        // 11 and 12 are template_id and group_id.
        variable = (TemplateVariable) essForm;
        ps.setString(1,variable.getId());
        ps.setString(2,variable.getName());
        ps.setString(3,variable.getDesc());
        ps.setString(4,variable.getType());
        ps.setString(5,variable.getNeedInput());
        ps.setString(6,variable.getInputType());
        ps.setString(7,variable.getInputParams());
        ps.setString(8,variable.getInputCheck());
        ps.setString(9,variable.getIsShow());
        prepareSetInt(ps,10,variable.getOorder());
        ps.setString(11,variable.getTemplateId());
        ps.setString(12,variable.getGroupId());
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
        // Binds the same twelve values in the same order, id included, matching the assignment
        // list from getUpdateValuesString.
        variable = (TemplateVariable) essForm;
        ps.setString(1,variable.getId());
        ps.setString(2,variable.getName());
        ps.setString(3,variable.getDesc());
        ps.setString(4,variable.getType());
        ps.setString(5,variable.getNeedInput());
        ps.setString(6,variable.getInputType());
        ps.setString(7,variable.getInputParams());
        ps.setString(8,variable.getInputCheck());
        ps.setString(9,variable.getIsShow());
        prepareSetInt(ps,10,variable.getOorder());
        ps.setString(11,variable.getTemplateId());
        ps.setString(12,variable.getGroupId());
	}

}
