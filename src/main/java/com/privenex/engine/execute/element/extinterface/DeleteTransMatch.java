/*
 * Turns the variables of the current workflow step into database work for one flow instance,
 * working from values in the context's DataPool. Most statements are not run here: each is wrapped
 * in a ControlAdapter and added to the context's SQL cache. Row counts, TRANNO lookups and
 * calling-instance lookups do run at once through PersistentTool, and their results pick which
 * statement is queued. process is the only entry point. It first handles B_WF_VOUMNG rows
 * according to _WF_DAYVOUMNG_STEP, then either adds or deletes a trans match record depending on
 * whether _WF_DOUBLE_CHECK_FIELDS is present.
 */
package com.privenex.engine.execute.element.extinterface;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.common.util.sequence.SequenceUtil;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.main.MainContext;
import com.privenex.ficos.quickcheck.TransBean;
import com.privenex.ficos.quickcheck.TransMatchPO;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Workflow extension step; keeps no state between calls apart from the static date format.
 */
public class DeleteTransMatch implements ExtProcess {
	 private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", new DateFormatSymbols(Locale.CHINESE));
	/**
	 * The pool keys _VS, _ST and _IS hold the version, step and instance ids used throughout. The
	 * voucher branch runs only when the step declares one of the two voucher variables. After
	 * that, exactly one of addQuickTask or removeQuickTrask runs, unless an earlier branch throws.
	 */
	public void process(MainContext workflowContext) throws EngineBaseRuntimeException {
		DataPool pool = workflowContext.getDatapool();
		String versionID=pool.getString("_VS");
	 	String stepid = pool.getString("_ST");
	 	boolean flag = false;
	 	boolean check_trans_flag = false;
	 	String _WF_TRANSACTION_CHECK = "";
	 	try {
	 		// Step variables come from the cached flow definition. Any failure while reading them
	 		// is printed and swallowed, which leaves flag as it was.
	 		List listVariable = FlowXMLCache.getInstance().getVariables(versionID, stepid); 
	 		if(listVariable != null) {			
	 			if(listVariable.size() > 0) {
	 				for(int i = 0; i < listVariable.size(); i++){
	 					Element listElement = (Element) listVariable.get(i);
	 					String varName = listElement.getChildText("variablename");
	 					String varValue = listElement.getChildText("variablevalue");
	 					// Only the declared variable name matters here; the value is read later
	 					// from the pool, not from the definition.
	 					if("_WF_DAYVOUMNG_FIELDS".equals(varName)||"_WF_DAYVOUMNG_STEP".equals(varName)){
	 						flag = true;
	 					}
	 				}
	 			}			
	 		}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		 // The step codes compared below are distinct strings, so at most one branch runs for a
		 // given step.
		 if(flag){
			 String VOUMNG_STEP = pool.getString("_WF_DAYVOUMNG_STEP");
			   // A missing step value becomes an empty string so the equals calls below cannot
			   // throw; an empty step matches no branch.
			   if(VOUMNG_STEP == null) VOUMNG_STEP= "";
			   // These eight codes run only when the pool holds _WF_DAYVOUMNG_FIELDS. For example,
			   // FH with no fields in the pool queues nothing.
			   if(pool.containsKey("_WF_DAYVOUMNG_FIELDS")){
			    if(VOUMNG_STEP.equals("WYJB")){
			     addDayVouMngTask_forWYJB(workflowContext);
			    }
			    if(VOUMNG_STEP.equals("WYFH")){
			     updateDayVouMngTask_forCN(workflowContext,"WYFH");
			    }
			    if(VOUMNG_STEP.equals("FH")){
			     addDayVouMngTask(workflowContext,"GT");
			    }
			    if(VOUMNG_STEP.equals("QYFH")){
			     addDayVouMngTask(workflowContext,"QY");
			    }
			    if(VOUMNG_STEP.equals("CN")){
			     updateDayVouMngTask_forCN(workflowContext,"GT");
			    }
			    if(VOUMNG_STEP.equals("QYZG")){
			     updateDayVouMngTask_forCN(workflowContext,"QY");
			    }
			    if(VOUMNG_STEP.equals("DY")){
			     updateDayVouMngTask_forDY(workflowContext,"GT");
			    }
			    if(VOUMNG_STEP.equals("QYTZ")){
			     updateDayVouMngTask_forDY(workflowContext,"QY");
			    }
			    }
			   
			    // XG and QYXG sit outside the containsKey check, so they update status even when
			    // the pool has no _WF_DAYVOUMNG_FIELDS.
			    if(VOUMNG_STEP.equals("XG")){
			     updateDayVouMngTask_forXG(workflowContext,"GT");
			    }
			    if(VOUMNG_STEP.equals("QYXG")){
			     updateDayVouMngTask_forXG(workflowContext,"QY");
			    }
		 }
		// Presence of the key alone decides; an empty value still goes to addQuickTask, which then
		// throws.
		if (pool.containsKey("_WF_DOUBLE_CHECK_FIELDS")) {
			addQuickTask(workflowContext);
		} else {
			removeQuickTrask(workflowContext);
		}						
	}

	/**
	 * Each of the first nine comma-separated entries, plus an optional tenth for tsmode, names a
	 * pool key. A blank entry leaves that field blank. The resolved values are trimmed into a
	 * TransBean, which is queued for insert.
	 */
	private void addQuickTask(MainContext workflowContext) {
		DataPool pool = workflowContext.getDatapool();
		String doubleCheckFields = pool.getString("_WF_DOUBLE_CHECK_FIELDS");
		if (doubleCheckFields == null)
			doubleCheckFields = "";
		// An empty string splits to one element, so a missing key fails the length check below.
		String[] checkFields = doubleCheckFields.split(",");

		// Java's split drops trailing empty entries. For example, "a,b,c,d,e,f,g,h," gives 8
		// entries and throws, even though it has nine commas' worth of positions.
		if (checkFields.length < 9) {
			throw new EngineBaseRuntimeException("双敲复核参数配置错误");
		}
		String instanceID = workflowContext.getDatapool().getString(
				"_IS");
		String orgID = workflowContext.getUser().getOrgID();
		String tsmode = null;
		// Position 9 is optional; with exactly nine entries tsmode stays null and is stored as an
		// empty string.
		if (checkFields.length > 9) {
			tsmode = checkFields[9];
		}

		String payAccountNo = checkFields[0];
		String payBankAccountNo = checkFields[1];
		String receiveAccountNo = checkFields[2];
		String receiveBankAccountNo = checkFields[3];
		String amount = checkFields[4];

		String valueDate = checkFields[5];
		String billNo = checkFields[6];
		String contractNo = checkFields[7];
		String formNo = checkFields[8];

		// A non-blank entry is replaced by the pool value it names. A key that is absent from the
		// pool yields null, which null2Space later stores as an empty string.
		if (!isNullOrSpace(contractNo)) {
			contractNo = (String) pool.get(contractNo);
		}
		if (!isNullOrSpace(formNo)) {
			// formNo goes through null2Space rather than a String cast, so a non-String pool value
			// is accepted and turned into its trimmed text.
			formNo = null2Space(pool.get(formNo));
		}

		if (!isNullOrSpace(payAccountNo)) {
			payAccountNo = (String) pool.get(payAccountNo);
		}

		if (!isNullOrSpace(payBankAccountNo)) {
			payBankAccountNo = (String) pool.get(payBankAccountNo);
		}

		if (!isNullOrSpace(receiveAccountNo)) {
			receiveAccountNo = (String) pool.get(receiveAccountNo);
		}

		if (!isNullOrSpace(receiveBankAccountNo)) {
			receiveBankAccountNo = (String) pool.get(receiveBankAccountNo);
		}

		if (!isNullOrSpace(amount)) {
			amount = (String) pool.get(amount);
		}

		if (!isNullOrSpace(valueDate)) {
			valueDate = (String) pool.get(valueDate);
		}

		if (!isNullOrSpace(billNo)) {
			billNo = (String) pool.get(billNo);
		}

		if (!isNullOrSpace(tsmode)) {
			tsmode = (String) pool.get(tsmode);
		}

		TransBean bean = new TransBean();

		// The primary key is taken from the key generator under the name trans_match, not from the
		// database.
		Long id = new Long(KeyGen.getKey("trans_match"));
		bean.setId(id);
		// The instance id must parse as a long; a non-numeric _IS throws NumberFormatException
		// here.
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

		bean.setTsmode(null2Space(tsmode));

		// The persistent object is queued as an ADDCONTROL with an empty SQL string, so the insert
		// is driven by the bean rather than by SQL text.
		TransMatchPO po = new TransMatchPO();
		po.setForm(bean);

		// Queued inside a transaction, alongside any voucher statements queued earlier in process.
		ControlAdapter contAdapter = new ControlAdapter();
		contAdapter.setControlType(PersistentTool.ADDCONTROL);
		contAdapter.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter.setCurBean(po.getBaseBean());
		contAdapter.setSql("");
		contAdapter.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter);
	}

	/**
	 * Queues a DELETECONTROL on the trans match table for every row whose INSTANCEID equals this
	 * instance.
	 */
	private void removeQuickTrask(MainContext workflowContext) {
		String instanceID = workflowContext.getDatapool().getString(
				"_IS");
		TransMatchPO transMatchPO = new TransMatchPO();
		BaseBean basebean = new BaseBean();
		basebean.setTableName(transMatchPO.getTableName());
		// The instance id is placed unquoted into the where clause, so it is read as a number.
		basebean.setWhereClause("INSTANCEID=" + instanceID);
		ControlAdapter contAdapter = new ControlAdapter();
		contAdapter.setControlType(PersistentTool.DELETECONTROL);
		contAdapter.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter.setCurBean(basebean);
		contAdapter.setSql("");
		contAdapter.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter);
	}
	/**
	 * Handles the FH (source GT) and QYFH (source QY) steps. It counts this instance's B_WF_VOUMNG
	 * rows right away, then queues an insert if there are none or an update otherwise.
	 */
	private void addDayVouMngTask(MainContext workflowContext,String source) {
		DataPool pool = workflowContext.getDatapool();
		String doubleCheckFields = pool.getString("_WF_DAYVOUMNG_FIELDS");
		if (doubleCheckFields == null)
			doubleCheckFields = "";
		// Expected format is "COL1,COL2;val1,val2": column names before the semicolon, value specs
		// after it.
		String[] checkFields = doubleCheckFields.split(";");
		
		if (checkFields.length != 2) {
			throw new EngineBaseRuntimeException("当日凭证信息录入错误");
		}
		// Columns and values pair by position, so the two lists must have the same length.
		String[] column_key = checkFields[0].split(",");
		String[] value_key = checkFields[1].split(",");
		if(column_key.length!=value_key.length){
			throw new EngineBaseRuntimeException("当日凭证信息录入错误");
		}
		
		// GT sets TRANSTATUS 1 and QY sets 11. Any other source leaves the value empty in the SQL.
		String transtatus = "";
		if(source.equals("GT")){
			transtatus="1";
		}
		if(source.equals("QY")){
			transtatus="11";
		}
		
		String instanceID = workflowContext.getDatapool().getString("_IS");
		String versionID = workflowContext.getDatapool().getString("_VS");
		String stepid = workflowContext.getDatapool().getString("_ST");
		String ccy = escapeSql(String.valueOf(workflowContext.getUser().getCurrency()));
		String teller = workflowContext.getUser().getOperID();
		String orgid = workflowContext.getUser().getOrgID().trim();
		
		// This count query runs immediately, unlike the statements queued in the SQL cache.
		PersistentTool tool = PersistentTool.getInstance(
				  "resources/workflow.cfg.xml", false);
		PageRoll roll = new PageRoll();
		String search_sql = "select count(*) as num from B_WF_VOUMNG where INSTANCEID = "+instanceID;
		roll.setSql(search_sql);
		BaseBean[] day_voumng_num = null;
		String execute_sql = "";
		try {
			day_voumng_num = tool.query(roll);
			// The count is compared as text, so only an exact "0" leads to an insert.
			if(day_voumng_num[0].get("num").toString().equals("0")){
				String column = checkFields[0];
				// This is a case-insensitive substring test. A column list with no tranno gets a
				// TRANNO generated here; otherwise the caller's own value supplies it.
				if(checkFields[0].toLowerCase().indexOf("tranno")<0){
					HashMap hs = new HashMap();	
            		hs.put("p1",orgid);
            		// Sequence parameters are the trimmed org id and the current date string with
            		// hyphens removed.
            		hs.put("p2", Datelet.getCurrentDateString().replaceAll("-", ""));
            		String TRANNO = SequenceUtil.next("zbbh", hs).toString();
            		execute_sql = "insert into B_WF_VOUMNG (TRANNO,INSTANCEID,TRANSTATUS,CCY,TELLER,SUBMITDATE,ISREG,FLOWSTEP,VERSIONID,"+column+") values ('"+TRANNO+"',"+instanceID+","+transtatus+",'"+ccy+"','"+teller+"','"+Datelet.getCurrentDateString()+"',0,'"+stepid+"',"+versionID+","+insertValues(pool,value_key,column_key)+")";
				}
				else{
				execute_sql = "insert into B_WF_VOUMNG (INSTANCEID,TRANSTATUS,CCY,TELLER,SUBMITDATE,ISREG,FLOWSTEP,VERSIONID,"+column+") values ("+instanceID+","+transtatus+",'"+ccy+"','"+teller+"','"+Datelet.getCurrentDateString()+"',0,'"+stepid+"',"+versionID+","+insertValues(pool,value_key,column_key)+")";
				}
			}
			else{
				// For an existing row, only TRANSTATUS, FLOWSTEP and the listed columns change;
				// CCY, TELLER and SUBMITDATE keep their first values.
				execute_sql = "update B_WF_VOUMNG set TRANSTATUS = "+transtatus+",FLOWSTEP = '"+stepid+"'," +updateValues(pool,value_key,column_key)+" where instanceid = "+ instanceID;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new EngineBaseRuntimeException("当日凭证信息录入错误");
		}
		ControlAdapter contAdapter = new ControlAdapter();
		contAdapter.setControlType(PersistentTool.EXECUTECONTROL);
		contAdapter.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter.setSql(execute_sql);
		contAdapter.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter);
	}

	/**
	 * Handles the WYJB step with a fixed TRANSTATUS of 1. The column list must include tranno. Two
	 * statements are queued: one marks other instances sharing that TRANNO, and one inserts or
	 * updates this instance's row.
	 */
	private void addDayVouMngTask_forWYJB(MainContext workflowContext) {
		DataPool pool = workflowContext.getDatapool();
		String doubleCheckFields = pool.getString("_WF_DAYVOUMNG_FIELDS");
		if (doubleCheckFields == null)
			doubleCheckFields = "";
		String[] checkFields = doubleCheckFields.split(";");
		String execute_sql_forZLC = "";
		
		if (checkFields.length != 2) {
			throw new EngineBaseRuntimeException("当日凭证信息录入错误");
		}
		String[] column_key = checkFields[0].split(",");
		String[] value_key = checkFields[1].split(",");
		if(column_key.length!=value_key.length){
			throw new EngineBaseRuntimeException("当日凭证信息录入错误");
		}
		
		String transtatus = "";
		// Unlike addDayVouMngTask, there is no GT/QY choice here.
		transtatus="1";
		
		String instanceID = workflowContext.getDatapool().getString("_IS");
		String versionID = workflowContext.getDatapool().getString("_VS");
		String stepid = workflowContext.getDatapool().getString("_ST");
		String ccy = escapeSql(String.valueOf(workflowContext.getUser().getCurrency()));
		String teller = workflowContext.getUser().getOperID();
		String orgid = workflowContext.getUser().getOrgID().trim();
		
		// This is a substring test. With no tranno, the step throws before any query runs.
		if(checkFields[0].toLowerCase().indexOf("tranno")<0){
			throw new EngineBaseRuntimeException("交易编号不能为空!");
		}else {
			String[] column_temp_name = checkFields[0].toLowerCase().split(",");
			int tranno_index = 0;
			// The last column exactly equal to tranno wins. If only a longer name such as trannox
			// matched above, the index stays 0.
			for(int i=0;i<column_temp_name.length;i++){
				if(column_temp_name[i].equals("tranno")) tranno_index = i;
			}
			String old_tranno = "";
			// a leading "=" marks a literal value rather than a pool key
			if(value_key[tranno_index].startsWith("=")){
				old_tranno = value_key[tranno_index].substring(1);
			}else {
				old_tranno = escapeSql(null2null((String) pool.get(value_key[tranno_index])));
			}
		    // Rows with the same TRANNO in other instances and VOUSOURCE 2 get TRANSTATUS 13. For
		    // example, columns "TRANNO,NAME" with values "=T1,nm" target TRANNO 'T1'.
		    execute_sql_forZLC = "update B_WF_VOUMNG set TRANSTATUS = 13 where TRANNO = '"+old_tranno+"' and instanceid <> "+instanceID+" and VOUSOURCE = 2";	
		}
		
		PersistentTool tool = PersistentTool.getInstance(
				  "resources/workflow.cfg.xml", false);
		PageRoll roll = new PageRoll();
		String search_sql = "select count(*) as num from B_WF_VOUMNG where INSTANCEID = "+instanceID;
		roll.setSql(search_sql);
		BaseBean[] day_voumng_num = null;
		String execute_sql = "";
		try {
			day_voumng_num = tool.query(roll);
			if(day_voumng_num[0].get("num").toString().equals("0")){
				String column = checkFields[0];
				execute_sql = "insert into B_WF_VOUMNG (INSTANCEID,TRANSTATUS,CCY,TELLER,SUBMITDATE,ISREG,FLOWSTEP,VERSIONID,"+column+") values ("+instanceID+","+transtatus+",'"+ccy+"','"+teller+"','"+Datelet.getCurrentDateString()+"',0,'"+stepid+"',"+versionID+","+insertValues(pool,value_key,column_key)+")";
			}
			else{
				execute_sql = "update B_WF_VOUMNG set TRANSTATUS = "+transtatus+",FLOWSTEP = '"+stepid+"'," +updateValues(pool,value_key,column_key)+" where instanceid = "+ instanceID;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new EngineBaseRuntimeException("当日凭证信息录入错误");
		}
		// The status-13 update is added first, so it comes before this instance's insert or update
		// in the cache.
		ControlAdapter contAdapter_forZLC = new ControlAdapter();
		contAdapter_forZLC.setControlType(PersistentTool.EXECUTECONTROL);
		contAdapter_forZLC.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter_forZLC.setSql(execute_sql_forZLC);
		contAdapter_forZLC.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter_forZLC);		
		
		ControlAdapter contAdapter = new ControlAdapter();
		contAdapter.setControlType(PersistentTool.EXECUTECONTROL);
		contAdapter.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter.setSql(execute_sql);
		contAdapter.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter);
	}	
	
	
	/**
	 * Handles XG (source GT sets 4) and QYXG (source QY sets 14). It queues a plain status and
	 * FLOWSTEP update, with no column values from the pool.
	 */
	private void updateDayVouMngTask_forXG(MainContext workflowContext,String source) {
		String instanceID = workflowContext.getDatapool().getString("_IS");
		String stepid = workflowContext.getDatapool().getString("_ST");
		String transtatus = "";
		if(source.equals("GT")){
		 transtatus="4";
		}
		if(source.equals("QY")){
		 transtatus="14";
		}
		String update_sql = "update B_WF_VOUMNG set TRANSTATUS = "+transtatus+",FLOWSTEP='"+stepid+"' where instanceid = "+instanceID;
		
		ControlAdapter contAdapter = new ControlAdapter();
		contAdapter.setControlType(PersistentTool.EXECUTECONTROL);
		contAdapter.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter.setSql(update_sql);
		contAdapter.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter);	
	}
	/**
	 * Handles CN (GT sets 2), QYZG (QY sets 12) and WYFH (sets 1). An empty _WF_DAYVOUMNG_FIELDS
	 * updates only TRANSTATUS; otherwise FLOWSTEP and the listed columns are updated too.
	 */
	private void updateDayVouMngTask_forCN(MainContext workflowContext,String source) {
		String instanceID = workflowContext.getDatapool().getString("_IS");
		DataPool pool = workflowContext.getDatapool();
		String stepid = workflowContext.getDatapool().getString("_ST");
		String doubleCheckFields = pool.getString("_WF_DAYVOUMNG_FIELDS");
		String transtatus = "";
		if(source.equals("GT")){
			 transtatus="2";
			}
		if(source.equals("QY")){
			 transtatus="12";
			 // Only QY reads this instance's current TRANNO, and it does so immediately, before
			 // any statement queued in this call has run.
			 PersistentTool tool = PersistentTool.getInstance(
					  "resources/workflow.cfg.xml", false);
			 PageRoll roll = new PageRoll();
			 String select_tranno = "select tranno from B_WF_VOUMNG where instanceid = "+instanceID;
			 roll.setSql(select_tranno);
			 BaseBean[] day_voumng_num = null;
			 try {
				day_voumng_num = tool.query(roll);
				// With no row for this instance, nothing is deleted. A lookup failure is printed
				// and the status update still proceeds.
				if(day_voumng_num!=null&&day_voumng_num.length>0){
					String old_tranno = (String)day_voumng_num[0].get("tranno");
					// Removes rows in other instances that share this TRANNO, except those with
					// VOUSOURCE 2.
					String delete_old_subflow = "delete from B_WF_VOUMNG where tranno = '"+old_tranno+"' and VOUSOURCE <> 2 and instanceid <>"+instanceID;
					ControlAdapter contAdapter_del_old_subflow = new ControlAdapter();
					contAdapter_del_old_subflow.setControlType(PersistentTool.EXECUTECONTROL);
					contAdapter_del_old_subflow.setConfigFileName("resources/workflow.cfg.xml");
					contAdapter_del_old_subflow.setSql(delete_old_subflow);
					contAdapter_del_old_subflow.setTransaction(true);
					workflowContext.getSQLCache().add(contAdapter_del_old_subflow);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(source.equals("WYFH")){
		transtatus = "1";
		}
		if(doubleCheckFields==null) doubleCheckFields = "";
		String execute_sql = "";
		// This branch leaves FLOWSTEP unchanged, unlike the branch below.
		if(doubleCheckFields.equals("")){
		execute_sql = "update B_WF_VOUMNG set TRANSTATUS = "+transtatus+" where instanceid = "+instanceID;
		}else
		{
			String[] voumng_data = doubleCheckFields.split(";");
			if (voumng_data.length != 2) {
				throw new EngineBaseRuntimeException("当日凭证信息录入错误");
			}
			String[] name_column = voumng_data[0].split(",");
			String[] value_column = voumng_data[1].split(",");
			if(name_column.length!=value_column.length){
				throw new EngineBaseRuntimeException("当日凭证信息录入错误");
			}
			execute_sql = "update B_WF_VOUMNG set TRANSTATUS = "+transtatus+",FLOWSTEP = '"+stepid+"'," +updateValues(pool,value_column,name_column)+" where instanceid = "+ instanceID;
		}
		ControlAdapter contAdapter = new ControlAdapter();
		contAdapter.setControlType(PersistentTool.EXECUTECONTROL);
		contAdapter.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter.setSql(execute_sql);
		contAdapter.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter);
	}
	/**
	 * Handles DY and QYTZ. This instance's row gets TRANSTATUS 3. If the instance was called by a
	 * different instance, that calling instance's row also gets 15.
	 */
	private void updateDayVouMngTask_forDY(MainContext workflowContext,String source) {
		String instanceID = workflowContext.getDatapool().getString("_IS");
		String stepid = workflowContext.getDatapool().getString("_ST");
		DataPool pool = workflowContext.getDatapool();
		String transtatus = "";
		String gt_transtatus = "";
			// These two values are set the same way for both sources.
			gt_transtatus= "3";
			
			transtatus= "15";
		String versionID = workflowContext.getDatapool().getString("_VS");
		String doubleCheckFields = null;
		try {
			// The voucher fields are used only when this step declares _WF_DAYVOUMNG_FIELDS.
			// Otherwise they stay null and become empty, and only status and FLOWSTEP are updated.
			List listVariable = FlowXMLCache.getInstance().getVariables(versionID, stepid); 
			if(listVariable != null) {			
				if(listVariable.size() > 0) {
					for(int i = 0; i < listVariable.size(); i++){
						Element listElement = (Element) listVariable.get(i);
						String varName = listElement.getChildText("variablename");
						if("_WF_DAYVOUMNG_FIELDS".equals(varName))
						{doubleCheckFields = pool.getString("_WF_DAYVOUMNG_FIELDS");}
					}
				}			
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JDOMException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(doubleCheckFields==null) doubleCheckFields = "";
		// Reads the calling instance id from the workflow instance table right away.
		String select_mainflow = "select callinstid from flw_instance where instanceid = "+instanceID;
		boolean issubflow = false;
		String mainflow_id = "";
		PersistentTool tool = PersistentTool.getInstance(
				  "resources/workflow.cfg.xml", false);
		PageRoll roll = new PageRoll();
		roll.setSql(select_mainflow);
		try {
			BaseBean[] beans = tool.query(roll);
			// a calling instance different from this one means this is a subflow
			if(beans==null||beans.length<=0) {
			}else{
				// A null callinstid throws here. The catch below prints it, and the instance is
				// then treated as not a subflow.
				if(!beans[0].get("callinstid").toString().equals(instanceID)){
					issubflow = true;
					mainflow_id = beans[0].get("callinstid").toString();
				}
			}
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		String execute_sql = "";
		// Same two shapes as in updateDayVouMngTask_forCN, except that FLOWSTEP is set in both.
		if(doubleCheckFields.equals("")){
			execute_sql = "update B_WF_VOUMNG set TRANSTATUS = "+gt_transtatus+",FLOWSTEP='"+stepid+"' where instanceid = "+instanceID;
		}else
		{
			String[] voumng_data = doubleCheckFields.split(";");
			if (voumng_data.length != 2) {
				throw new EngineBaseRuntimeException("当日凭证信息录入错误");
			}
			String[] name_column = voumng_data[0].split(",");
			String[] value_column = voumng_data[1].split(",");
			if(name_column.length!=value_column.length){
				throw new EngineBaseRuntimeException("当日凭证信息录入错误");
			}
			execute_sql = "update B_WF_VOUMNG set TRANSTATUS = "+gt_transtatus+",FLOWSTEP='"+stepid+"'," +updateValues(pool,value_column,name_column)+" where instanceid = "+ instanceID;
		}
		ControlAdapter contAdapter = new ControlAdapter();
		contAdapter.setControlType(PersistentTool.EXECUTECONTROL);
		contAdapter.setConfigFileName("resources/workflow.cfg.xml");
		contAdapter.setSql(execute_sql);
		contAdapter.setTransaction(true);
		workflowContext.getSQLCache().add(contAdapter);
		// The main-flow update is added after this instance's statement and changes only
		// TRANSTATUS.
		if(issubflow&&!mainflow_id.equals(""))
		{
			String execute_main_flow = "update B_WF_VOUMNG set TRANSTATUS = "+transtatus+" where instanceid = "+mainflow_id;
			ControlAdapter contAdapter_mainflow = new ControlAdapter();
			contAdapter_mainflow.setControlType(PersistentTool.EXECUTECONTROL);
			contAdapter_mainflow.setConfigFileName("resources/workflow.cfg.xml");
			contAdapter_mainflow.setSql(execute_main_flow);
			contAdapter_mainflow.setTransaction(true);
			workflowContext.getSQLCache().add(contAdapter_mainflow);
		}
	}
	
	/**
	 * Returns true for null or for text that is empty after trimming. For example, "  " gives true
	 * and " a " gives false.
	 */
	private boolean isNullOrSpace(Object obj) {
		if (obj == null)
			return true;
		if (obj.toString().trim().length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Maps null to an empty string and otherwise trims the text; for example, " x " becomes "x".
	 */
	private String null2Space(Object obj) {
		if (obj == null) {
			return "";
		} else {
			return obj.toString().trim();
		}
	}

	// builds the comma-separated value list; a leading "=" marks a literal instead of a pool key
	private String insertValues(DataPool pool,String[] value_columns,String[] name_columns){
		// Callers check that both arrays have the same length before calling. For example, names
		// {TRANAMT, NAME} and values {amt, =abc}, with amt holding 100 in the pool, give
		// 100,'abc'.
		String values = "";
		for(int i=0;i<value_columns.length;i++){
			// The TRANAMT column is written unquoted and unescaped, so its value is read as a
			// number or as NULL.
			if(name_columns[i].toUpperCase().equals("TRANAMT")){
				if(value_columns[i].startsWith("=")){
					values += value_columns[i].substring(1);
				}else{
					values += null2null(pool.get(value_columns[i]));
				}
				
			}else
			{
				if(value_columns[i].startsWith("=")){
					values += "'"+value_columns[i].substring(1)+"'";
				}else{
					// An absent, empty or literal "null" pool value becomes a bare SQL null
					// instead of a quoted string.
					if(null2null(pool.get(value_columns[i])).equals("null")){
						values +=null2null(pool.get(value_columns[i]));
					}else{
					values +="'" +escapeSql(null2null(pool.get(value_columns[i])))+"'";
					}
				}
			}
			// The separator is placed between items only, with none after the last one.
			if(i!=(value_columns.length-1))
				values+=",";
		}
		return values;
	}
	
	/**
	 * Same value rules as insertValues, but written as upper-cased COLUMN=value pairs. For
	 * example, the arrays above give TRANAMT=100,NAME='abc'.
	 */
	private String updateValues(DataPool pool,String[] value_columns,String[] name_columns){
		String values = "";
		for(int i=0;i<value_columns.length;i++){
			if(name_columns[i].toUpperCase().equals("TRANAMT")){
				if(value_columns[i].startsWith("=")){
					values +=name_columns[i].toUpperCase()+"="+value_columns[i].substring(1);
				}else{
					values += name_columns[i].toUpperCase()+"="+null2null(pool.get(value_columns[i]));
				}
				
			}else
			{
				if(value_columns[i].startsWith("=")){
					values += name_columns[i].toUpperCase()+"='"+value_columns[i].substring(1)+"'";
				}else{
					if(null2null(pool.get(value_columns[i])).equals("null")){
						values += name_columns[i].toUpperCase()+"="+null2null(pool.get(value_columns[i]));
					}else{
					values +=name_columns[i].toUpperCase()+"='" +escapeSql(null2null(pool.get(value_columns[i])))+"'";
					}
				}
			}
			if(i!=(value_columns.length-1))
				values+=",";
		}
		return values;
	}	
	
	
	/**
	 * Doubles single quotes; for example, O'Neil becomes O''Neil. A null value throws
	 * NullPointerException.
	 */
	private String escapeSql(String value){
		return value.replaceAll("'", "''");
	}

	/**
	 * Returns the text "null" for missing values so callers can emit a bare SQL null.
	 */
	private String null2null(Object obj){
		if (obj == null) {
			return "null";
		}else if(obj.toString().equals("")||obj.toString().equals("null")){
			return "null";
		}
		return obj.toString().trim();
	}	
}
