/*
 * Maps rows of the B_WF_TRANSMATCH table to and from TransBean objects, and runs filtered searches
 * that join those rows with the current user's waiting workflow tasks. Writes start from the
 * inherited essForm field and go through getBaseBean or the two prepare methods, whose 13
 * parameter positions follow the column list. Reads come back through the two fetchResult
 * overloads. Amount text is converted in both directions by one shared decimal formatter. query
 * and match build the same join but differ in how they add criteria and normalize the amount, and
 * both add a BUSINESS_INFO entry to every returned row from its KEYINFO text.
 */
package com.privenex.ficos.quickcheck;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bean.FormBean;
import com.privenex.common.exception.PersistenceException;
import com.privenex.common.po.ESSPO;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.hibernate.PersistentTool;

import java.net.URLDecoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import org.apache.log4j.Logger;

public class TransMatchPO extends ESSPO {

	private static final long serialVersionUID = 3528488417848194496L;

	private static Logger log = Logger.getLogger(TransMatchPO.class);

	/**
	 * The pattern groups thousands with commas and keeps two decimals, so formatting 1234.5 gives
	 * "1,234.50". DecimalFormat is not thread-safe, so every use goes through the two synchronized
	 * helpers below.
	 */
	private static DecimalFormat decimalformat = new DecimalFormat("###,###.00",
			new DecimalFormatSymbols(Locale.CHINESE));

	/**
	 * Parsing reads from the start of the text and stops at the first character that does not fit,
	 * so "12abc" yields 12. A ParseException comes only when no number can be read at the start,
	 * and empty text is one such case. The result is a Long when the value is integral ("1,234.00"
	 * gives 1234) and a Double otherwise.
	 */
	private static Number parseAmount(String text) throws ParseException {
		synchronized (decimalformat) {
			return decimalformat.parse(text);
		}
	}

	private static String formatAmount(Object amount) {
		synchronized (decimalformat) {
			return decimalformat.format(amount);
		}
	}

	/**
	 * Both handles come from the same configuration file and differ only in the boolean flag and
	 * the name passed in.
	 */
	public TransMatchPO() {
		commonPersistent = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", false, "COMMONPERSISTENT");
		tranPersistent = PersistentTool.getInstance(
				"resources/workflow.cfg.xml", true, "TRANPERSISTENT");
	}

	/**
	 * Reads one row by column name. ID and INSTANCEID are read as int and wrapped in Long, so a
	 * SQL NULL there becomes 0 under JDBC getInt rules. AMOUNT is kept as the string the driver
	 * returns.
	 */
	@Override
	public FormBean fetchResult(ResultSet rs) throws SQLException {
		TransBean bean = new TransBean();
		bean.setId(new Long(rs.getInt("ID")));
		bean.setInstanceID(new Long(rs.getInt("INSTANCEID")));
		bean.setOrgID(rs.getString("ORGID"));
		bean.setContractNo(rs.getString("CONTRACTNO"));
		bean.setFormNo(rs.getString("FORMNO"));
		bean.setPayAccountNo(rs.getString("PAYACCOUNTNO"));
		bean.setPayBankAccountNo(rs.getString("PAYBANKACCOUNTNO"));
		bean.setReceiveAccountNo(rs.getString("RECEIVEACCOUNTNO"));
		bean.setReceiveBankAccountNo(rs.getString("RECEIVEBANKACCOUNTNO"));
		bean.setAmount(rs.getString("AMOUNT"));
		bean.setValueDate(rs.getString("VALUEDATE"));
		bean.setBillNo(rs.getString("BILLNO"));
		bean.setTsmode(rs.getString("TSMODE"));
		return bean;
	}

	/**
	 * Builds one TransBean per entry, in input order. ID and INSTANCEID are parsed from their text
	 * form with Long.decode, and the other columns are cast straight to String. A null or empty
	 * AMOUNT leaves the bean's amount unset.
	 */
	@Override
	public FormBean[] fetchResult(BaseBean[] baseBean) throws SQLException {
		TransBean[] beans = new TransBean[baseBean.length];
		for (int i = 0; i < baseBean.length; i++) {
			TransBean bean = new TransBean();
			bean.setId(Long.decode(baseBean[i].get("ID").toString()));
			bean.setInstanceID(Long.decode(baseBean[i].get("INSTANCEID")
					.toString()));
			bean.setOrgID((String) baseBean[i].get("ORGID"));
			bean.setContractNo((String) baseBean[i].get("CONTRACTNO"));
			bean.setFormNo((String) baseBean[i].get("FORMNO"));
			bean.setPayAccountNo((String) baseBean[i].get("PAYACCOUNTNO"));
			bean.setPayBankAccountNo((String) baseBean[i]
					.get("PAYBANKACCOUNTNO"));
			bean.setReceiveAccountNo((String) baseBean[i]
					.get("RECEIVEACCOUNTNO"));
			bean.setReceiveBankAccountNo((String) baseBean[i]
					.get("RECEIVEBANKACCOUNTNO"));
			Object amount = baseBean[i].get("AMOUNT");
			if (amount != null && !"".equals(amount)) {
				bean.setAmount(amount.toString());
			}
			bean.setValueDate((String) baseBean[i].get("VALUEDATE"));
			bean.setBillNo((String) baseBean[i].get("BILLNO"));
			bean.setTsmode((String) baseBean[i].get("TSMODE"));
			beans[i] = bean;
		}
		return beans;
	}

	/**
	 * Converts the current essForm, which must be a TransBean, into a column map for this table. A
	 * blank amount becomes null. Otherwise the grouped text is parsed, so "1,234.50" is stored as
	 * 1234.5, and text with no leading number raises IllegalArgumentException carrying that text.
	 */
	@Override
	public BaseBean getBaseBean() {
		TransBean bean = (TransBean) essForm;
		BaseBean returnBean = new BaseBean();
		returnBean.setTableName(getTableName());
		returnBean.put("ID", bean.getId());
		returnBean.put("INSTANCEID", bean.getInstanceID());
		returnBean.put("ORGID", bean.getOrgID());
		returnBean.put("CONTRACTNO", bean.getContractNo());
		returnBean.put("FORMNO", bean.getFormNo());
		returnBean.put("PAYACCOUNTNO", bean.getPayAccountNo());
		returnBean.put("PAYBANKACCOUNTNO", bean.getPayBankAccountNo());
		returnBean.put("RECEIVEACCOUNTNO", bean.getReceiveAccountNo());
		returnBean.put("RECEIVEBANKACCOUNTNO", bean.getReceiveBankAccountNo());
		Double amount = null;
		if (bean.getAmount() != null && bean.getAmount().trim().length() != 0) {
			try {
				amount = new Double(parseAmount(bean.getAmount())
						.doubleValue());
			} catch (ParseException e) {
				throw new IllegalArgumentException("Unparseable amount: "
						+ bean.getAmount(), e);
			}
		}
		returnBean.put("AMOUNT", amount);
		returnBean.put("VALUEDATE", bean.getValueDate());
		returnBean.put("BILLNO", bean.getBillNo());
		returnBean.put("TSMODE", bean.getTsmode());
		return returnBean;
	}

	/**
	 * The column names, the placeholders and the update assignments share one order of 13 columns,
	 * and the indices 1 to 13 in both prepare methods rely on it, so adding a column means
	 * changing all of them together.
	 */
	@Override
	public String getColumnNames() {
		return "ID,INSTANCEID,ORGID,CONTRACTNO,FORMNO,PAYACCOUNTNO,PAYBANKACCOUNTNO,RECEIVEACCOUNTNO,RECEIVEBANKACCOUNTNO,AMOUNT,VALUEDATE,BILLNO,TSMODE";
	}

	@Override
	public String getInsertValuesString() {
		return "?,?,?,?,?,?,?,?,?,?,?,?,?";
	}

	@Override
	public String getTableName() {
		return "B_WF_TRANSMATCH";
	}

	@Override
	public String getUpdateValuesString() {
		return "ID=?,INSTANCEID=?,ORGID=?,CONTRACTNO=?,FORMNO=?,PAYACCOUNTNO=?,PAYBANKACCOUNTNO=?,RECEIVEACCOUNTNO=?,RECEIVEBANKACCOUNTNO=?,AMOUNT=?,VALUEDATE=?,BILLNO=?,TSMODE=?";
	}

	/**
	 * Binds the 13 insert parameters in column order, with ID and INSTANCEID going through the
	 * inherited prepareSetLong.
	 */
	@Override
	public void prepareInsertStatement(PreparedStatement ps)
			throws SQLException {
		TransBean bean = (TransBean) essForm;
		prepareSetLong(ps, 1, bean.getId());
		prepareSetLong(ps, 2, bean.getInstanceID());
		ps.setString(3, bean.getOrgID());
		ps.setString(4, bean.getContractNo());
		ps.setString(5, bean.getFormNo());
		ps.setString(6, bean.getPayAccountNo());
		ps.setString(7, bean.getPayBankAccountNo());
		ps.setString(8, bean.getReceiveAccountNo());
		ps.setString(9, bean.getReceiveBankAccountNo());
		try {
			if (bean.getAmount() == null
					|| bean.getAmount().trim().length() == 0) {
				// A blank amount is bound as a typed SQL NULL instead of being parsed, because
				// parsing empty text would throw.
				ps.setNull(10, Types.DOUBLE);
			} else {
				// Grouped text such as "1,234.50" is bound as 1234.5.
				ps.setDouble(10, parseAmount(bean.getAmount()).doubleValue());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ps.setString(11, bean.getValueDate());
		ps.setString(12, bean.getBillNo());
		ps.setString(13, bean.getTsmode());

	}

	/**
	 * Binds the same 13 values in the same order as the insert, matching the assignments in
	 * getUpdateValuesString.
	 */
	@Override
	public void prepareUpdateStatement(PreparedStatement ps)
			throws SQLException {
		TransBean bean = (TransBean) essForm;
		prepareSetLong(ps, 1, bean.getId());
		prepareSetLong(ps, 2, bean.getInstanceID());
		ps.setString(3, bean.getOrgID());
		ps.setString(4, bean.getContractNo());
		ps.setString(5, bean.getFormNo());
		ps.setString(6, bean.getPayAccountNo());
		ps.setString(7, bean.getPayBankAccountNo());
		ps.setString(8, bean.getReceiveAccountNo());
		ps.setString(9, bean.getReceiveBankAccountNo());
		try {
			if (bean.getAmount() == null
					|| bean.getAmount().trim().length() == 0) {
				ps.setNull(10, Types.DOUBLE);
			} else {
				ps.setDouble(10, parseAmount(bean.getAmount()).doubleValue());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ps.setString(11, bean.getValueDate());
		ps.setString(12, bean.getBillNo());
		ps.setString(13, bean.getTsmode());
	}

	/**
	 * Sets the page size on this object to Integer.MAX_VALUE before asking for page 1.
	 */
	public Result query(TransBean bean) throws PersistenceException {

		this.setPagesize(Integer.MAX_VALUE);
		return query(bean, 1);

	}

	/**
	 * Searches transfer records joined to the waiting tasks of the bean's user, adding one
	 * optional criterion per bean field through SQLUtility.addWhereClause. It then orders by ID
	 * descending and fetches the requested page. The amount is put into grouped display form
	 * before use, which also changes the amount held in the caller's bean.
	 */
	public Result query(TransBean bean, int pageNo) throws PersistenceException {

		// The operator ID is escaped and spliced in here, before the try block, so a failure while
		// building this part is not wrapped in PersistenceException.
		String sql = "SELECT trans.*, task.*  FROM b_wf_transmatch trans,       "
				+ "(SELECT DISTINCT FLW_INSTANCE.FLOWID AS FLOWID,                        "
				+ "FLW_DEFINE.FLOWNAME AS FLOWNAME,                        "
				+ "FLW_INSTSTEP.STEPNAME AS STEPNAME,                        "
				+ "FLW_WAITTASK.INSTANCEID AS INSTANCEID,                       "
				+ "CREATE_DATE || ' ' || CREATE_TIME AS CT,                        "
				+ "KEYINFO AS KEYINFO,                        "
				+ "PORTAL_OPER.OPERNAME AS OPERNAME,                        "
				+ "FLW_INSTSTEP.FLOWSTEP AS FLOWSTEP,                        "
				+ "FLW_DEFINE.CURRVERS AS CURRVERS,                        "
				+ "FLW_WAITTASK.TASKNO AS TASKNO,                        "
				+ "FLW_WAITTASK.TASKMODEL AS TASKMODEL          "
				+ "FROM FLW_WAITTASK,               "
				+ "FLW_INSTANCE,               "
				+ "FLW_INSTSTEP,               "
				+ "FLW_DEFINE,               "
				+ "PORTAL_OPER         "
				+ "WHERE FLW_DEFINE.FLOWID = FLW_INSTANCE.FLOWID AND               "
				+ "FLW_WAITTASK.INSTANCEID = FLW_INSTANCE.INSTANCEID AND               "
				+ "FLW_INSTSTEP.INSTANCEID = FLW_WAITTASK.INSTANCEID AND               "
				+ "FLW_INSTSTEP.FLOWSTEP = FLW_WAITTASK.FLOWSTEP AND               "
				+ "BELONG_TO = '"
				+ escapeSqlLiteral(bean.getUser().getOperID())
				+ "' AND"
				+ "               PORTAL_OPER.OPERID = TRIM(FLW_WAITTASK.PERFORMER)) task"
				+ " WHERE ";

		// The join of record and task on instance ID is the fixed first condition, and the SQL
		// above ends in WHERE so that this text follows it.
		String whereClause = " trans.instanceid = task.instanceid ";
		try {

			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.INSTANCEID", bean.getInstanceID(), false);

			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.ORGID", bean.getOrgID(), true);

			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.CONTRACTNO", bean.getContractNo(), true);

			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.FORMNO", bean.getFormNo(), true);
			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.PAYACCOUNTNO", bean.getPayAccountNo(), true);
			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.PAYBANKACCOUNTNO", bean.getPayBankAccountNo(), true);
			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.RECEIVEACCOUNTNO", bean.getReceiveAccountNo(), true);
			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.RECEIVEBANKACCOUNTNO", bean
							.getReceiveBankAccountNo(), true);
			// Normalizes the amount, so "1234.5" becomes "1,234.50". Unparseable text throws
			// ParseException, which the catch below wraps.
			if (bean.getAmount() != null && !bean.getAmount().trim().equals("")) {
				bean.setAmount(formatAmount(parseAmount(bean.getAmount())));
			}
			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.AMOUNT", bean.getAmount(), false);
			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.VALUEDATE", bean.getValueDate(), true);
			whereClause = SQLUtility.addWhereClause(whereClause, "trans.BILLNO",
					bean.getBillNo(), true);
			whereClause = SQLUtility
					.addWhereClause(whereClause, "trans.TSMODE",
							bean.getTsmode(), true);

			sql = sql + whereClause;
			this.setOrderBy("ID DESC");
			this.setResultPage(10, pageNo);
			Result result = queryResult(sql);
			this.setBusinessInfo(result.getBaseBeans());
			return result;
		} catch (Exception e) {
			log.error("匹配失败!", e);
			throw new PersistenceException("匹配失败", e);
		}
	}

	public Result match(TransBean bean) throws PersistenceException {

		this.setPagesize(Integer.MAX_VALUE);
		return match(bean, 1);

	}

	/**
	 * Uses the same join, ordering and paging as query, but adds criteria through
	 * SQLUtility.addWhereClauseKey. The contract number is URL-decoded as UTF-8 first, and the
	 * amount is reduced to a plain number string.
	 */
	public Result match(TransBean bean, int pageNo) throws PersistenceException {

		String sql = "SELECT trans.*, task.*  FROM b_wf_transmatch trans,       "
				+ "(SELECT DISTINCT FLW_INSTANCE.FLOWID AS FLOWID,                        "
				+ "FLW_DEFINE.FLOWNAME AS FLOWNAME,                        "
				+ "FLW_INSTSTEP.STEPNAME AS STEPNAME,                        "
				+ "FLW_WAITTASK.INSTANCEID AS INSTANCEID,                       "
				+ "CREATE_DATE || ' ' || CREATE_TIME AS CT,                        "
				+ "KEYINFO AS KEYINFO,                        "
				+ "PORTAL_OPER.OPERNAME AS OPERNAME,                        "
				+ "FLW_INSTSTEP.FLOWSTEP AS FLOWSTEP,                        "
				+ "FLW_DEFINE.CURRVERS AS CURRVERS,                        "
				+ "FLW_WAITTASK.TASKNO AS TASKNO,                        "
				+ "FLW_WAITTASK.TASKMODEL AS TASKMODEL          "
				+ "FROM FLW_WAITTASK,               "
				+ "FLW_INSTANCE,               "
				+ "FLW_INSTSTEP,               "
				+ "FLW_DEFINE,               "
				+ "PORTAL_OPER         "
				+ "WHERE FLW_DEFINE.FLOWID = FLW_INSTANCE.FLOWID AND               "
				+ "FLW_WAITTASK.INSTANCEID = FLW_INSTANCE.INSTANCEID AND               "
				+ "FLW_INSTSTEP.INSTANCEID = FLW_WAITTASK.INSTANCEID AND               "
				+ "FLW_INSTSTEP.FLOWSTEP = FLW_WAITTASK.FLOWSTEP AND               "
				+ "BELONG_TO = '"
				+ escapeSqlLiteral(bean.getUser().getOperID())
				+ "' AND"
				+ "               PORTAL_OPER.OPERID = TRIM(FLW_WAITTASK.PERFORMER)) task"
				+ " WHERE ";

		String whereClause = " trans.instanceid = task.instanceid ";
		try {

			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.INSTANCEID", bean.getInstanceID(), false);

			whereClause = SQLUtility.addWhereClause(whereClause,
					"trans.ORGID", bean.getOrgID(), true);

			// Decoding turns "A%2F01" into "A/01" and '+' into a space. A malformed escape throws
			// IllegalArgumentException, which the catch below wraps.
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.CONTRACTNO", bean.getContractNo() == null ? null
							: URLDecoder.decode(bean.getContractNo(), "utf-8"),
					true);

			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.FORMNO", bean.getFormNo(), true);
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.PAYACCOUNTNO", bean.getPayAccountNo(), true);
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.PAYBANKACCOUNTNO", bean.getPayBankAccountNo(), true);
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.RECEIVEACCOUNTNO", bean.getReceiveAccountNo(), true);
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.RECEIVEBANKACCOUNTNO", bean
							.getReceiveBankAccountNo(), true);
			// The grouped text becomes the parsed Number's toString, so "1,234.50" gives "1234.5"
			// and "1,234.00" gives "1234". As in query, this overwrites the caller's amount.
			if (bean.getAmount() != null && !bean.getAmount().trim().equals("")) {
				bean.setAmount(parseAmount(bean.getAmount()).toString());
			}
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.AMOUNT", bean.getAmount(), false);
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.VALUEDATE", bean.getValueDate(), true);
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.BILLNO", bean.getBillNo(), true);
			whereClause = SQLUtility.addWhereClauseKey(whereClause,
					"trans.TSMODE", bean.getTsmode(), true);

			sql = sql + whereClause;
			this.setOrderBy("ID DESC");
			this.setResultPage(10, pageNo);
			Result result = queryResult(sql);
			this.setBusinessInfo(result.getBaseBeans());
			return result;
		} catch (Exception e) {
			log.error("匹配失败!", e);
			throw new PersistenceException("匹配失败", e);
		}
	}

	/**
	 * Doubles single quotes so the value can sit safely inside a quoted SQL literal.
	 */
	private static String escapeSqlLiteral(Object value) {
		// A null value turns into the text "null", and ab'c becomes ab''c.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Adds a BUSINESS_INFO entry to each row, taken from that row's KEYINFO text. A null array
	 * leaves nothing to do.
	 */
	private void setBusinessInfo(BaseBean[] array) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				array[i].put("BUSINESS_INFO", getBusinessInfo((String) array[i]
						.get("KEYINFO")));
			}
		} else {
			return;
		}
	}

	/**
	 * Splits KEYINFO on "</>" and, for the first segment containing "_BUSINESS_INFO", returns the
	 * text between its first and second '>', so "<X_BUSINESS_INFO>pay 100</><Y>z" gives "pay 100".
	 * Null input, no match, or a value made only of separators gives an empty string.
	 */
	private String getBusinessInfo(String keyInfo) {
		if (keyInfo == null) {
			return "";
		}
		String[] ks = keyInfo.split("</>");
		if (ks.length > 0) {
			for (int i = 0; i < ks.length; i++) {
				if (ks[i].indexOf("_BUSINESS_INFO") > -1) {
					String[] businessInfo = ks[i].split(">");
					if (businessInfo.length > 1) {
						return businessInfo[1];
					}
				}
			}
		} else {
			return "";
		}
		return "";
	}
}
