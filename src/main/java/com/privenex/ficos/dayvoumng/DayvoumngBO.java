/*
 * Undoes a finished review step of a workflow instance, and can also delete every row of an
 * instance. daymng_xfh reads the step's configured variables. When the step declares
 * _WF_DOUBLE_CHECK_FIELDS, it loads that step's saved spot data and builds a transaction-match
 * record from it. It then finds who handled the task before this step and deletes history tasks
 * except the steps to keep. It replaces the waiting task with one for that handler, prunes other
 * steps' spot data, sets the instance state and drops STEPTYPE 7 steps. Reads use their own
 * PersistentTool, while every write goes through the caller's persistentTool_update, which
 * receives no commit or rollback here.
 */
package com.privenex.ficos.dayvoumng;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.ficos.quickcheck.TransBean;
import com.privenex.ficos.quickcheck.TransMatchPO;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import com.privenex.engine.execute.WFConst;

public class DayvoumngBO  extends ESSBO{
	private static Logger log = Logger.getLogger(DayvoumngBO.class);
	private static final long serialVersionUID = -1237383053048102920L;

	/**
	 * 报销复核任务，销毁流程
	 * @param instanceid 流程实例号
	 * @param stepid 执行的步骤
	 * @param version 流程版本
	 * @param orgid 执行的机构号
	 * @param operid 执行的操作员号
	 * @param persistentTool_update 持久层封装类
	 * @param VOU_OVER_FH_STEP 保留历史任务的步骤号
	 * @throws SQLException 
	 */
	public void daymng_xfh(String instanceid,
			String stepid,
			String version,
			String orgid,
			String operid,
			PersistentTool persistentTool_update,
			String VOU_OVER_FH_STEP) throws SQLException{
		
		// Only used for queries; all changes below go through persistentTool_update.
		PersistentTool persistentTool_search = PersistentTool.getInstance("resources/workflow.cfg.xml", false);	
		
		try {
			// A non-numeric instanceid throws NumberFormatException here, which the last catch
			// wraps. The parsed id is put into the SQL unquoted, while step ids go through quote.
			long instId = Long.parseLong(instanceid);
			List listVariable = FlowXMLCache.getInstance().getVariables(version, stepid);

			PageRoll pr = new PageRoll();
			if (listVariable != null && listVariable.size() > 0) {
				for(int i = 0;i<listVariable.size();i++){
					Element listElement = (Element) listVariable.get(i);
					String varName = listElement.getChildText("variablename");
					String varValue = listElement.getChildText("variablevalue");
					// Only this variable leads to a match record; if the list held it twice, two
					// records would be added.
					if("_WF_DOUBLE_CHECK_FIELDS".equals(varName)){
						DataPool pool = null;
						//获得该步骤的spotdata
						pr.setSql("SELECT SPOTDATA,SPOTUSER FROM FLW_SPOTDATA WHERE INSTANCEID=" + instId + " AND FLOWSTEP=" + quote(stepid));
						// Only the first returned row is used; with no rows nothing is added and
						// the method carries on.
						BaseBean[] basebean = persistentTool_search.query(pr);
						if (basebean.length > 0) {
							if (basebean[0].get("SPOTDATA") == null) {
								System.out.println("nulllll");
							}
							System.out.println("---------------" + basebean[0].get("SPOTDATA"));
							//---DataPool(bean)---
							pool = (DataPool) basebean[0].get("SPOTDATA");
							
							TransMatchPO po = addQuickTask_forXFH(pool,instanceid,orgid);
							persistentTool_update.add(po.getBaseBean(),true);
						} else {
							System.out.println("WFSQL.selectSpotregister ,rs is null.");
						}
					}
				}
			}

			//获取该流程销复核的上一节点
			String historytask_search1 = "select BELONG_TO from (select BELONG_TO from flw_historytask where instanceid = " + instId + " and taskno<(select min(taskno) from flw_historytask where instanceid = " + instId + " and flowstep = " + quote(stepid) + ") order by TASKNO desc) where ROWNUM = 1";
			// Picks BELONG_TO of the newest history task numbered below this step's first task.
			// For tasks 10 (A), 11 (B) and 12 at stepid, min is 12 and the result is B.
			pr.setSql(historytask_search1);
			String sumbit_oper = "";
			BaseBean[] basebean_belong = persistentTool_search.query(pr);
			// With no earlier task sumbit_oper stays "", so the fallback below assigns operid.
			if(basebean_belong.length>0){
				sumbit_oper  =   (String) basebean_belong[0].get("BELONG_TO");
			}

			//WF_HISTORYTASK
			//删除流程的历史节点，操作员任务
			String  historytask_delete = "delete from flw_historytask where instanceid = " +instId; 
			// VOU_OVER_FH_STEP is one step id or a comma list, and its steps' history survives.
			// For example "S1, 'S2'" becomes "'S1','S2'". A null value throws
			// NullPointerException.
			if(VOU_OVER_FH_STEP.indexOf(",")>=0){
				historytask_delete = historytask_delete + " and flowstep not in (" + quoteList(VOU_OVER_FH_STEP) + ")";
			}else{
				historytask_delete = historytask_delete + " and flowstep not in (" + quote(VOU_OVER_FH_STEP) + ")";
			}
			persistentTool_update.execute(historytask_delete, true);
			
			//WAITTASK
			//删除当前流程的待办任务
			String waittask_delete = "delete from flw_waittask where instanceid = " + instId;
			
			// The replacement task is filled in here but inserted only after the delete runs, so
			// the delete cannot remove it.
			BaseBean basebean_waittask = new BaseBean();
			basebean_waittask.setTableName("FLW_WAITTASK");
			basebean_waittask.put("TASKNO", new Integer(KeyGen.getKey("FLW_WAITTASK",3)));
			// Parsed as int, unlike instId. An id that fits a long but exceeds Integer.MAX_VALUE
			// throws here and is wrapped.
			basebean_waittask.put("INSTANCEID",new Integer(instanceid));
			basebean_waittask.put("FLOWSTEP",stepid);
			basebean_waittask.put("STATUS",new Integer(WFConst.TASK_WAIT));
			basebean_waittask.put("BELONG_TO",operid);

			// Logs the raw lookup result before the fallback; the second log shows the final
			// performer.
			WorkflowLog.userWrite("销复核---PERFORMER---:"+ sumbit_oper);
			//未找到上一节点的操作员时，由当前操作员执行
			if(sumbit_oper == null){
				sumbit_oper = operid; 
			}else if(sumbit_oper.equals("")){
				sumbit_oper = operid; 
			}
			WorkflowLog.userWrite("销复核---PERFORMER---:"+ sumbit_oper);
			basebean_waittask.put("PERFORMER",sumbit_oper);
			

			basebean_waittask.put("TRANSFERID",operid);
			basebean_waittask.put("TASKMODEL",new Integer(215));
			basebean_waittask.put("CREATE_DATE",Datelet.getCurrentDate());
			basebean_waittask.put("CREATE_TIME",Datelet.getCurrentTime());
			basebean_waittask.put("ACCEPTE_DATE",Datelet.getCurrentDate());
			basebean_waittask.put("ACCEPTE_TIME",Datelet.getCurrentTime());
			basebean_waittask.put("ACTIVATION_DATE",Datelet.getCurrentDate());
			basebean_waittask.put("ACTIVATION_TIME",Datelet.getCurrentTime());
			basebean_waittask.put("HASTENNUM",new Integer(0));
			basebean_waittask.put("HASTENDATE01",Datelet.getCurrentDate());
			basebean_waittask.put("HASTENTIME01",Datelet.getCurrentTime());
			basebean_waittask.put("HASTENDATE02",Datelet.getCurrentDate());
			basebean_waittask.put("HASTENTIME02",Datelet.getCurrentTime());
			basebean_waittask.put("BELONG_ORG",orgid);
			
			// Deletes every waiting task of the instance first, so only the new task remains.
			persistentTool_update.execute(waittask_delete, true);
			persistentTool_update.add(basebean_waittask, true);


			//SPOTDATA
			//删除当前步骤以外其他spotdata
			String spotdata_delete = "delete from flw_spotdata where instanceid = " + instId + " and flowstep <> " + quote(stepid);
			System.out.println("---VOU_OVER_FH_STEP----is--:"+ VOU_OVER_FH_STEP);
			System.out.println("---spotdata_delete----is--:"+ spotdata_delete);
			persistentTool_update.execute(spotdata_delete, true);
			
			//INSTANCE
			String update_flowstatus = "update flw_instance set inststate = 191 where instanceid = " + instId;
			persistentTool_update.execute(update_flowstatus, true);
			
			//INSTSTEP
			//删除当前流程STEPTYPE为7的步骤
			String delete_flowstep_end = "delete from flw_inststep where instanceid = " + instId + " and STEPTYPE = 7";
			persistentTool_update.execute(delete_flowstep_end, true);	
		} catch (IOException e) {
			e.printStackTrace();
			throw  new EngineBaseRuntimeException("销复核错误--" + e.getMessage());
		} catch (JDOMException e) {
			e.printStackTrace();
			throw  new EngineBaseRuntimeException("销复核错误--" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw  new EngineBaseRuntimeException("销复核错误--" + e.getMessage());
		}
	}
	
	/**
	 * 根据双敲复核字段配置生成复核任务
	 * @param pool
	 * @param instanceid
	 * @param orgid
	 * @return
	 */
	private TransMatchPO  addQuickTask_forXFH(DataPool pool,String instanceid,String orgid)
	{
		// The value is a comma list of pool keys in fixed order: pay account, pay bank account,
		// receive account, receive bank account, amount, value date, bill no, contract no, form
		// no.
		String doubleCheckFields=pool.getString("_WF_DOUBLE_CHECK_FIELDS");
		if(doubleCheckFields==null){
	    	doubleCheckFields="";
	    }
		
		String checkFields[] = doubleCheckFields.split(",");
		// Entries past the ninth are ignored. String.split drops trailing empty items, so
		// "a,b,c,d,e,f,g,h," gives 8 and throws. A null setting becomes "", which yields one item
		// and also throws.
		if(checkFields.length < 9){
			throw new EngineBaseRuntimeException("双敲复核参数配置错误");
		}
		String instanceID = instanceid;
		String orgID = orgid;
		String payAccountNo = checkFields[0];
		String payBankAccountNo = checkFields[1];
		String receiveAccountNo = checkFields[2];
		String receiveBankAccountNo = checkFields[3];
		String amount = checkFields[4];
		String valueDate = checkFields[5];
		String billNo = checkFields[6];
		String contractNo = checkFields[7];
		String formNo = checkFields[8];
		
		// A blank key means the field is not configured; it stays blank and null2Space turns it
		// into "". Otherwise the key is replaced by the pool value, and a missing key gives null,
		// later "". Form no is converted with toString, while the others are cast and need String
		// values.
		if(!isNullOrSpace(contractNo)) contractNo = (String) pool.get(contractNo);
		if(!isNullOrSpace(formNo)) formNo  = null2Space(pool.get(formNo));
		if(!isNullOrSpace(payAccountNo)) payAccountNo = (String) pool.get(payAccountNo);
		if(!isNullOrSpace(payBankAccountNo)) payBankAccountNo = (String) pool.get(payBankAccountNo);
		if(!isNullOrSpace(receiveAccountNo)) receiveAccountNo = (String) pool.get(receiveAccountNo);
		if(!isNullOrSpace(receiveBankAccountNo)) receiveBankAccountNo = (String) pool.get(receiveBankAccountNo);
		if(!isNullOrSpace(amount)) amount = (String) pool.get(amount);
		if(!isNullOrSpace(valueDate)) valueDate = (String) pool.get(valueDate);
		if(!isNullOrSpace(billNo)) billNo = (String) pool.get(billNo);
		
		TransBean bean = new TransBean();
		// The match record id comes from KeyGen under "trans_match".
		Long id = new Long(KeyGen.getKey("trans_match"));
		bean.setId(id);
    	// Throws NumberFormatException for a non-numeric instance id.
    	bean.setInstanceID(new Long(instanceID));
    	bean.setOrgID(orgID);
    	bean.setContractNo(null2Space(contractNo));
    	bean.setFormNo(null2Space(formNo));
    	bean.setPayAccountNo(null2Space(payAccountNo));
    	bean.setPayBankAccountNo(null2Space(payBankAccountNo));
    	bean.setReceiveAccountNo(null2Space(receiveAccountNo));
    	bean.setReceiveBankAccountNo(null2Space(receiveBankAccountNo));
    	bean.setAmount(null2Space(amount));
    	bean.setValueDate(null2Space(valueDate));
    	bean.setBillNo(null2Space(billNo));
		
		TransMatchPO po = new TransMatchPO();	    	
    	po.setForm(bean);
		return po;
	}
	
	/**
	 * 判断是否为空或者空格
	 * @param obj
	 * @return
	 */
	private boolean isNullOrSpace(Object obj){
		if(obj==null) return true;
		// Uses toString, so any object whose text is only whitespace counts as empty.
		if(obj.toString().trim().length()==0) return true;
		return false;
	}
	
	/**
	 * 不为空，返回去除首尾空格的字符串
	 * 如果为空，返回空字符串
	 * @param obj
	 * @return
	 */
	private String null2Space(Object obj){
		if(obj==null) return "";
		// Trimming means "  12.5 " is stored as "12.5".
		return obj.toString().trim();
	}
	
	private static String quote(String value){
		// Doubles embedded quotes: O'Brien becomes 'O''Brien'. A null value throws
		// NullPointerException.
		return "'" + value.replaceAll("'", "''") + "'";
	}
	
	private static String quoteList(String values){
		String[] items = values.split(",");
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < items.length; i++){
			// Each item is trimmed and loses one pair of surrounding quotes so it is not quoted
			// twice. " 'B' " becomes 'B', and an empty item becomes ''.
			String item = items[i].trim();
			if(item.length() >= 2 && item.startsWith("'") && item.endsWith("'")){
				item = item.substring(1, item.length() - 1);
			}
			if(sb.length() > 0) sb.append(",");
			sb.append(quote(item));
		}
		return sb.toString();
	}
	
	/**
	 * Deletes every workflow row of the instance. FLW_CURRENCY rows are deleted only when
	 * is_flowVScurrency is "y". Any failure rolls back all the deletes, and the exception is
	 * passed to the caller.
	 */
	public void remove_workflow(String instanceid) throws Exception {
		String whereClause = "";
		PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);

		// Here the id goes into the SQL as a quoted string literal.
		String delete_waittask = "delete FLW_WAITTASK where INSTANCEID = " + quote(instanceid);
		String delete_inststep = "delete FLW_INSTSTEP where INSTANCEID = " + quote(instanceid);
		String delete_instance = "delete FLW_INSTANCE where INSTANCEID = " + quote(instanceid);
		String delete_FLW_CURRENCY = "delete FLW_CURRENCY where INSTANCEID = " + quote(instanceid);
		String delete_historyinstance = "delete FLW_HISTORYTASK where INSTANCEID = " + quote(instanceid);
		String delete_spotdate = "delete FLW_SPOTDATA where INSTANCEID = " + quote(instanceid);
		String delete_voumng = "delete B_WF_VOUMNG where INSTANCEID = " + quote(instanceid);
		try{
			// The six deletes run in this order, and any failure stops the rest and goes to the
			// catch.
			persistentTool.execute(delete_waittask, true);
			persistentTool.execute(delete_instance, true);
			persistentTool.execute(delete_inststep, true);
			persistentTool.execute(delete_historyinstance, true);
			persistentTool.execute(delete_spotdate, true);
			persistentTool.execute(delete_voumng, true);

			// If the property read yields null, equals throws, which also ends in rollback.
			if (ReadProperties.getString("is_flowVScurrency").equals("y")) {
				persistentTool.execute(delete_FLW_CURRENCY, true);
			}
			// confirm and commit are static calls, not calls on this persistentTool instance.
			PersistentTool.confirm();
			PersistentTool.commit();
		}catch(Exception e){
			// Rolls back the deletes, then rethrows the original exception unchanged.
			PersistentTool.rollback();
			throw e;
		}
	}
}
