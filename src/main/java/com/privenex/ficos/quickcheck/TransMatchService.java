/*
 * Declares the business operations on transfer-matching records: adding one from a bean or from
 * separate field values, fetching one by instance ID, searching or matching with an optional page
 * number, and removing one by ID. Each operation reports failure through BusinessException.
 */
package com.privenex.ficos.quickcheck;

import com.privenex.common.exception.BusinessException;
import com.privenex.common.util.Result;

public interface TransMatchService {

	public String addTransInfo(TransBean beans) throws BusinessException;

	public String addTransInfo(Long instanceID, String orgID,
			String contractNo, String formNo, String payAccountNo,
			String payBankAccountNo, String receiveAccountNo,
			String receiveBankAccountNo, String amount, String valueDate,
			String billNo, String tsmode) throws BusinessException;

	public TransBean getTransInfo(String instanceID) throws BusinessException;

	public Result queryTransInfo(TransBean bean) throws BusinessException;

	public Result queryTransInfo(TransBean bean, int pageNo)
			throws BusinessException;

	public Result matchTransInfo(TransBean bean) throws BusinessException;

	public Result matchTransInfo(TransBean bean, int pageNo)
			throws BusinessException;

	public void removeMatchTrans(Long id) throws BusinessException;

}
