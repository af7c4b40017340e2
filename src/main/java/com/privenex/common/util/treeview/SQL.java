/*
 * Builds a parameterized balance query per accounting subject and runs it. The constructor
 * assembles the query text and fills params in the order of its placeholders. getResult prepares
 * the query on a connection from PersistentTool, binds every parameter as a string and keeps the
 * statement and result set so close can release them. Calls go constructor, getResult, close.
 */
package com.privenex.common.util.treeview;

import com.privenex.common.util.DateUtil;
import com.privenex.hibernate.PersistentTool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 作用：提供显示表格数据的SQL语句，提供一定的灵活性。
 */
public class SQL {
	private String sql = "";
	private static final Log logger = LogFactory.getLog(SQL.class);
	private ResultSet rs;
	private PreparedStatement ps;
	// 按占位符顺序绑定的参数
	private List<String> params = new ArrayList<String>();
	
	/**
	 * 构造会计科目余额查询，日期为空时取当天。
	 */
	public SQL(String begindate, String enddate, String beginsubcode,
			String endsubcode) {
		String condition = "";
		// Missing dates default to the current date from DateUtil. The query parses every date
		// with pattern yyyy-mm-dd, so supplied strings must follow that pattern.
		if (begindate == null) {
			begindate = DateUtil.getNormalDate(new Date());
		}
		if (enddate == null) {
			enddate = DateUtil.getNormalDate(new Date());
		}
		// Four unioned branches over glsdaytotal each fill one group of columns and zero the rest.
		// They give debit and credit sums between the two dates, the opening balance from the
		// begin date's row, the closing balance from the row one day before the end date, and
		// year-to-date sums from January 1 of the begin date's year. The outer query sums these
		// per subject and joins glssubdict for the parent code and name.
		sql = "select  glssub.subctrlcode,glsdic.upctrlcode,glsdic.subname,sum(glssub.strbal) as strbal,sum(glssub.dbtranamt) as dbtranamt,sum(glssub.crtranamt) as crtranamt,sum(glssub.endbal) as endbal,sum(glssub.toldbtranamt) as toldbtranamt,sum(glssub.tolcrtranamt) as tolcrtranamt"
				+ " from (select subctrlcode,0 as strbal,sum(dbtranamt) as dbtranamt,sum(crtranamt) as crtranamt,0 as endbal,0 as toldbtranamt,0 as tolcrtranamt from glsdaytotal "
				+ "    where to_date(trandate,'yyyy-mm-dd')>=to_date(?,'yyyy-mm-dd') and to_date(trandate,'yyyy-mm-dd')<=to_date(?,'yyyy-mm-dd') group by subctrlcode "
				+ " union  "
				+ " select subctrlcode,case balctrldir when 'C' then lastcrbal else lastdbbal end as strbal,0 as dbtranamt ,0 as crtranamt,0 as endbal,0 as toldbtranamt,0 as tolcrtranamt  from glsdaytotal "
				+ "  where to_date(trandate,'yyyy-mm-dd')=to_date(?,'yyyy-mm-dd')"
				+ " union"
				+ "  select subctrlcode,0 as strbal,0 as dbtranamt ,0 as crtranamt,case balctrldir when 'C' then crbal else dbbal end as endbal,0 as toldbtranamt,0 as tolcrtranamt from glsdaytotal "
				+ "  where to_date(trandate,'yyyy-mm-dd')=to_date(?,'yyyy-mm-dd')-1"
				+ "  union"
				+ " select subctrlcode,0 as strbal,0 as dbtranamt ,0 as crtranamt,0 as endbal,sum(dbtranamt) as toldbtranamt,sum(crtranamt) as tolcrtranamt from glsdaytotal "
				+ "     where to_date(trandate,'yyyy-mm-dd')>=to_date(substr(?,1,4)||'-01-01','yyyy-mm-dd') and to_date(trandate,'yyyy-mm-dd')<=to_date(?,'yyyy-mm-dd')"
				+ "     group by subctrlcode) glssub,glssubdict glsdic where glssub.subctrlcode=glsdic.subcode  group by glssub.subctrlcode,glsdic.upctrlcode,glsdic.subname order by subctrlcode";
		// Binds begin and end for the period sums, begin for the opening balance, end for the
		// closing balance, then begin (its first four characters give the year) and end for the
		// year-to-date sums.
		params.add(begindate);
		params.add(enddate);
		params.add(begindate);
		params.add(enddate);
		params.add(begindate);
		params.add(enddate);
		// The subject filter compares the first four characters of subctrlcode. Its placeholders
		// come after the six dates, so its values are appended last. With neither bound given, no
		// filter is added.
		if (beginsubcode != null && endsubcode != null) {
			condition = "and substr(subctrlcode,1,4) between ? and ?";
			params.add(beginsubcode);
			params.add(endsubcode);
		} else if (beginsubcode != null) {
			condition = "and substr(subctrlcode,1,4) >= ?";
			params.add(beginsubcode);
		} else if (endsubcode != null) {
			condition = "and substr(subctrlcode,1,4) <= ?";
			params.add(endsubcode);
		}
		System.out.println("构造会计科目树的sql语句为：" + sql.toString());
		// Wrapping the query as a subselect lets the filter follow the always-true 1=1.
		sql = "select * from (" + sql + ") aa where 1=1 " + condition
		;
		logger.info("构造会计科目树的sql语句为：" + sql.toString());
	}

	public void close() {
		try {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * Parameters bind 1-based in list order.
	 */
	public ResultSet getResult() throws Exception {
		PersistentTool persist = PersistentTool.getInstance("resources/chdc.cfg.xml");
		ps = persist.getConnection().prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			ps.setString(i + 1, params.get(i));
		}
		rs = ps.executeQuery();
		return rs;
	}
}
