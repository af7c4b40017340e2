/*
 * Maps variable groups between TemplateVariableGroup beans and the vote_template_var_group table
 * for the PortalPO base. Reads build beans either from generic BaseBean rows or directly from a
 * JDBC ResultSet. Writes take the bean from the inherited essForm and either expose it as a
 * BaseBean or bind it to prepared statements. The column list, the placeholder strings and the
 * parameter indices all follow the same six-column order, so a change to one must be repeated in
 * the others.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TemplateVariableGroupPO extends PortalPO{
	private TemplateVariableGroup group = null;
	private static final long serialVersionUID = 2141381769369717851L;

	@Override
	public FormBean[] fetchResult(BaseBean[] base) throws SQLException {
		TemplateVariableGroup[] groups = new TemplateVariableGroup[base.length];
		for (int i = 0; i < base.length; i++) {
			TemplateVariableGroup bean = new TemplateVariableGroup();
			bean.setId((String) base[i].get("id"));
			bean.setName((String) (base[i].get("name")));
			bean.setDesc((String) (base[i].get("desc")));
			bean.setStatus((Integer) (base[i].get("status")));
			bean.setOorder((Integer) base[i].get("oorder"));
			bean.setTemplateId((String) base[i].get("template_id"));
			groups[i] = bean;
		}
		return groups;
	}

	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		TemplateVariableGroup bean = new TemplateVariableGroup();
		bean.setId(rs.getString("id"));
		bean.setName(rs.getString("name"));
		bean.setDesc(rs.getString("desc"));
		bean.setStatus(new Integer(rs.getInt("status")));
		bean.setOorder(new Integer(rs.getInt("oorder")));
		bean.setTemplateId(rs.getString("template_id"));
		return bean;
	}

	@Override
	public BaseBean getBaseBean() {
        // The group field is reassigned from essForm on each call, so it reflects only the last
        // form handled.
        group = (TemplateVariableGroup) essForm;
		BaseBean returnBean = new BaseBean();
		returnBean.setTableName(getTableName());
		returnBean.put("id",group.getId());
		returnBean.put("name",group.getName());
		returnBean.put("desc",group.getDesc());
		returnBean.put("status",group.getStatus());
		returnBean.put("oorder",group.getOorder());
		returnBean.put("template_id",group.getTemplateId());
		return returnBean;
	}

	@Override
	public String getColumnNames() {
		return "id,name,desc,status,oorder,template_id";
	}

	@Override
	public String getInsertValuesString() {
		return "?,?,?,?,?,?";
	}

	@Override
	public String getTableName() {
		return "vote_template_var_group";
	}

	@Override
	public String getUpdateValuesString() {
		return "id=?,name=?,desc=?,status=?,oorder=?,template_id=?";
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {
        // Indices 1 to 6 must match the order in getColumnNames; insert and update bind identical
        // values, id included.
        group = (TemplateVariableGroup) essForm;
        ps.setString(1,group.getId());
        ps.setString(2,group.getName());
        ps.setString(3,group.getDesc());
        prepareSetInt(ps,4,group.getStatus());
        prepareSetInt(ps,5,group.getOorder());
        ps.setString(6,group.getTemplateId());
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
        group = (TemplateVariableGroup) essForm;
        ps.setString(1,group.getId());
        ps.setString(2,group.getName());
        ps.setString(3,group.getDesc());
        prepareSetInt(ps,4,group.getStatus());
        prepareSetInt(ps,5,group.getOorder());
        ps.setString(6,group.getTemplateId());
	}

}
