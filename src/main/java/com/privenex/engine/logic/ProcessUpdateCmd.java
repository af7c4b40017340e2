/*
 * Handles a workflow step of the data-update kind. parse looks up the current and next step
 * definitions for the flow version held under "_VS" in the data pool, then asks the injected
 * WFNextStepID for the step ids to leave by. It then turns the next step's persistent commands
 * into database adapters: execUpdateCmd reads every persistents entry into an UpdateCmdDef, and
 * execUpdate expands each command text, evaluates it against the data pool and appends a
 * ControlAdapter to the context's SQL cache vector. Nothing is executed here; the adapters wait in
 * that shared vector in the order they were added.
 */
package com.privenex.engine.logic;

import com.privenex.workflow.enums.EElementType;
import com.privenex.common.util.StringUtil;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.exception.ParseExpException;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFNextStepID;
import com.privenex.engine.execute.element.IRuleParse;
import com.privenex.engine.main.MainContext;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.pool.DataPool;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * 处理更新指令节点
 */
public class ProcessUpdateCmd implements IRuleParse {
    private static Logger logger = Logger.getLogger(ProcessUpdateCmd.class);
    private WFExecuteSQL wfexecute = null;
    /**
     * Must be set through setWfNextStepid before parse runs, because parse calls it without a null
     * check.
     */
    private WFNextStepID wfNextStepid = null;
    public String[] parse(String currstepid, String nextstepid, MainContext maincontext) {
        logger.info(
            "[+] ProcessUpdateCmd.process(String stepid, MainContext maincontext)；time"
                + com.privenex.common.util.Datelet.getCurrentTsString());
        String[] stepid = null;
        Element currElement = null;
        Element nextElement = null;
        try {
            // Both elements come from the cached flow XML for the version under "_VS"; any lookup
            // failure is rethrown as NoSuchFlowVersionException carrying that version and the
            // current step id.
            currElement =
                FlowXMLCache.getInstance().getWorkStepInfo(
                    maincontext.getDatapool().getString("_VS"), currstepid);
            nextElement =
                FlowXMLCache.getInstance().getWorkStepInfo(
                    maincontext.getDatapool().getString("_VS"), nextstepid);
        } catch (Exception e) {
            throw new NoSuchFlowVersionException(
                "nosuchflowverion",
                e,
                new Object[] { maincontext.getDatapool().getString("_VS"), currstepid });
        }

        //出口到下一步
        stepid = wfNextStepid.getNextStepID(EElementType.ELE_DATAUPDATE, nextElement, maincontext);

        //处理更新指令
        execUpdateCmd(maincontext, nextElement);

        String flowtype = "";
        ControlAdapter ctrAdpter = null;

        flowtype = maincontext.getDatapool().getString("_FLOWTYPE");

        logger.info(
            "[-] ProcessUpdateCmd.process(String stepid, MainContext maincontext)；time"
                + com.privenex.common.util.Datelet.getCurrentTsString());
        return stepid;
    }

    /**
     * 数据库持久化命令
     * @param sql
     * @param datasource
     * @return ControlAdapter
     */
    private ControlAdapter getControlAdapter(String sql, String datasource) {
        ControlAdapter contAdapter = new ControlAdapter();

        contAdapter.setControlType(com.privenex.hibernate.PersistentTool.EXECUTECONTROL);
        // Every adapter is a transactional execute control whose config path is the datasource
        // name under "resources/"; "workflow.cfg.xml" gives "resources/workflow.cfg.xml", the same
        // path as MainResource.DefaultDBSource.
        contAdapter.setConfigFileName("resources/" + datasource);
        contAdapter.setSql(sql);
        contAdapter.setTransaction(true);

        return contAdapter;
    }

    private void execUpdateCmd(MainContext maincontext, Element currElement) {
        logger.info("LogicCalculate , execUpdateCmd");
        DataPool datapool = maincontext.getDatapool();


        //--------------设置UpdateCmdDef对象的集合：ArrayList ucdList--------------------------------
        ArrayList ucdList = new ArrayList();
        Element persitents = currElement.getChild("persistents");
        // A step with no persistents child queues nothing.
        if (persitents == null)
            return;

        java.util.List list = currElement.getChild("persistents").getChildren();
        for (int i = 0; i < list.size(); i++) {
            Element dataElement = (Element) list.get(i);

            // All entries are read into UpdateCmdDef objects first, so a malformed entry throws
            // before any of this step's commands reach execUpdate.
            UpdateCmdDef ucd = new UpdateCmdDef();
            ucd.businessId = datapool.getString("_WF");
            ucd.version = datapool.getString("_VS");
            ucd.stepId = datapool.getString("_ST");

            ucd.updateName = dataElement.getChildText("persistentname");
            ucd.updateCmd = dataElement.getChildText("persistentcommand");
            ucd.updateMemo = dataElement.getChildText("persistentdescription");
            ucd.errorMsg = dataElement.getChildText("exception");
            // Only the first character of exceptionpolicy is kept, so that child must exist and be
            // non-empty or this line throws.
            ucd.errorPolicy =
                dataElement.getChildText("exceptionpolicy").charAt(0);

            ucd.datasource = dataElement.getChildText("datasource");

            ucdList.add(ucd);
        }

        String updateCmd;

        UpdateCmdDef ucd;
        // Commands are queued in document order; if one fails to evaluate, the adapters of earlier
        // entries stay in the SQL cache.
        for (int i = 0; i < ucdList.size(); i++) {
            ucd = (UpdateCmdDef) ucdList.get(i);
            updateCmd = ucd.updateCmd;

            execUpdate(updateCmd,maincontext,ucd.datasource);
        }
        logger.info("LogicCalculate , execUpdateCmd");
    }

    private void execUpdate(String sql, MainContext maincontext,String datasource) {
        logger.info("[+] LogicCalculate , execUpdate");
        DataPool pool = maincontext.getDatapool();

        // A leading "=" is dropped, so "=UPDATE T SET A=1" is handled as "UPDATE T SET A=1".
        if (sql.startsWith("=")) {
            sql = sql.substring(1);
        }
        logger.info("执行的sql" + sql);
        ControlAdapter ctrAdpter = null;
        Vector ctrV= maincontext.getSQLCache();
        
        String tempsql=""; 
        //含#号的语句按处理人数逐条生成
        if (sql.indexOf("#")>0)
        {
          String _DMNUM =pool.getString("_DMNUM");
          // _DMNUM must parse as an integer or NumberFormatException escapes; a value of zero or
          // below matches neither branch and queues nothing for this command.
          int num=Integer.parseInt(_DMNUM);   
          if (num==1)
          {
            // With one handler, "[#]" is replaced by nothing and the cycle counter by "1", giving
            // a single statement.
            tempsql=StringUtil.replace(sql,"[#]","");
            tempsql=StringUtil.replace(tempsql,"_CYC_COUNTER_","1");
            try
            {            
                tempsql =StringUtil.convertCodeSetISO(com.privenex.expression.ParseExpression.mathExp(pool,tempsql));
            }
            catch (Exception e)
            {
                throw new ParseExpException("parseexp",e,new Object[]{tempsql});
            }
               
            ctrAdpter=   getControlAdapter(tempsql,datasource);
            ctrV.add(ctrAdpter);

          }else if (num>1)
          {
            // With several handlers one statement is built per handler. For _DMNUM of 3, each "#"
            // and _CYC_COUNTER_ become 1, 2 and 3 in turn, and three adapters are queued in that
            // order.
            for(int i=1;i<=num;i++)
            {
              tempsql=StringUtil.replace(sql,"#",String.valueOf(i));
              tempsql=StringUtil.replace(tempsql,"_CYC_COUNTER_",i+"");
              try
              {
                  tempsql =StringUtil.convertCodeSetISO(com.privenex.expression.ParseExpression.mathExp(pool,tempsql));
              }
              catch (Exception e)
              {
                  throw new ParseExpException("parseexp",e,new Object[]{tempsql});
              }
 
              ctrAdpter=   getControlAdapter(tempsql,datasource);
              ctrV.add(ctrAdpter);
            }//for
            
          }//else
            
        
        }//if (sql.indexOf("#")>0)
        else
        {

            String temp = "";
            try
            {
                temp = StringUtil.convertCodeSetISO(com.privenex.expression.ParseExpression.mathExp(pool,sql));
            }
            catch (Exception e)
            {
                throw new ParseExpException("parseexp",e,new Object[]{sql});
            }
            // Only this branch rejects an evaluated statement that is empty.
            if (temp.length() == 0)
                throw new ParseExpException("持久化组件中的SQL语句不正确！" + "sql:=" + sql);

            ctrAdpter = getControlAdapter(temp, datasource);
            ctrV.add(ctrAdpter);
            logger.info("执行的命令" + temp);
        }//else       

        logger.info("[-] LogicCalculate , execUpdate");
        return;
    }

/**
 * Property wfexecute.
 * @param wfexecute The wfexecute to set
 */
public void setWfexecute(WFExecuteSQL wfexecute) {
	this.wfexecute = wfexecute;
}

/**
 * Property wfNextStepid.
 * @param wfNextStepid The wfNextStepid to set
 */
public void setWfNextStepid(WFNextStepID wfNextStepid) {
	this.wfNextStepid = wfNextStepid;
}
}
