/*
 * Maps SysSeqFormBean to the PORTAL_SYSSEQ table for the PortalPO base: it names the table and
 * columns, supplies placeholder strings, binds statement parameters and turns result sets or
 * BaseBean arrays back into form beans. The bound form bean is the source for every insert, update
 * and BaseBean it builds.
 */
package com.privenex.common.util.seqgener;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.po.PortalPO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SysSeqPO extends PortalPO {
	SysSeqFormBean formBean = new SysSeqFormBean();

	public SysSeqFormBean getSysSeqForm() {
		return formBean;
	}

	public void setSysSeqForm(SysSeqFormBean formBean) {
		this.formBean = formBean;
		// essForm is the inherited field, kept pointing at the same bean so the base class sees
		// the new form.
		essForm = this.formBean;
	}

	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		SysSeqFormBean bean = new SysSeqFormBean();
		bean.setSeqObj(rs.getString("SEQOBJ"));
		bean.setSeqNO(rs.getInt("SEQNO"));
		return bean;
	}

	@Override
	public FormBean[] fetchResult(BaseBean[] baseBeans) throws SQLException {
		SysSeqFormBean[] curForms = new SysSeqFormBean[baseBeans.length];
		for (int i = 0; i < baseBeans.length; i++) {
			BaseBean curBean = baseBeans[i];
			SysSeqFormBean bean = new SysSeqFormBean();
			bean.setSeqObj((String) curBean.get("SEQOBJ"));
			// Integer.decode parses the value's string form whatever numeric type the bean holds;
			// a leading 0 would be read as octal.
			bean.setSeqNO(Integer.decode(curBean.get("SEQNO").toString()));
			curForms[i] = bean;
		}
		return curForms;
	}

	@Override
	public String getColumnNames() {
		return "SEQOBJ, SEQNO";
	}

	@Override
	public String getInsertValuesString() {
		return "?, ?";
	}

	@Override
	public String getTableName() {
		return "PORTAL_SYSSEQ";
	}

	@Override
	public String getUpdateValuesString() {

		return "SEQOBJ = ?, SEQNO = ?";
	}

	@Override
	public BaseBean getBaseBean() {
		BaseBean returnBean = new BaseBean();
		returnBean.setTableName("PORTAL_SYSSEQ");
		// Keys are the upper-case column names, matching those read back in fetchResult.
		returnBean.put("seqObj".toUpperCase(), formBean.getSeqObj());
		returnBean.put("seqNO".toUpperCase(), new Integer(formBean.getSeqNO()));
		return returnBean;
	}

	@Override
	public void prepareInsertStatement(PreparedStatement ps) throws SQLException {
		ps.setString(1, formBean.getSeqObj());
		ps.setInt(2, formBean.getSeqNO());
	}

	@Override
	public void prepareUpdateStatement(PreparedStatement ps) throws SQLException {
		// Parameter order follows getUpdateValuesString: name first, then number.
		ps.setString(1, formBean.getSeqObj());
		ps.setInt(2, formBean.getSeqNO());
	}

}
