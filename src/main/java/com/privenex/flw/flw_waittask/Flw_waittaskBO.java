/*
 * Business operations on the workflow wait-task table. They save a step's spot data, optionally
 * creating the wait task, as one committed batch, and they delete every row that belongs to a
 * process instance. They also give paged and XML listings of an operator's tasks, handle
 * form-based query, update and retrieval, and check whether an operator may withdraw a step or has
 * any pending task. Most methods put a where clause or SQL text on the single shared po field, so
 * settings one call leaves there stay for the next. Every string pasted into SQL text goes through
 * sqlLiteral.
 */
package com.privenex.flw.flw_waittask;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.bo.UserContext;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.dao.DaoUtil;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.engine.exception.SubmitProcessException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.flw.unit.FlwParas;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;

import java.sql.SQLException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import com.privenex.engine.execute.WFConst;

public class Flw_waittaskBO extends ESSBO {
    /**
     * Shared by all po-based methods of this instance; each sets the where clause, paging or form
     * it needs just before querying or writing.
     */
    Flw_waittaskPO po = new Flw_waittaskPO();
    
    
    /**
     * function:saves the spot data of the step and, when no task number is given, creates the wait task;
     * the cached sql statements are executed together in one batch
     * @param instanceid
     * @param taskno
     * @param version
     * @param stepid
     * @param user
     */
   public void saveSpotData(String instanceid, String taskno, String version, String stepid, UserContext user)
   { 
        // 获取当前数据
        DataPool pool = FlwParas.getDataPool(user);
        WFExecuteSQL wsql = new WFExecuteSQL();
        System.out.println("instanceid="+instanceid);
        // Opened on the workflow configuration file, like the persistence used by remove and the
        // withdraw check.
        PersistentTool p=PersistentTool.getInstance("resources/workflow.cfg.xml", true);
       //获得该用户的缓存sql(因为不能在一个session中同时进行两次操作，所以采用将相关的sql语句进行缓存，最后批处理的方法)
        java.util.Vector v =(java.util.Vector)user.getAttribute("sqlcache"); 
        // An empty instance id is replaced by the data pool's _IS value; a null id throws here,
        // inside no try.
        if(instanceid.equals(""))
            instanceid = pool.getString("_IS");
        //初始化sqlcache
        if(v==null)
        {
            // When the user has no cached statements, a fresh local vector is used; it is not
            // stored back on the user.
            System.out.println("---Vector---is-----null!!!!!!!!!---");
           v= new java.util.Vector();
        }
        System.out.println("---Vector---is--------"+v.size());
        System.out.println("instanceid="+instanceid);
        try
        {
        	// No row of this operator for the step yet (none, or only the step's shared row): one is
        	// inserted; otherwise his row is updated.
        	DataPool tmpPool = WFExecuteSQL.selectSpotregister(instanceid, stepid, user.getOperID());
            if(tmpPool==null || !user.getOperID().equals(tmpPool.getString("_SPOTUSER")))
	           v.add(wsql.insert_Flw_SoptData(pool,instanceid,stepid,user.getOperID(),WFConst.SPOT_SAVE));
            else
            	v.add(wsql.upt_Flw_SoptData(pool,instanceid,stepid, user.getOperID()));
            // The search-info statement is queued on every save, after the spot-data statement.
            v.add(wsql.ins_flw_searchInfo(pool, instanceid));
            // An empty task number means the wait task must be created here; a null task number
            // throws inside the try and is wrapped like any other failure.
            if(taskno.equals(""))
            {
	            // The operator id is passed twice, once alone and once as a one-element array,
	            // together with the organisation id.
	            java.util.Vector tmpv =wsql.insert_waittask(instanceid, stepid, user.getOperID(), new String[] { user.getOperID() }, new String(user
	                .getOrgID()), pool);
	            // The returned statements are appended one by one in their own order, so they run
	            // after the spot-data and search-info statements.
	            for (int i=0;i<tmpv.size();i++)
            	    v.add(tmpv.get(i));   
            }            	 
            // Everything in v is run as one batch and then committed, including any statements the
            // user's sqlcache held before this call.
            p.confirm(v);
            p.commit();
        }
      catch (Exception e)
        {
        //回滚
        try {
            // A failing rollback is only printed, so that the original exception is the one reported.
            p.rollback();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
            // The failure is rethrown under the message key submitexp, with the version, the step
            // and the original message as its arguments.
            throw new SubmitProcessException("submitexp", e, new Object[]
            { version, stepid,
            e.getMessage() });
        }
	finally
	{
		// The cache is cleared on success and on failure alike, so the next save starts without
		// leftover statements.
		user.removeAttribute("sqlcache");
	}
    }
    
    /**
     * The task number always comes from KeyGen for the po's table and overwrites any number
     * already on the bean; the method returns what po.add returns.
     */
    public int add(Flw_waittaskFormBean bean) throws Exception {
        bean.setTaskno(new Long(KeyGen.getKey(po.getTableName())));
        po.setFlw_waittaskForm(bean);
        return po.add();
    }
    
    /**
     * Deletes every row of the instance from the workflow tables. A failure is rolled back and
     * rethrown to the caller.
     */
    public void remove(String instanceid) throws Exception {
        String whereClause = "";
        PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
        
        // The id is quoted once and the same literal is reused in every delete below.
        String instanceidLiteral = sqlLiteral(instanceid);
        String delete_waittask = "delete FLW_WAITTASK where INSTANCEID = "+instanceidLiteral;
        String delete_inststep = "delete FLW_INSTSTEP where INSTANCEID = "+instanceidLiteral;
        String delete_instance = "delete FLW_INSTANCE where INSTANCEID = "+instanceidLiteral;
        String delete_FLW_CURRENCY = "delete FLW_CURRENCY where INSTANCEID = "+instanceidLiteral;
        String delete_historyinstance = "delete FLW_HISTORYTASK where INSTANCEID = "+instanceidLiteral;
        String delete_spotdate = "delete FLW_SPOTDATA where INSTANCEID = "+instanceidLiteral;
        String delete_voumng = "delete B_WF_VOUMNG where INSTANCEID = "+instanceidLiteral;
        
        //删除 b_wf_transmatch
        String delete_TRANSMATCH = "delete B_WF_TRANSMATCH where INSTANCEID = "+instanceidLiteral;
        
        // FLW_WAITTASK, FLW_INSTANCE, FLW_INSTSTEP, FLW_HISTORYTASK, FLW_SPOTDATA, B_WF_VOUMNG and
        // B_WF_TRANSMATCH are cleared in this order before the optional currency delete.
        try {
            persistentTool.execute(delete_waittask, true);
            persistentTool.execute(delete_instance, true);
            persistentTool.execute(delete_inststep, true);
            persistentTool.execute(delete_historyinstance, true);
            persistentTool.execute(delete_spotdate, true);
            persistentTool.execute(delete_voumng, true);
            persistentTool.execute(delete_TRANSMATCH, true);
            // FLW_CURRENCY rows are deleted only when the property is_flowVScurrency is exactly
            // the lower-case letter y.
            if(ReadProperties.getString("is_flowVScurrency").equals("y")){
            persistentTool.execute(delete_FLW_CURRENCY, true);
            }
            PersistentTool.confirm();
            PersistentTool.commit();
        } catch (Exception e) {
            persistentTool.rollback();
            throw e;
        }
    }
    
    public Result queryList(int pageNO, Flw_waittaskFormBean bean, String operid)
            throws Exception {
       // The operator's tasks are joined to their instance and flow definition to get the flow
       // name. DISTINCT drops repeated join rows, and rows are ordered by instance, step and
       // owner.
       String sql = 
"SELECT DISTINCT FLW_DEFINE.FLOWNAME, FLW_WAITTASK.INSTANCEID, FLW_WAITTASK.TASKNO," +
	                 "VERSIONID,FLOWSTEP, STATUS, BELONG_TO, PERFORMER, TASKMODEL, TRANSFERID, CREATE_DATE, " +
	                 "CREATE_TIME, ACCEPTE_DATE, ACCEPTE_TIME," +
	                 "ACTIVATION_DATE, ACTIVATION_TIME, HASTENNUM, HASTENDATE01, HASTENTIME01, HASTENDATE02," +
	                 " HASTENTIME02 FROM FLW_WAITTASK" +
	                 ",FLW_INSTANCE ,FLW_DEFINE  WHERE FLW_WAITTASK.INSTANCEID=FLW_INSTANCE.INSTANCEID " +
	                 "AND FLW_INSTANCE.FLOWID=FLW_DEFINE.FLOWID  AND BELONG_TO="+sqlLiteral(operid)+
	                 " ORDER BY FLW_WAITTASK.INSTANCEID,FLOWSTEP,BELONG_TO";
        // Ten rows per page, and page pageNO is returned.
        po.setPagesize(10);
        po.setCurrpageno(pageNO);
        return po.queryResult(sql);
    }
    
    /**
     * Returns a GBK-declared XML string. Root carries retCode 0 and Counter, the row count; a
     * colName element names the columns, and one row element per record follows. Example: two rows
     * give Counter 2, colName with an INSTANCEID child, and two row elements each carrying an
     * INSTANCEID attribute. With no rows, Counter stays 0 and no colName is written.
     */
    public String queryXml(String operid)
            throws Exception {
       String sql = 
                 "SELECT INSTANCEID FROM FLW_WAITTASK   WHERE   BELONG_TO="+sqlLiteral(operid)+
                 " ORDER BY FLW_WAITTASK.INSTANCEID,FLOWSTEP,BELONG_TO";
       Element Root= new Element("Root");
       Document doc = new Document(Root);
       Root.setAttribute("retCode","0");
       Root.setAttribute("Counter","0");
        
       BaseBean[] baseBeans = po.query(sql);
       for (int i = 0; i < baseBeans.length; i++) {
           BaseBean curBean = baseBeans[i];
           Element TreeNode = null;
           // The header is built from the first bean only, so that row's column names define
           // colName.
           if(i ==0){
               TreeNode = new Element("colName");
               Root.addContent(TreeNode);
               Root.setAttribute("Counter",baseBeans.length+"");
               for (int j = 0; j < curBean.getColNames().length; j++) {
                   Element TreeNode1 = new Element(curBean.getColNames()[j]);
                   TreeNode.addContent(TreeNode1);
               }
           }
           TreeNode= new Element("row");
           Root.addContent(TreeNode);
           for (int j = 0; j < curBean.getColNames().length; j++) {
               Object value = curBean.get(j);
               // A null value leaves its attribute out instead of writing an empty one.
               if (value != null) {
                   TreeNode.setAttribute(curBean.getColNames()[j], value.toString());
               }
           }
       }
       
       StringBuffer html = new StringBuffer();
       html.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
       if (doc != null) {
           String temp_xml=null;
           XMLOutputter xmlOut = new XMLOutputter();
           temp_xml = xmlOut.outputString(doc);
           // Everything up to and including the first newline is dropped, removing the declaration
           // line the outputter writes, so the GBK declaration above is the only one. With no
           // newline, indexOf gives -1 and the whole text is kept.
           int pos = temp_xml.indexOf("\n");
           temp_xml = temp_xml.substring(pos+1);
           html.append(temp_xml);
       }
      
		return html.toString();
    }

    public Result query(int pageNO, Flw_waittaskFormBean bean)
            throws Exception {
        String whereClause = "";
        Object instanceid = bean.getInstanceid();
        Object flowstep = bean.getFlowstep();
        Object status = bean.getStatus();
        Object belong_to = bean.getBelong_to();
        Object performer = bean.getPerformer();
        Object taskmodel = bean.getTaskmodel();
        Object transferid = bean.getTransferid();
        Object create_date = bean.getCreate_date();
        Object create_time = bean.getCreate_time();
        Object accepte_date = bean.getAccepte_date();
        Object accepte_time = bean.getAccepte_time();
        Object activation_date = bean.getActivation_date();
        Object activation_time = bean.getActivation_time();
        Object hastennum = bean.getHastennum();
        Object hastendate01 = bean.getHastendate01();
        Object hastentime01 = bean.getHastentime01();
        Object hastendate02 = bean.getHastendate02();
        Object hastentime02 = bean.getHastentime02();
        // Each bean field is passed with its column name, some through addWhereClause and others
        // through addLikeClause. How a null field is treated is left to SQLUtility.
        whereClause = SQLUtility.addWhereClause(whereClause, "INSTANCEID", instanceid,
                false);
        whereClause = SQLUtility.addLikeClause(whereClause, "FLOWSTEP", flowstep);
        whereClause = SQLUtility.addWhereClause(whereClause, "STATUS", status, false);
        whereClause = SQLUtility.addLikeClause(whereClause, "BELONG_TO", belong_to);
        whereClause = SQLUtility.addLikeClause(whereClause, "PERFORMER", performer);
        whereClause = SQLUtility.addWhereClause(whereClause, "TASKMODEL", taskmodel, false);
        whereClause = SQLUtility.addLikeClause(whereClause, "TRANSFERID", transferid);
        whereClause = SQLUtility.addLikeClause(whereClause, "CREATE_DATE", create_date);
        whereClause = SQLUtility.addWhereClause(whereClause, "CREATE_TIME", create_time,
                false);
        whereClause = SQLUtility.addLikeClause(whereClause, "ACCEPTE_DATE", accepte_date);
        whereClause = SQLUtility.addWhereClause(whereClause, "ACCEPTE_TIME", accepte_time,
                false);
        whereClause = SQLUtility.addLikeClause(whereClause, "ACTIVATION_DATE",
                activation_date);
        whereClause = SQLUtility.addWhereClause(whereClause, "ACTIVATION_TIME",
                activation_time, false);
        whereClause = SQLUtility.addWhereClause(whereClause, "HASTENNUM", hastennum,
                false);
        whereClause = SQLUtility.addLikeClause(whereClause, "HASTENDATE01", hastendate01);
        whereClause = SQLUtility.addWhereClause(whereClause, "HASTENTIME01", hastentime01,
                false);
        whereClause = SQLUtility.addLikeClause(whereClause, "HASTENDATE02", hastendate02);
        whereClause = SQLUtility.addWhereClause(whereClause, "HASTENTIME02", hastentime02,
                false);
        po.setWhereClause(whereClause);
        // Results are ordered by instance, step and owner, ten per page, on page pageNO.
        po.setOrderBy("INSTANCEID,FLOWSTEP,BELONG_TO");
        po.setResultPage(10, pageNO);
        po.setCurrpageno(pageNO);
        Result result = po.queryResult();
        System.out.println(po.getSql());
        return result;
    }
    
    public int update(Flw_waittaskFormBean bean) throws Exception {
        String whereClause = "";
        // The row is found by the Flag fields, while the plain fields go into the form that is
        // written. So the Flag fields name the row to change, and the plain key fields may carry
        // new key values.
        Object instanceid = bean.getInstanceidFlag();
        Object flowstep = bean.getFlowstepFlag();
        Object belong_to = bean.getBelong_toFlag();
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "INSTANCEID", instanceid,
                false);
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "FLOWSTEP", flowstep);
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "BELONG_TO", belong_to);
        po.setWhereClause(whereClause);
        po.setFlw_waittaskForm(bean);
        return po.update();
    }
    
    public Flw_waittaskFormBean retrieveForm(Flw_waittaskFormBean bean)
            throws Exception {
        String whereClause = "";
        // Unlike update, the row is looked up by the plain key fields: instance id, step and
        // owner.
        Object instanceid = bean.getInstanceid();
        Object flowstep = bean.getFlowstep();
        Object belong_to = bean.getBelong_to();
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "INSTANCEID", instanceid,
                false);
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "FLOWSTEP", flowstep);
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "BELONG_TO", belong_to);
        po.setWhereClause(whereClause);
        return (Flw_waittaskFormBean) po.retrieveForm();
    }
    
    /*
     * 说明：根据任务编号取任务
     * @param taskNo 任务编号
     * @return Flw_waittaskFormBean 任务PO
     * @throws Exception
     */
    public Flw_waittaskFormBean getTask(String taskNo)
            throws Exception {
        String whereClause = "";

        // This replaces any where clause an earlier call left on po, so TASKNO alone selects the
        // row.
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "TASKNO", taskNo,
                false);
        po.setWhereClause(whereClause);
        return (Flw_waittaskFormBean) po.retrieveForm();
    }
    
    /*
     * 描述：根据流程实例当前待办任务的步骤和执行人是否与传入的步骤、操作员一致，判断能否执行撤销
     * 输入参数 ：instanceID流程实例编号
     * @return boolean 能否执行撤销
     */

    
    public boolean ifcandoWithdraw(String instanceID,String stepID,String operid)
    {
    	String now_performer=null;
    	String now_flowstep =null;
    	// Withdrawal is allowed only when the instance's wait-task row has a trimmed performer
    	// equal to operid and a trimmed step equal to stepID. No row or a null result gives false.
    	// Example: PERFORMER 'op1  ' and FLOWSTEP 's2' give true for op1 and s2, and false for op1
    	// and s3.
    	String  sql_searchWaittask="select FLOWSTEP,PERFORMER from FLW_WAITTASK where INSTANCEID = "+sqlLiteral(instanceID);
    	//读取workflow.cfg.xml中配置信息
    	PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
			
    	PageRoll roll = new PageRoll();
    	BaseBean[] beans = null;
    	//根据instanceID取得该流程的下一步骤
		boolean flag =true;//未检查的情况下，默认是都能执行撤销操作。
		// Query errors are printed and withdrawal is refused.
		try {
			roll.setSql(sql_searchWaittask);
			beans = persistentTool.query(roll);
			//没有下一步骤时，不能执行撤销操作。
			if(beans!=null)
			{
				if(beans.length!=0)//说明长度不为0
				{
					// Only the first returned row is compared, and the query sets no order among
					// rows of one instance. A null PERFORMER or FLOWSTEP throws here and also ends
					// in the catch. The operid argument itself is not trimmed.
					now_performer= ((String)beans[0].get("PERFORMER")).trim();
					now_flowstep=((String)beans[0].get("FLOWSTEP")).trim();	
					   if(!now_performer.equals(operid))
						   flag=false;
					   if(!now_flowstep.equals(stepID))
						   flag=false;
				}
				else
					flag=false;
			}
			else
				flag=false;
					
		}catch (Exception e) {
				e.printStackTrace();
				flag=false;
			}
    	return flag;
    }
    
    //check若查到该用户有待办任务的话，则定为有待办
    public boolean haveWaitTask(String operId){
    	// Both sides are right-trimmed, so op1 matches a stored 'op1   '. Leading spaces are
    	// removed from the argument only. Any returned row gives true; a null or empty result
    	// gives false, and a null operId throws.
    	String sql="select * from flw_waittask where rtrim(belong_to)="+sqlLiteral(operId.trim());
    	BaseBean[] ts = DaoUtil.query("resources/workflow.cfg.xml",sql);
    	if(ts==null || ts.length==0)
    		return false;
    	else
    		return true;
    }

    /**
     * Wraps the value in single quotes and doubles each embedded quote, so it stays one SQL string
     * literal: a'b becomes 'a''b'. A null value becomes the quoted four letters null.
     */
    private static String sqlLiteral(String value) {
        String text = String.valueOf(value);
        // The buffer is sized for the text plus its two enclosing quotes; doubled quotes grow it
        // beyond that.
        StringBuffer sb = new StringBuffer(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'')
                sb.append('\'');
            sb.append(c);
        }
        sb.append('\'');
        return sb.toString();
    }
}
