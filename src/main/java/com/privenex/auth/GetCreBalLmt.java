/*
 * Computes the credit a customer still has under one credit contract: the contract's credit line
 * minus the amounts already used. It reads the contract through a PortalPO and reads usage through
 * a SearchPO set to the "chdc.cfg.xml" data source. Which usage sums are taken depends on issublmt
 * and on the product code. Any exception returns zero.
 */
package com.privenex.auth;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.PortalPO;
import com.privenex.common.po.SearchPO;

import java.math.BigDecimal;

/**
 * 取可用的信用额度（综合额度或产品代码的对应的额度）
 * 参数：产品代码，客户号
 *
 */
public class GetCreBalLmt  {
    /**
     * 取可用的信用额度（综合额度或产品代码的对应的额度）
     * @param cust_id String 客户号
     * @param prdcode String 产品代码
     * @param contCreId String 授信合同编号
     * @return BigDecimal 可用的信用额度
     */
    public static BigDecimal getBallmt(String cust_id, String prdcode, String contCreId) {
        // retAmt stays zero until the final subtraction, so every failure path returns 0.
        BigDecimal retAmt = new BigDecimal("0");//返回可用的额度
        BigDecimal suml = new BigDecimal("0");
        BigDecimal curAmt = new BigDecimal("0");
        String start_date = "";
        String end_date = "";
        String sql = "";
        BigDecimal limitid = new BigDecimal("0");
        String issublmt = "";
        SearchPO chPo = new SearchPO();
        chPo.setDataSoure("chdc.cfg.xml");
        try {
            PortalPO po = new PortalPO();
            // A non-numeric prdcode throws here, before any SQL runs, and the method returns 0.
            // prdcode is concatenated unquoted below.
            new BigDecimal(prdcode);//产品代码须为数值
            cust_id = quote(cust_id);
            contCreId = quote(contCreId);
            // The CASE picks the product's limit from the detail table when issublmt is 7543, and
            // otherwise the contract's own creditline.
            sql = "select a.contid,a.cust_id,a.startdt ,a.enddt,a.limitid ,a.issublmt ,case a.issublmt when 7543 then b.limit else a.creditline end creditline from crt_contcredit a left outer join CRT_CONTCREDITDET b on a.contid=b.contid where a.contid='" + contCreId + "' and b.product=" + prdcode + "";
            BaseBean[] beans = po.query(sql);
            // With no contract row, suml is 0 and the dates and issublmt stay empty, so the
            // product-code branch runs with empty date bounds.
            if (beans.length == 0) {
                suml = new BigDecimal("0");
            } else {
                // Only the first returned row is used.
                suml = new BigDecimal(beans[0].get("creditline").toString());
                start_date = quote(beans[0].get("startdt").toString());
                end_date = quote(beans[0].get("enddt").toString());
                issublmt = beans[0].get("issublmt").toString();//综合额度是否分产品细分，7543-是
            }
            // In this branch, three kinds of usage are added into curAmt whatever the product code
            // is.
            if (issublmt.equals("7544")) { //没有分产品细分的综合额度，扣减授信期限内各项已用信用额度
                //获取授信期限内承兑的已用额度
                sql = "select sum(Amount) as amt from lnsacceptreg a where a.AccptStatus='1' and a.SIGNERID='" + cust_id + "' and a.SignDate<='" + end_date + "' and a.SignDate>='" + start_date + "'";
                beans = chPo.query(sql);
                if (beans.length == 0) {
                    curAmt = curAmt.add(new BigDecimal("0"));
                } else {
                    curAmt = curAmt.add(new BigDecimal(beans[0].get("amt").toString()));
                }


                //获取本期限内出账的银行表内贷款之和
                String contid = "";
                // Finds loan contracts of the listed types that paid out within the contract
                // dates. linkStr turns them into a quoted IN list, or "''" when there are none.
                sql = "select distinct a.contid from crt_contloan a,crt_voucher b where a.contid=b.contid and a.LOANCONTTYPE in (7642,7643)  and a.cust_id='" + cust_id + "' and b.paydt<='" + end_date + "' and b.paydt>='" + start_date + "'";
                BaseBean[] contBs = po.query(sql);
                contid = linkStr(contBs, "contid");
                // Sums current balances of accounts in the listed statuses whose contract number
                // is one of those contracts.
                sql = "select sum(b.CURRBAL) as amt from PUBACCNAMEVIEW a,lnsacctdyninfo b,lnsacctinfo c where a.INACCTNO=rtrim(b.ACCTNO) and a.CUSTOMID='" + cust_id + "' and b.ACCTSTAT in('01','02','03','04') and rtrim(b.ACCTNO)=rtrim(c.ACCTNO) and c.contractno in (" + contid + ") ";
                beans = chPo.query(sql);
                if (beans.length == 0) {
                    curAmt = curAmt.add(new BigDecimal("0"));
                } else {
                    curAmt = curAmt.add(new BigDecimal(beans[0].get("amt").toString()));
                }



                //获取外币资产业务的已用额度
                String chdctowfprdcode1 = "";
                    // This list is the product-code mappings below for products 5, 4, 3, 8 and 6
                    // combined.
                    chdctowfprdcode1 = "'3004101','3004001','3004002','3002005','3002105','3201001','3007001','3100001'";//3002005,3002105为代开信用证，内保外贷
                sql = "select sum(b.CURRBAL) as curamt from PUBACCNAMEVIEW a,lnsacctdyninfo b,lnsacctinfo c where a.INACCTNO=rtrim(b.ACCTNO) and a.CUSTOMID='" + cust_id + "' and b.ACCTSTAT in('01','02','03','04') and b.ACCTNO=c.ACCTNO and c.PRDCODE in (" + chdctowfprdcode1 + ")";
                beans = chPo.query(sql);
                if (beans.length == 0) {
                    curAmt = curAmt.add(new BigDecimal("0"));
                } else {
                    curAmt = curAmt.add(new BigDecimal(beans[0].get("curamt").toString()));
                }


            } else {
                //保理
                if (prdcode.equals("2")) {
                    // Product "2" counts only acceptances signed within the contract dates.
                    // Matching is by string, so "02" passes the numeric check but falls to the
                    // last branch.
                    sql = "select sum(Amount) as amt from lnsacceptreg a where a.AccptStatus='1' and a.SIGNERID='" + cust_id + "' and a.SignDate<='" + end_date + "' and a.SignDate>='" + start_date + "'";
                    beans = chPo.query(sql);
                    if (beans.length == 0) {
                        // In these branches curAmt is assigned rather than added, because each
                        // branch has a single usage source.
                        curAmt = new BigDecimal("0");
                    } else {
                        curAmt = new BigDecimal(beans[0].get("amt").toString());//授信起始与截止日期内已经发生的保理信用额度
                    }
                }//组合贷款
                else if (prdcode.equals("1")) {
                    String contid = "";
                    // Product "1" uses the same two-step loan-balance lookup as the branch above.
                    sql = "select distinct a.contid from crt_contloan a,crt_voucher b where a.contid=b.contid and a.LOANCONTTYPE in (7642,7643)  and a.cust_id='" + cust_id + "' and b.paydt<='" + end_date + "' and b.paydt>='" + start_date + "'";
                    BaseBean[] contBs = po.query(sql);
                    contid = linkStr(contBs, "contid");
                    sql = "select sum(b.CURRBAL) as amt from PUBACCNAMEVIEW a,lnsacctdyninfo b,lnsacctinfo c where a.INACCTNO=rtrim(b.ACCTNO) and a.CUSTOMID='" + cust_id + "' and b.ACCTSTAT in('01','02','03','04') and rtrim(b.ACCTNO)=rtrim(c.ACCTNO) and c.contractno in (" + contid + ") ";
                    beans = chPo.query(sql);
                    if (beans.length == 0) {
                        curAmt = new BigDecimal("0");
                    } else {
                        curAmt = new BigDecimal(beans[0].get("amt").toString());
                    }
                }
                //////wf3s-chdc产品转换
                else {
                    //外币资产业务
                    String chdctowfprdcode = "";
                    // Each product code maps to the account product codes whose balances count as
                    // its usage.
                    if (prdcode.equals("5")) {
                        chdctowfprdcode = "'3004101','3004001','3004002'";
                    } else if (prdcode.equals("4")) {
                        chdctowfprdcode = "'3002005','3002105'";//3002005,3002105为代开信用证,内保外贷
                    } else if (prdcode.equals("3")) {
                        chdctowfprdcode = "'3201001'";//佣金+融资
                    } else if (prdcode.equals("8")) {
                        chdctowfprdcode = "'3007001'";//福费廷
                    } else if (prdcode.equals("6")){
                        chdctowfprdcode = "'3100001'";//授信（押汇+贷款）
                    } else {
                        // An unmapped code becomes "''", which keeps the IN clause valid SQL.
                        chdctowfprdcode = "''";
                    }
                    sql = "select sum(b.CURRBAL) as curamt from PUBACCNAMEVIEW a,lnsacctdyninfo b,lnsacctinfo c where a.INACCTNO=rtrim(b.ACCTNO) and a.CUSTOMID='" + cust_id + "' and b.ACCTSTAT in('01','02','03','04') and b.ACCTNO=c.ACCTNO and c.PRDCODE in (" + chdctowfprdcode + ")";
                    beans = chPo.query(sql);
                    if (beans.length == 0) {
                        curAmt = new BigDecimal("0");
                    } else {
                        curAmt = new BigDecimal(beans[0].get("curamt").toString());
                    }
                }
            }
            // For example, a credit line of 1000 with 300 used gives 700. The result is negative
            // when usage exceeds the line.
            retAmt = suml.subtract(curAmt);
            return retAmt;

        } catch (Exception e) {
            return retAmt;
        }
    }//getBallmt


    /**
     * Builds a quoted, comma-separated list and drops the trailing comma, so values A1 and B2 give
     * "'A1','B2'". An empty array gives "''".
     */
    public static String linkStr(BaseBean[] baseBs, String getPara) {
        String retStr = "";
        if (baseBs.length == 0) {
            retStr = "''";
            return retStr;
        }
        for (int i = 0; i < baseBs.length; i++) {
            retStr += "'" + quote(baseBs[i].get(getPara).toString()) + "',";
        }
        retStr = retStr.substring(0, retStr.length() - 1);
        return retStr;
    }

    private static String quote(String value) {
        // Doubles single quotes, so ab'c becomes ab''c; null stays null.
        return value == null ? null : value.replace("'", "''");
    }


} // end class
