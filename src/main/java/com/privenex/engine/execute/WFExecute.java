/*
 * Handles one page submission of a workflow step. It first checks that an upload exists for each
 * affix the current step marks "2" whose definition has documentctrl "152", then asks the injected
 * WFNextStepID for the next step and the injected IWFProcess to perform the transition. If the
 * returned view is the people-selection page, the context is kept in the user session and nothing
 * is saved; otherwise a currency row is queued when the instance has none, and queued SQL is
 * confirmed and committed together. Any failure rolls back and is rethrown as
 * SubmitProcessException, so both collaborators must be set before processRequest runs.
 */
package com.privenex.engine.execute;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.ReadProperties;
import com.privenex.engine.cache.FlowService;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.EngineBaseRuntimeException;
import com.privenex.engine.exception.SubmitProcessException;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.process.ProcessRequest;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;
import org.springframework.web.servlet.ModelAndView;

/**
 * 工作流执行
 */
public class WFExecute implements ProcessRequest {
	private final static Log logger = LogFactory.getLog(WFExecute.class);
	private WFNextStepID wfNextStepid;
	private IWFProcess wfProcess;

	public ModelAndView processRequest(MainContext maincontext) {
		long time=System.currentTimeMillis();
		maincontext.writeLog("+开始处理页面的提交.");
	    //移除上次保存的上下文
	    maincontext.getUser().removeAttribute("_MAIN_CONTEXT");
		ModelAndView mav = null;
		
		String version = maincontext.getDatapool().getString("_VS");
		String currentStepId = maincontext.getDatapool().getString("_ST");
		String instanceid = maincontext.getDatapool().getString("_IS");
		maincontext.getDatapool().getString("_OPERID");
		PersistentTool persistentTool = null;
		
		//当前工作步骤元素
		Element currElement = null;
		//校验 是否 必须上传 项目
		try{
			// currElement is used again by the submission block below, so a failed lookup here
			// ends the call before anything is processed.
			currElement = FlowXMLCache.getInstance().getWorkStepInfo(version, currentStepId);
			//校验 约束 部分
			List affixs = currElement.getChildren("affixes");
			//若 有子节点 部分
			if(affixs!=null&&affixs.size()>0){
				// Only the first "affixes" child is examined; its children are the per-affix
				// entries whose text carries the access setting.
				affixs = ((Element)affixs.get(0)).getChildren();
				Element element = null;
				for(int i=0 ; i<affixs.size() ; i++){
					element = (Element)affixs.get(i);
					logger.info("流程版本为"+version+"附件是否可写？"+element.getText());
					//是否为可写
					if("2".equalsIgnoreCase(element.getText())){
						String affixid = element.getAttributeValue("id");
						Element affixele = FlowXMLCache.getInstance().getAffixByAffixID(version, affixid);
						logger.info("流程版本为"+version+"附件是否是必载的？"+affixele.getChild("documentctrl").getText());
						if("152".equalsIgnoreCase(affixele.getChild("documentctrl").getText())){
							//是否上传了
							checkIsNeededAffixUpload(instanceid,version,affixid);
						}
					}
				}
			}
		}catch(Exception e1){
			// Errors from the upload check, including the missing-affix RuntimeException, are
			// wrapped here with the original message and no rollback is attempted.
			throw new EngineBaseRuntimeException("检查流程必载附件失败:"+e1.getMessage(),e1);
		}
	 try{
			int ele_type = FlowService.getType(currElement);
			// Only the first returned next-step id is handed to wfProcess.process; the
			// people-selection check below compares the view name exactly, so a null view would
			// throw and be caught as a submit failure.
			String[] nextStepId = this.getWfNextStepid().getNextStepID(ele_type, currElement, maincontext);
			//执行提交操作
			mav = wfProcess.process(currentStepId,nextStepId[0],maincontext);
			
			//如果是选人,不处理
			if("includes/jsp/engineselectpeople.jsp".equals(mav.getViewName())){
				//设置下次处理的maincontext
			    maincontext.getUser().setAttribute("_MAIN_CONTEXT", maincontext);
				//将上一次提交任务正常处理勾子删除
			    maincontext.getUser().removeAttribute("lastSumitWFS");
				// Returning here skips the currency insert and the commit, leaving queued SQL to a
				// later submission that picks up the stored context.
				maincontext.writeLog("-版本编号为["+version+"]的提交由于选人策略暂未处理!");
				return mav;
			}
				
		    persistentTool = maincontext.getPersistentTool();
		    System.out.println("WFExecute------------_WF_TRANS_CURRENCY-----------"+maincontext.getDatapool().getString("_WF_TRANS_CURRENCY"));
		    //流程尚无币种记录时，往数据库写入币种
		    if(this.checkFlowCurrency(instanceid)){
		    	String currency = maincontext.getUser().getCurrency();
		    	String trans_currency = maincontext.getDatapool().getString("_WF_TRANS_CURRENCY");
		    	if(ReadProperties.getString("is_flowVScurrency").equals("y")){
		    		WFExecuteSQL execSql = new WFExecuteSQL();
			    	
			    	if(trans_currency != null && !"".equals(trans_currency)){
			    		
			    		ControlAdapter ca_currency = execSql.insert_flw_currency(String.valueOf(instanceid),trans_currency);
			    		maincontext.getSQLCache().add(ca_currency);
			    		
			    	}else{
			    		ControlAdapter ca_currency = execSql.insert_flw_currency(String.valueOf(instanceid),currency);
			    		maincontext.getSQLCache().add(ca_currency);
			    	}
		    	}
		    	
		    	
			}
			// With a tool already on the context, only the context's SQL cache is confirmed.
			if(persistentTool!=null){
				PersistentTool.confirm(maincontext.getSQLCache());
			}else{
				// Without one, SQL saved in the session under "sqlcache" is copied and runs before
				// the context's entries, so the session vector itself is not modified.
				persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", true);
				Vector v = (Vector)maincontext.getUser().getAttribute("sqlcache");
				if(v!=null&&v.size()>0){
					v = new Vector(v);
					Vector nv = maincontext.getSQLCache();
					for(int i=0;i<nv.size();i++){
						v.add(nv.get(i));
					}
				}else{
					v = maincontext.getSQLCache();
				}
				PersistentTool.confirm(v);
			}
			// The commit follows a successful confirm, and the session SQL is discarded only after
			// it succeeds, so a failure keeps it for the next attempt.
			PersistentTool.commit();
			maincontext.getUser().removeAttribute("sqlcache");
		}catch(Exception e){
			e.printStackTrace();
			//记录用户日志
			WorkflowLog.userWrite(e);
	    	try {
				// Rollback failures are only printed so that the original error is still the one
				// rethrown.
				PersistentTool.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// The wrapped exception carries version, step id and original message as arguments.
			throw new SubmitProcessException("submitexp",e,new Object[]{version,currentStepId,e.getMessage()});
		}catch(Throwable t){
			// Errors that are not Exceptions also roll back and are wrapped, but skip the user
			// log.
			t.printStackTrace();
	    	try {
				PersistentTool.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			throw new SubmitProcessException("submitexp",t,new Object[]{version,currentStepId,t.getMessage()});
		}
		long currtime=System.currentTimeMillis()-time;
		maincontext.writeLog("-版本编号为["+version+"]的提交处理已经结束,共用时"+currtime+"ms.");
		return mav;
	}
	
	/**
	 * 校验 必须附件 是否已经传上来了
	 * @param instanceid
	 * @param versionid
	 * @param affixid
	 */
	private void checkIsNeededAffixUpload(String instanceid,String versionid,String affixid)throws Exception{
		PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);		
		// All three ids go through toSqlNumber before being joined into the SQL text, so a
		// non-numeric id fails here with IllegalArgumentException.
		String sql="SELECT COUNT(*) as NUM FROM AFX_FLOWAFFIX WHERE INSTANCEID="+toSqlNumber(instanceid)+" AND FLOWVERNO="+toSqlNumber(versionid)+" AND FLOWAFFIXID="+toSqlNumber(affixid);
		PageRoll pr = new PageRoll();
		//设置sql语句
		pr.setSql(sql);
		BaseBean[] b = null;
		try {
			b = persistentTool.query(pr);
		} catch (Exception e) {
			throw e;
		}
		// No row, an empty result or a count of "0" all count as a missing upload.
		if(b==null||b.length<=0||"0".equals(b[0].get("NUM").toString())){
			throw new RuntimeException("没有查询到必须上载的附件。流程版本"+versionid+"，附件编号"+affixid+"。");
		}
	}

	/**
	 * 只允许数字值拼入SQL，防止注入
	 */
	private static String toSqlNumber(String value) {
		// A null value becomes the SQL literal null, giving for example "INSTANCEID=null".
		if (value == null) {
			return "null";
		}
		// Accepts an optional minus sign, digits and an optional fractional part: "12", "-3" and
		// "1.5" pass, while "", "1e3" or "1," throw.
		if (!value.matches("-?\\d+(\\.\\d+)?")) {
			throw new IllegalArgumentException("非法的数字参数:" + value);
		}
		return value;
	}

	public IWFProcess getWfProcess() {
		return wfProcess;
	}

	public void setWfProcess(IWFProcess wfProcess) {
		this.wfProcess = wfProcess;
	}

	public WFNextStepID getWfNextStepid() {
		return wfNextStepid;
	}

	public void setWfNextStepid(WFNextStepID wfNextStepid) {
		this.wfNextStepid = wfNextStepid;
	}
	/**
	 * 查询当前是否已经存在币种，不存在返回true
	 */
	private boolean checkFlowCurrency(String instanceid) throws Exception{		
		PersistentTool persistenttool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
		String sql="SELECT count(*) as num FROM FLW_CURRENCY WHERE INSTANCEID="+toSqlNumber(instanceid);
		PageRoll pr = new PageRoll();
		pr.setSql(sql);
		BaseBean[] beans = persistenttool.query(pr);
		// The count column is cast to Integer, so the first row must exist and "num" must come
		// back as an Integer; a zero count makes the method return true.
		int currencyCount = (Integer)beans[0].get("num");
		if(currencyCount!=0){
			//存在
			return false;
		}
		return true;
	}
}
