/*
 * Holds one vote template variable group and loads that group's variables from the database on
 * request. The getters and setters only store fields, while getVariables runs a query keyed by id
 * and caches the list in variables. setId must come before the first getVariables call, because a
 * null id skips the query and returns null. Calling setVariables beforehand replaces the cache, so
 * no query runs.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.FormBean;
import com.privenex.hibernate.PersistentDBSource;
import com.privenex.hibernate.PersistentTool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of vote_template_var_group (see TemplateVariableGroupPO). getVariables loads the
 * template variables whose group_id is this group's id, ordered by oorder.
 */
public class TemplateVariableGroup extends FormBean {

	private static final long serialVersionUID = -4383203811956532410L;
	private String id = null;	//UUID
	private String name = null;
	private String desc = null;
	private Integer status = null;
	private Integer oorder = null; //排序
	private String templateId = null;

	/**
	 * A raw List holding whatever po.fetchResult returns for each row. Null means not loaded yet;
	 * an empty list means the query was loaded and found no rows.
	 */
	private List variables;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getOorder() {
		return oorder;
	}
	public void setOorder(Integer oorder) {
		this.oorder = oorder;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * Loads the group's TemplateVariables once. If the query throws, the field stays null, so
	 * the next call queries again (as VoteTemplate.getVariables does).
	 */
	public List getVariables() {
		if (this.variables == null && this.id != null) {
			TemplateVariablePO po = new TemplateVariablePO();
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				PersistentTool pt = PersistentTool.getInstance(PersistentDBSource.DefaultDBSource, false);
				ps = pt.getConnection().prepareStatement(
						"SELECT * FROM " + po.getTableName() + " WHERE group_id = ? ORDER BY oorder");
				ps.setString(1, id);
				rs = ps.executeQuery();
				List list = new ArrayList();
				while (rs.next()) {
					list.add(po.fetchResult(rs));
				}
				// Assigned only after every row is read, so a failure partway through leaves
				// variables null rather than half-filled.
				this.variables = list;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Errors on close are ignored, so they cannot discard a list that has already been
				// built.
				try {
					if (rs != null) rs.close();
					if (ps != null) ps.close();
				} catch (Exception e) {
				}
			}
		}
		return variables;
	}
	public void setVariables(List variables) {
		this.variables = variables;
	}
}
