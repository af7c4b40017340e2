package com.privenex.ficos.quickcheck;

import com.privenex.common.bo.ESSBO;
import com.privenex.common.exception.BusinessException;
import com.privenex.common.exception.PersistenceException;
import com.privenex.common.po.ESSTransaction;
import com.privenex.common.util.Result;
import com.privenex.common.util.seqgener.KeyGen;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 *
 * The Transaction Match BO Object
 *
 */
public class TransMatchBO extends ESSBO implements TransMatchService {
    private static Logger log = Logger.getLogger(TransMatchBO.class);
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -1237383053048102920L;
    /**
     * PO Object
     */
    private TransMatchPO    po = new TransMatchPO();
    private static DecimalFormat decimalformat = new DecimalFormat("###,###.00", new DecimalFormatSymbols(Locale.CHINESE));

    /**
     * Add Transaction Info
     *
     * @param bean
     *            the transaction bean
     * @return String the Transaction ID
     * @throws BusinessException
     */
    public String addTransInfo(TransBean bean) throws BusinessException {
        po.setForm(bean);
           ESSTransaction trans = new ESSTransaction();
        Long id = new Long(KeyGen.getKey("trans_match"));
        try {
            // The generated key is set on the bean before the add, so the stored row and the
            // returned string carry the same ID.
            bean.setId(id);
            trans.add(po);
                trans.commit();
        } catch (SQLException e) {
            log.error("增加交易匹配信息失败!", e);
            throw new BusinessException("增加交易匹配信息失败!");
           } 
        return id.toString();
    }

    /**
     * Add Transaction Info
     *
     * @param orgID
     *            the orgID property
     * @param contractNo
     *            the contractNo property
     * @param formNo
     *            the formNo property
     * @param payAccountNo
     *            the payAccountNo property
     * @param payBankAccountNo
     *            the payBankAccountNo property
     * @param receiveAccountNo
     *            the receiveAccountNo property
     * @param receiveBankAccountNo
     *            the receiveBankAccountNo property
     * @param amount
     *            the amount property
     * @param valueDate
     *            the valueDate property
     * @param billNo
     *            the billNo property
     * @param tsmode
     *            the tsmode property
     * @return String the Transaction ID
     * @throws BusinessException
     */
    public String addTransInfo(Long instanceID, String orgID, String contractNo, String formNo, String payAccountNo,
            String payBankAccountNo, String receiveAccountNo, String receiveBankAccountNo, String amount,
            String valueDate, String billNo, String tsmode) throws BusinessException {
        TransBean bean = new TransBean();
        bean.setInstanceID(instanceID);
        bean.setOrgID(orgID);
        bean.setContractNo(contractNo);
        bean.setFormNo(formNo);
        bean.setPayAccountNo(payAccountNo);
        bean.setPayBankAccountNo(payBankAccountNo);
        bean.setReceiveAccountNo(receiveAccountNo);
        bean.setReceiveBankAccountNo(receiveBankAccountNo);
        // An amount that is null, empty or only spaces is not set, so amount stays null instead of
        // holding a blank string.
        if(!isNullOrEmpty(amount))
            bean.setAmount(amount);
        bean.setValueDate(valueDate);
        bean.setBillNo(billNo);
        bean.setTsmode(tsmode);
        return addTransInfo(bean);
    }

    /**
     * Get Transaction Info
     *
     * @param transID
     * @return TransBean the Transaction bean
     * @throws BusinessException
     */
    public TransBean getTransInfo(String transID) throws BusinessException {
        try {
            // The ID is trimmed and parsed as a long, so only a number reaches the where clause. A
            // null or non-numeric transID throws, and the catch below reports it as a
            // BusinessException.
            po.setWhereClause("id=" + Long.parseLong(transID.trim()));
            return (TransBean) po.retrieveForm();
        } catch (Exception e) {
            log.error("取得交易匹配信息失败!", e);
            throw new BusinessException("取得交易匹配信息失败!");
        }
    }

    /**
     * Match Transaction Info
     *
     * @param bean
     * @return Result the Matched Transaction Bean List
     * @throws BusinessException
     */
    public Result matchTransInfo(TransBean bean) throws BusinessException {
        try {
            return po.match(bean);
        } catch (PersistenceException e) {
            log.error("匹配交易信息失败!", e);
            throw new BusinessException("匹配交易信息失败!");
        }
    }

    /**
     * Match Transaction Info
     * @param bean
     * @param pageNo
     * @return Result the Matched Transaction Bean List
     * @throws BusinessException
     */
    public Result matchTransInfo(TransBean bean, int pageNo) throws BusinessException {
        try {
            // pageNo is 1-based, as computed by the action from the start offset.
            return po.match(bean, pageNo);
        } catch (PersistenceException e) {
            log.error("匹配交易信息失败!", e);
            throw new BusinessException("匹配交易信息失败!");
        }
    }

    /**
     * Search the Transaction Info
     *
     * @param bean
     * @return Result the Searched Transaction Bean List
     * @throws BusinessException
     */
    public Result queryTransInfo(TransBean bean) throws BusinessException {
        try {
            return po.query(bean);
        } catch (PersistenceException e) {
            log.error("查询交易信息失败!", e);
            throw new BusinessException("查询交易信息失败!");
        }
    }

    /**
     * Search the Transaction Info
     * @param bean
     * @param pageNo
     * @return Result the Searched Transaction Bean List
     * @throws BusinessException
     */
    public Result queryTransInfo(TransBean bean, int pageNo) throws BusinessException {
        try {
            return po.query(bean, pageNo);
        } catch (PersistenceException e) {
            log.error("查询交易信息失败!", e);
            throw new BusinessException("查询交易信息失败!");
        }
    }

    /**
     * 判断一个字符串是否为空或空格
     *
     * @param obj
     * @return true: 为空或空格 false: 不为空或空格
     */
    private boolean isNullOrEmpty(Object obj) {
        // Null counts as empty, and a collection is empty when it has no elements. Anything else
        // is empty when its trimmed string has length 0, so "  " is empty.
        if (obj == null) {
            return true;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj.toString().trim().length() == 0) {
            return true;
        }
        return false;
    }
    public void removeMatchTrans(Long instanceID) throws BusinessException {
        TransBean bean = new TransBean();
        bean.setInstanceID(instanceID);
        po.setForm(bean);
        // Deletes every row of this instance. A null instanceID produces "instanceid=null", which
        // matches no row.
        po.setWhereClause(" instanceid="+instanceID);
        try {
            po.delete();
        } catch (Exception e) {
            // Any failure of the delete is logged and reported as a BusinessException.
            log.error(e);
            throw new BusinessException("删除复核任务失败!");
        }
        
    }
}
