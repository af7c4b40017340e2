/*
 * Declares the transaction operations used with DayvoumngBean. Query and match each have an
 * overload that takes an int status. Further operations remove matches by instance ID, add a
 * record from a bean or from separate field values, and fetch one record by its number. Each
 * method declares BusinessException.
 */
package com.privenex.ficos.dayvoumng;

import com.privenex.common.exception.BusinessException;
import com.privenex.common.util.Result;

public interface DayvoumngService {

	public Result queryTransInfo(DayvoumngBean form) throws BusinessException;

	public Result queryTransInfo(DayvoumngBean form, int status)
			throws BusinessException;

	public Result matchTransInfo(DayvoumngBean form) throws BusinessException;

	public Result matchTransInfo(DayvoumngBean form, int status)
			throws BusinessException;
	
	public void removeMatchTrans(Long instanceID) throws BusinessException;


	/**
	 * @param form
	 * @return 业务流水号
	 * @throws BusinessException
	 */
	public String addTransInfo(DayvoumngBean form) throws BusinessException;

	public String addTransInfo(Long instanceID, String orgID, String teller,
			String operator, String ccy, String busicode, String trandate,
			String eftdate, String submitdate, String isreg, String regID)
			throws BusinessException;

	public DayvoumngBean getTransInfo(String tranno) throws BusinessException;

}
