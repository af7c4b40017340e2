package com.privenex.portal.transauthorize;

import com.privenex.common.bean.FormBean;

import java.sql.Date;

/**
 * Form bean for one PORTAL_TRANSAUTH row. Dates are held as strings, except the creation date
 * returned by its getter.
 */
public class TransauthorizeFormBean extends FormBean {
  private Integer transId = null;
  private String currOperid = null;
  private String transOperid = null;
  private String transStartDate = null;
  private String transEndDate = null;
  private String transFlag = null;
  private String transMemo = null;
  private String transRoleid = null;
  /**
   * This field holds what the setter received. getTransCreateDate returns it when it is a valid date.
   */
  private String transCreateDate = null;
  /**
	 * <p>获取TransId</p>
   * <p>Return property TransId</p>
	 *
	 * @return TransId
	 */

	public Integer getTransId() {
		return transId;
	}

  /**
	 * <p>设置TransId</p>
   * <p>set property TransId</p>
   *
   * @param transId
	 */

	public void setTransId(Integer transId) {
		this.transId = transId;
	}

  /**
	 * <p>获取CurrOperid</p>
   * <p>Return property CurrOperid</p>
	 *
	 * @return CurrOperid
	 */

	public String getCurrOperid() {
		return currOperid;
	}

  /**
	 * <p>设置CurrOperid</p>
   * <p>set property CurrOperid</p>
   *
   * @param currOperid
	 */

	public void setCurrOperid(String currOperid) {
		this.currOperid = currOperid;
	}

  /**
	 * <p>获取TransOperid</p>
   * <p>Return property TransOperid</p>
	 *
	 * @return TransOperid
	 */

	public String getTransOperid() {
		return transOperid;
	}

  /**
	 * <p>设置TransOperid</p>
   * <p>set property TransOperid</p>
   *
   * @param transOperid
	 */

	public void setTransOperid(String transOperid) {
		this.transOperid = transOperid;
	}

  /**
	 * <p>获取TransStartDate</p>
   * <p>Return property TransStartDate</p>
	 *
	 * @return TransStartDate
	 */

	public String getTransStartDate() {
		return transStartDate;
	}

  /**
	 * <p>设置TransStartDate</p>
   * <p>set property TransStartDate</p>
   *
   * @param transStartDate
	 */

	public void setTransStartDate(String transStartDate) {
		this.transStartDate = transStartDate;
	}

  /**
	 * <p>获取TransEndDate</p>
   * <p>Return property TransEndDate</p>
	 *
	 * @return TransEndDate
	 */

	public String getTransEndDate() {
		return transEndDate;
	}

  /**
	 * <p>设置TransEndDate</p>
   * <p>set property TransEndDate</p>
   *
   * @param transEndDate
	 */

	public void setTransEndDate(String transEndDate) {
		this.transEndDate = transEndDate;
	}

  /**
	 * <p>获取TransFlag</p>
   * <p>Return property TransFlag</p>
	 *
	 * @return TransFlag
	 */

	public String getTransFlag() {
		return transFlag;
	}

  /**
	 * <p>设置TransFlag</p>
   * <p>set property TransFlag</p>
   *
   * @param transFlag
	 */

	public void setTransFlag(String transFlag) {
		this.transFlag = transFlag;
	}

  /**
	 * <p>获取TransMemo</p>
   * <p>Return property TransMemo</p>
	 *
	 * @return TransMemo
	 */

	public String getTransMemo() {
		return transMemo;
	}

  /**
	 * <p>设置TransMemo</p>
   * <p>set property TransMemo</p>
   *
   * @param transMemo
	 */

	public void setTransMemo(String transMemo) {
		this.transMemo = transMemo;
	}
	/**
	 * <p>获取TransCreateDate</p>
   * <p>Returns the stored creation date, or the current date when none is set</p>
	 *
	 * @return stored creation date, or current date
	 */

	public Date getTransCreateDate() {
		// The stored value is returned when present; otherwise a new java.sql.Date of the
		// current moment is built, so an insert writes today's date into TRANSCREATEDATE.
		if (transCreateDate != null && transCreateDate.trim().length() > 0) {
			try {
				return Date.valueOf(transCreateDate.trim());
			} catch (IllegalArgumentException e) {
				// not in yyyy-mm-dd form; fall back to the current date
			}
		}
		return new Date(new java.util.Date().getTime());
	}

  /**
	 * <p>获取TransRoleid</p>
   * <p>Return property TransRoleid</p>
   *
   * @return TransRoleid
	 */

	public String getTransRoleid() {
		return transRoleid;
	}
  /**
	 * <p>设置TransCreateDate</p>
   * <p>set property TransCreateDate</p>
   *
   * @param transCreateDate
	 */
	 public void setTransCreateDate(String transCreateDate) {
			// The setter takes a String while the getter returns a Date. Loaded values land here
			// and are read back by the getter.
			this.transCreateDate = transCreateDate;
		}
   /**
	 * <p>设置TransRoleid</p>
   * <p>set property TransRoleid</p>
   *
   * @param transRoleid
	 */

	public void setTransRoleid(String transRoleid) {
		this.transRoleid = transRoleid;
	}

}
