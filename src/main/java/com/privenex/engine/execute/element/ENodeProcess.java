/*
 * Moves a workflow instance into a target step and returns the view to show next. process reads
 * the XML of the current and target steps from FlowXMLCache under version _VS and resolves the
 * target's operators through wfallOperator. Business flows then go to execBusiFlow, while other
 * flow types only get a Flw_waittask URL and an updated _ST. execBusiFlow appends ControlAdapter
 * statements built by wfexecute to the vector from getSQLCache, moves _OLDSTEPID and _ST to the
 * target, and picks the operator selection page, the target task URL or a success message. Most
 * inputs and outputs pass through string keys of the context's DataPool, and both setters must run
 * before process because the two collaborators start null.
 */
package com.privenex.engine.execute.element;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.util.DateUtility;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.Message;
import com.privenex.common.util.ReadProperties;
import com.privenex.engine.cache.FlowService;
import com.privenex.engine.cache.FlowXMLCache;
import com.privenex.engine.exception.GetRoleOperException;
import com.privenex.engine.exception.NoSuchFlowVersionException;
import com.privenex.engine.exception.NoSuchURLExcption;
import com.privenex.engine.execute.IWFProcess;
import com.privenex.engine.execute.WFAllOperator;
import com.privenex.engine.execute.WFExecuteSQL;
import com.privenex.engine.execute.WFProcess;
import com.privenex.engine.mail.NewMail;
import com.privenex.engine.main.MainContext;
import com.privenex.engine.portal.Oper_Service;
import com.privenex.engine.sms.NewSMS;
import com.privenex.hibernate.ControlAdapter;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;
import com.privenex.pool.DataPool;
import com.privenex.portal.util.PortalNameService;
import com.privenex.engine.execute.WFConst;
import com.privenex.engine.main.MainResource;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;
import org.springframework.web.servlet.ModelAndView;

/**
 * Stateless apart from the two injected collaborators and the scratch field ctrAdpter, so every
 * per-call value lives in the MainContext and its DataPool.
 */
public class ENodeProcess implements IWFProcess {

    /**
     * 获取工作环节操作人员类
     */
    private WFAllOperator wfallOperator = null;
    //数据改动类
    private WFExecuteSQL wfexecute = null;
    /**
     * Scratch holder reused by execBusiFlow and uptNodeInsStep: each statement is stored here and
     * then added to the SQL cache vector, so only its value at the moment of each add matters.
     */
    ControlAdapter ctrAdpter = null;

	/**
	 * 流转到本环节
	 *
	 * @param currstepid 上一环节的ID
	 * @param nextstepid 本环节ID
	 * @param maincontext 传入的maincontext
	 * @return 跳转视图
	 */
        @Override
	public ModelAndView process(String currstepid, String nextstepid,
			MainContext maincontext) {
		//生成待办工作专用Modelandview
		ModelAndView view = null;

		//所有操作人员
		String [] allOperid = (String[])null;
        // Stays null on the _WFMENU path; execBusiFlow checks it for null and matching length
        // before using it for display names.
        String [] allOperidTmp = (String[])null;
		//跳转待办URL
		String url  = "";
        //本环节节点信息
        Element nextElement = null;
        //上一环节节点信息
        Element currElement = null;
        //初始化类型为非废件转办
        maincontext.getDatapool().put("WF_WITHDRAW","false");

        //若是子流程且业务流程形式，则执行以下代码，其他情况默认执行
        if(!"_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString("_TY")) && (new Boolean(maincontext.getDatapool().getString("_PFB")).booleanValue() && (Integer.parseInt(maincontext.getDatapool().getString("_FLOWTYPE")) == MainResource.PROGRAMMFLOW))){
            //从外池取出主流程的datapool
           DataPool dp = (DataPool)maincontext.getDatapool().get("_OUTTER_DATAPOOL");
           // The pool swap happens only when _TY is not _WFMENU, _PFB parses to true and _FLOWTYPE
           // equals PROGRAMMFLOW; the && chain stops before parseInt when _PFB is not "true".
           // After the swap every later read, including _VS, _IS and _FLOWTYPE, comes from the
           // outer pool.
           maincontext.setDatapool(dp);
           //重新设置当前环节以及下一环节，此时已经将子流程置于主流程中，但是页面任然是子流程的页面
           //所以当前环节为子流程的最后一个环节，下一个环节为主流程的下一个环节
           currstepid = dp.getString("_OLDSTEPID");
           nextstepid = dp.getString("_ST");


        }
        // Any failure here, including one from setVariableToPool, is rethrown as a single
        // NoSuchFlowVersionException, so callers see one exception type for a bad version or step
        // id.
        try {
          //取出本环节xml结构信息
          nextElement = FlowXMLCache.getInstance().getWorkStepInfo(maincontext.getDatapool().
              getString("_VS"), nextstepid);
          //取出当前环节xml结构信息
          currElement = FlowXMLCache.getInstance().getWorkStepInfo(maincontext.getDatapool().
              getString("_VS"), currstepid);
          //设置datapool变量
          WFProcess.setVariableToPool(maincontext.getDatapool().getString("_VS"),
                                      nextstepid, maincontext.getDatapool());
        }
        catch (Exception e) {
          // The arguments carry _VS and nextstepid even when it was the currstepid lookup that
          // failed.
          throw new NoSuchFlowVersionException("nosuchflowverion", e,
                                            new Object[] {maincontext.getDatapool().getString("_VS"),
                                                         nextstepid});
        }

        // In _WFMENU mode the only operator is the current user, so isCurrOper later becomes true
        // and no operator lookup runs.
        if("_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString("_TY"))){
          allOperid = new String[]{maincontext.getUser().getOperID()};
        }else{
          //操作人员数组
          allOperid = wfallOperator.getAllOperID(nextstepid, maincontext);
          //如果前台没有选中删除节点的操作人,查询后台把删除节点操作人设置到删除节点操作人
          allOperidTmp = wfallOperator.getAllOperID(nextstepid, maincontext,false);
        }

        //若没有找到本环节任何操作人员的话则抛出异常
        if (allOperid == null || allOperid.length == 0) {
          // Thrown before any statement is added to the SQL cache, so an empty operator list
          // leaves no partial work queued.
          throw new GetRoleOperException(
              "根据指定的策略无法获取到节点的操作人员");
        }

        //获取流程类型：业务流程或是文件流程
        String flowtype = "";
        flowtype = maincontext.getDatapool().getString("_FLOWTYPE");
        String instance = maincontext.getDatapool().getString("_IS");
        // parseInt throws NumberFormatException when _FLOWTYPE is null or not a number. Only
        // BUSSIFLOW queues database work; the other branch just builds a URL.
        if (Integer.parseInt(flowtype) == MainResource.BUSSIFLOW) {
            view = execBusiFlow(maincontext,currElement, nextElement, currstepid,
                       nextstepid,allOperid,allOperidTmp);
        }
        else { //非业务流程直接跳转
          //取得模式
          String showmode = maincontext.getDatapool().getString("_SM");
          // _SM "false" (any case) selects the page_flow step and any other value selects init; a
          // null _SM throws NullPointerException here.
          if (showmode.equalsIgnoreCase("false")) {
            // With _VS "3", nextstepid "7" and _IS "100" this gives
            // /Flw_waittask.do?task=new&step=page_flow&_VS=3&_ST=7&_IS=100.
            url = "/Flw_waittask.do?task=new&step=page_flow&_VS=" +
                maincontext.getDatapool().getString("_VS") + "&" + "_ST" +
                "=" + nextstepid + "&" + "_IS" + "=" + instance;
            if (url == null || url.length() == 0) {
              throw new NoSuchURLExcption(
                  "nosuchrul");
            }
          }
          else {
            url = "/Flw_waittask.do?task=new&step=init&_VS=" +
                maincontext.getDatapool().getString("_VS") + "&" + "_ST" +
                "=" + nextstepid + "&" + "_IS" + "=" +
                instance;
          }
          //更新当前环节到数据池中
          maincontext.getDatapool().put("_ST", nextstepid);

          view = new ModelAndView(url);
        }

    	return view;
    }
    /**
     * @param maincontext  maincontext
     * @param currElement  currElement
     * @param nextElement nextElement
     * @param currstepid currstepid
     * @param nextstepid nextstepid
     * @param allOperid allOperid
     * @param allOperidTmp allOperidTmp
     * @return ModelAndView
     */
    private ModelAndView execBusiFlow(MainContext maincontext,
                                     Element currElement, Element nextElement,
                                      String currstepid, String nextstepid,
                                      String[] allOperid, String[] allOperidTmp) {
        //执行对应的sql
        Vector ctrV = maincontext.getSQLCache();
        //生成待办工作专用Modelandview
        ModelAndView view = null;
        //跳转待办URL
        String url = "";
        // The instance id stays a string here, but del_waittask and the step-record query parse it
        // as a number, so a non-numeric _IS fails there.
        String instance = maincontext.getDatapool().getString("_IS");

        //当前操作人员
        String currOperid = maincontext.getUser().getOperID();
        //查询待办需将主流程的信息查出来
        String _MAINFLOW_BRANCHID = maincontext.getDatapool().getString(
                "_MAINFLOW_BRANCHID");
                //当前操作人员所在机构
                String currorgid = maincontext.getUser().getOrgID();
                //动态机构
                String _WF_DYN_ORGID = maincontext.getDatapool().getString("_WF_DYN_ORGID");


                //查询待办需将主流程的信息查出来
        String _MAINFLOW_INSTANCEID = maincontext.getDatapool().getString(
                "_MAINFLOW_INSTANCEID");
        //若是子流程目主流程实例号与次相同则说明子流程是主流程的一个环节
        if (_MAINFLOW_INSTANCEID != null &&
            !_MAINFLOW_INSTANCEID.equals("")&&
            _MAINFLOW_INSTANCEID.equals(instance)) {
          // Applies only when the main flow's instance id equals this instance, meaning the
          // subflow runs as a step of the main flow. Example: user org "A", _MAINFLOW_INSTANCEID
          // "100", _IS "100", _MAINFLOW_BRANCHID "B" makes currorgid "B"; an empty branch id keeps
          // "A".
          if (_MAINFLOW_BRANCHID != null &&
              !_MAINFLOW_BRANCHID.equals("")) {
        	  currorgid = _MAINFLOW_BRANCHID;
          }
        }

        //本环节节点的派发策略（taskpolicy）
        int taskpolicy = Integer.parseInt(nextElement.getChildText(
                "taskpolicy"));
        //本环节节点的定位（WorkStepTaskPosition）
        int taskposition = Integer.parseInt(nextElement.getChildText(
                "taskposition"));
        //本环节节点的操作模式（taskmode）
        int taskmode = Integer.parseInt(nextElement.getChildText(
                "taskmode"));
        // The three int settings just above are parsed from child text of the target step, so a
        // missing or non-numeric child throws NumberFormatException before anything is queued.
        // _WFMENU skips every task, history, trend, search and delete statement below.
        if (!"_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString("_TY"))) {
            //获取节点待办（获取本次操作待办）
            BaseBean waittaskBean = wfexecute.getWaitTaskInfo(
                instance, maincontext.getDatapool().getString("_ST"),
                currOperid);
            // && binds tighter than ||, so this reads MODE_MAN or a policy that is neither CHECK
            // nor RADIO. Those steps get pending tasks for all operators at once; the rest get one
            // select-people task, and the negated condition further down shows the selection page.
            if (WFConst.MODE_MAN == taskmode ||
                WFConst.POLICY_CHECK != taskpolicy &&
                WFConst.POLICY_RADIO != taskpolicy) {
                // Organization for the new tasks. A non-empty dynamic org wins only for the two
                // appointed-post positions; MODE_INTERFACE gives null; OPER_BEFORE gives the
                // current org only for flows listed in _XD_SYS_FLOW; otherwise the current org. An
                // empty _WF_DYN_ORGID falls through to these later cases.
                String waittask_org=null;
                //判断是否存在虚拟机构
                if(_WF_DYN_ORGID!=null)
                {
                    if(!"".equals(_WF_DYN_ORGID) && (WFConst.POST_APPOINT_ORG_APPOINT_POST == taskposition || WFConst.POST_OVERORG_APPOINT_POST == taskposition)){
                        //虚拟机构不为空且定位使用虚拟机构时设置为定义的虚拟机构
                        waittask_org =  _WF_DYN_ORGID;
                    }
                    else if(WFConst.MODE_INTERFACE==taskmode)
                    {
                        //该模式下虚拟机构为空,通过真实机构进行查询
                        waittask_org=null;
                    }
                    else if(WFConst.OPER_BEFORE == taskposition){
                        // Example: with _XD_SYS_FLOW "12,15" a _WF of "15" gets currorgid, but a
                        // _WF of "5" gets null because the only "5" is preceded by the digit 1.
                        String flowid = maincontext.getDatapool().getString("_WF");
                        String flowids = ReadProperties.getString("_XD_SYS_FLOW");
                        //如果是系统自由流程,则设置虚拟机构为当前机构【真实机构】
                        if(flowids != null && !"".equals(flowids) ){
                            // The flow id must appear as a whole token of the property value, so
                            // flow id 12 does not match a value containing only 112. A null _WF
                            // throws NullPointerException.
                            if(containsFlowId(flowids, flowid)){
                                waittask_org = currorgid;
                            }else
                                waittask_org = null; //虚拟机构设置为NULL
                        }else
                            waittask_org = null; //虚拟机构设置为NULL
                    }
                    else{
                        waittask_org = currorgid;
                    }
                }
                else if(WFConst.MODE_INTERFACE==taskmode)
                {
                    //该模式下虚拟机构为空,通过真实机构进行查询
                    waittask_org=null;
                }
                else
                {
                    waittask_org = currorgid;
                }

                //插入待办
                Vector v = wfexecute.insert_waittask(instance, nextstepid, currOperid,
                        allOperid, waittask_org, maincontext.getDatapool());
                // v holds the statements insert_waittask built for the operator list; they are
                // appended in order behind those already in the cache.
                for (int i = 0; i < v.size(); i++) {
                    ctrV.add(v.get(i));
                }
                // Records v.size(), the number of statements returned by insert_waittask, as an
                // Integer for later readers of the pool.
                maincontext.getDatapool().put("_NODE_TASK_COUNT", new Integer(v.size()));
            }
            else {

                //删除待办留待本执行人操作完毕后删除,而此处插入选人待办
                String waittask_org=null;
                //判断是否存在虚拟机构
                if(_WF_DYN_ORGID!=null)
                {
                    // This branch has no MODE_INTERFACE or OPER_BEFORE cases: apart from the
                    // non-empty dynamic org with the two appointed-post positions, the current org
                    // is used.
                    if(!"".equals(_WF_DYN_ORGID) && (WFConst.POST_APPOINT_ORG_APPOINT_POST == taskposition || WFConst.POST_OVERORG_APPOINT_POST == taskposition)){
                        waittask_org =  _WF_DYN_ORGID;
                    }else{
                    	waittask_org = currorgid;
                    }
                }
                else
                {
                    waittask_org = currorgid;
                }

                // A single statement for the select-people task; tasks for the people chosen on
                // the selection page are not inserted here.
                ctrAdpter = wfexecute.insert_selectPeopleWaittask(instance, nextstepid,currOperid
                        ,waittask_org,
                        maincontext.getDatapool());
                ctrV.add(ctrAdpter);

            }
          //插入历史任务
          ctrAdpter = wfexecute.insert_Flw_HistoryTask(
              waittaskBean, maincontext.getDatapool().getString("_OLDSTEPID"),
              maincontext, 1);
          // waittaskBean and _OLDSTEPID still describe the step being left, because _ST and
          // _OLDSTEPID are moved to the target only near the end of this method.
          ctrV.add(ctrAdpter);
          //插入指标趋势的日志
          ctrAdpter = wfexecute.insert_Flw_SoptData(maincontext.getDatapool(), instance,  nextstepid+"","",
                  WFConst.SPOT_TRANSFER);
          ctrV.add(ctrAdpter);

          // _OPERMSGNAME is stored before ins_flw_searchInfo receives the pool, so the target step
          // name is present in the pool that call receives.
          String opermsg = nextElement.getAttributeValue("name");
          maincontext.getDatapool().put("_OPERMSGNAME",opermsg);
          //业务数据仅记入FLW_SEARCHINFO表中
          ctrAdpter = wfexecute.ins_flw_searchInfo(maincontext.
              getDatapool(), instance);
          ctrV.add(ctrAdpter);


          //查询业务流程转换后在转换流程中不应该删除流程中的待办；
          if (maincontext.getDatapool().getString("_IS_ELE_MM") == null || maincontext.getDatapool().getString("_IS_ELE_MM").length() == 0 ) {
              //oldFlowInfo 的含义：暂存上一次执行的流程中的信息
              Map oldFlowInfo = (Map)maincontext.getUser().getAttribute("temppool");
              // Deletion is skipped when _IS_ELE_MM is set. Without a temppool map, or when its
              // _IS matches this instance case-insensitively, only the current user's task at step
              // _ST is deleted; the matching case also removes temppool from the user.
              if(oldFlowInfo != null){ //如果暂存的Map不为空;
                  //判断此次执行的流程是否为新的流程；
                  if ( !instance.equalsIgnoreCase((String)oldFlowInfo.get("_IS"))){
                     //判断是否为流程中的节点;不是则删除暂存Map中信息所对应的待办
                     if( maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID") != null ){
                         // For a different temppool instance: if this instance's main flow id is
                         // non-empty, differs from this instance and equals the temppool _IS, all
                         // tasks of the temppool instance are deleted; otherwise all tasks of this
                         // instance. A null or non-numeric temppool _IS throws
                         // NumberFormatException.
                         if( !maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID").equalsIgnoreCase("") && !maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID")
                           .equalsIgnoreCase(instance) && (maincontext.getDatapool().getString("_MAINFLOW_INSTANCEID")
                           .equalsIgnoreCase( (String)oldFlowInfo.get("_IS")))){
                             ctrAdpter = wfexecute.del_waittask(Integer.parseInt(
                                 (String)oldFlowInfo.get("_IS")));
                             //从Session中删除临时Map
                             maincontext.getUser().removeAttribute("temppool");
                         }else{
                             ctrAdpter = wfexecute.del_waittask(Integer.parseInt(
                                 instance));
                             //从Session中删除临时Map
                             maincontext.getUser().removeAttribute("temppool");
                         }
                     } else {
                        ctrAdpter = wfexecute.del_waittask(Integer.parseInt(
                            instance));
                        //从Session中删除临时Map
                        maincontext.getUser().removeAttribute("temppool");

                    }

                  } else {
                     // The three-argument form narrows the deletion to step _ST and the current
                     // operator, unlike the one-argument form above.
                     ctrAdpter = wfexecute.del_waittask(Integer.parseInt(
                          instance), maincontext.getDatapool().getString("_ST"),
                      currOperid);
                      //从Session中删除临时Map
                      maincontext.getUser().removeAttribute("temppool");
                  }
              }
              else{
                    ctrAdpter = wfexecute.del_waittask(Integer.parseInt(
                      instance), maincontext.getDatapool().getString("_ST"),
                    currOperid);
              }

              // Exactly one delete statement is added, whichever branch above set ctrAdpter.
              ctrV.add(ctrAdpter);
          }

        }
        //如果上一环节类型不为1且本环节类型为1，则插入上一环节履历
        if (FlowService.getType(currElement) != 1
            &&
            FlowService.getType(nextElement) == 1) {
          // When the step being left is not type 1 and the target is, a step record for the step
          // being left is queued before the target's record from uptNodeInsStep.
          ctrAdpter = wfexecute.insert_Flw_InstStep(instance, currstepid,
              currElement.getAttributeValue("name"),
              FlowService.getType(currElement));
          ctrV.add(ctrAdpter);
        }
        //流程履历
        uptNodeInsStep(maincontext, instance, nextstepid, nextElement, ctrV,
                       allOperid.length);

        // A sign record is queued only when _signText is non-empty; roleid may be null.
        String roleid = maincontext.getDatapool().getString("_ROLEID");
        String signText = maincontext.getDatapool().getString("_signText");

        if (signText != null && signText.length() > 0) {
          ctrAdpter = wfexecute.insert_sign_info(instance, roleid, currOperid,
                                                 signText);
          ctrV.add(ctrAdpter);
        }

        //判断操作人员中是否包含当前操作人
        boolean isCurrOper = false;
        // Case-insensitive match of the current user against the target operators; it decides
        // between opening the target task directly and sending notifications.
        for (int i = 0; i < allOperid.length; i++) {
          if (currOperid.equalsIgnoreCase(allOperid[i])) {
            isCurrOper = true;
            break;
          }
        }

        // Both keys are moved to the target only after every statement has been built, since the
        // history and delete calls above still need the old _ST and _OLDSTEPID.
        maincontext.getDatapool().put("_OLDSTEPID", nextstepid);

        //更新当前环节到数据池中
        maincontext.getDatapool().put("_ST",
                                      String.valueOf(nextstepid));
        if (isCurrOper) { //为当前操作人员
          String showmode = maincontext.getDatapool().getString("_SM");
          // Here only "true" selects init and anything else page_flow, while process selects
          // page_flow only for "false", so a value such as "yes" leads to different steps on the
          // two paths. A null _SM throws NullPointerException.
          if (showmode.equalsIgnoreCase("true")) {
            url = "/Flw_waittask.do?task=new&step=init&_VS=" +
                maincontext.getDatapool().
                getString("_VS") + "&" + "_ST" + "=" + nextstepid;
            // With _VS "3", nextstepid "7" and _IS "100" this yields
            // /Flw_waittask.do?task=new&step=init&_VS=3&_ST=7&_IS=100.
            url += "&" + "_IS" + "=" + instance;
          }
          else {
            url = "/Flw_waittask.do?task=new&step=page_flow&_VS=" +
                maincontext.getDatapool().getString("_VS") + "&" +
                "_ST" +
                "=" + nextstepid + "&" + "_IS" + "=" + instance;
            if (url == null || url.length() == 0) {
              throw new NoSuchURLExcption(
                  "nosuchrul");
            }
          }

        }
        else { //当前操作人非本环节操作人员
          // Runs before the view is chosen, so SMS notices go out even when the selection page is
          // shown; sendSMS can throw NoSuchFlowVersionException.
          sendSMS(maincontext, allOperid); //此处需判断是否短信提醒
        }

        //选择操作人员
        if (WFConst.MODE_MAN != taskmode && (WFConst.POLICY_CHECK == taskpolicy || WFConst.POLICY_RADIO == taskpolicy)
            && !"_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString("_TY"))) {

          // Selection page for non-manual CHECK or RADIO steps outside _WFMENU; it replaces the
          // task URL even when the current user is an operator.
          Map map = new HashMap();
          String[] returnopers = new String[allOperid.length];
          for (int i = 0; i < allOperid.length; i++) {
            String operName = null;
            //若存在权限转办功效则需将转办的操作人显示
            if (allOperidTmp != null &&
                allOperidTmp.length == allOperid.length) {
              // Names come from allOperidTmp only when its length equals allOperid's, pairing
              // entries by index. Each entry is "name,id", for example a name N and id op01 give
              // "N,op01", so the JSP sees the name with the original operator id.
              operName=PortalNameService.getOperName(allOperidTmp[i]);
            }else{
              operName=PortalNameService.getOperName(allOperid[i]);
            }
            //保存
            returnopers[i] = operName + "," + allOperid[i];
          }
          // These four keys are what the selection JSP receives under the model name map.
          map.put("alluser", returnopers);
          map.put("_IS", instance);
          map.put("_ST", nextstepid);
          map.put("currentoper", currOperid);
          view = new ModelAndView(
              "includes/jsp/engineselectpeople.jsp", "map", map);
        }
        else {
          if (isCurrOper) {
            view = new ModelAndView(url);
          }
          else {
            // The message names the target step; returnUrl comes from the request parameter and
            // falls back to the task list when absent or empty.
            String opermsg = nextElement.getAttributeValue("name");
            String msg = "此工作将转交到" + opermsg + "环节来完成！";
            String returnUrl = null;
            if (maincontext.getRequest() != null) {
              returnUrl = maincontext.getRequest().getParameter("returnUrl");
            }
            if (returnUrl == null || returnUrl.length() == 0) {
              returnUrl = "Flw_waittask.do?task=list&step=list";
            }
            Message message = new Message(msg,
                returnUrl);
            String Page_Model = maincontext.getDatapool().getString(
                "Page_Model");
            String _ISMENU = maincontext.getDatapool().getString(
                "_ISMENU");
            if (Page_Model == null)
              Page_Model = "";
            if (_ISMENU == null)
              _ISMENU = "";
            // Prints the raw _ISMENU value to standard output on every transfer to another
            // operator.
            System.out.println("------------------------------" +
                               maincontext.getDatapool().getString(
                                   "_ISMENU"));
            // The same JSP is used in every case; only the flag differs. _ISMENU "_WFMENU" gives
            // "true", "true" or "JSP_TO_FLOW" gives the literal WF_MENU_URL, both with WF_MENU_URL
            // as the step and only outside ModalDialog. ModalDialog gives "ModalDialog", and other
            // cases leave the message unchanged.
            if ("_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString(
                "_ISMENU")) && !Page_Model.equals("ModalDialog")) {

              String WF_MENU_URL = maincontext.getDatapool().getString(
                  "WF_MENU_URL");
              message.setISWFMENU("true");message.setflowstep(WF_MENU_URL);
              view = new ModelAndView("includes/jsp/engineSuccess.jsp",
                                      "message", message);

            }
            else if ( (_ISMENU.equalsIgnoreCase("true") || _ISMENU.
                       equalsIgnoreCase("JSP_TO_FLOW")) &&
                     !Page_Model.equals("ModalDialog")) {
              String WF_MENU_URL = maincontext.getDatapool().getString(
                  "WF_MENU_URL");
              message.setISWFMENU("WF_MENU_URL");message.setflowstep(WF_MENU_URL);
              view = new ModelAndView("includes/jsp/engineSuccess.jsp",
                                      "message", message);
            }
            else {
              // Reaching here means neither menu case applied; only a Page_Model of exactly
              // "ModalDialog" sets a flag before the success page.
              if (maincontext.getDatapool().getString("Page_Model") !=
                  null) {
                if (maincontext.getDatapool().getString("Page_Model").equals(
                    "ModalDialog")) { // 用来屏蔽特殊的窗口表示,当流程成功结束时,会把窗口弹出
                 message.setISWFMENU("ModalDialog");
                  view = new ModelAndView("includes/jsp/engineSuccess.jsp",
                                          "message", message);
                }
                else
                  view = new ModelAndView("includes/jsp/engineSuccess.jsp",
                                          "message", message);
              } else {
                  view = new ModelAndView("includes/jsp/engineSuccess.jsp",
                                          "message", message);
              }
            }

          }
        }
        return view;

    }

    /**
     * 定义本环节历史履历
     */
    private void uptNodeInsStep(MainContext maincontext, String instance,
                                String nextstepid,
                                Element nextElement, Vector ctrV,
                                int allotNums) {

        //如果是无流程设计器时,则直接插入当前履历
        if ("_WFMENU".equalsIgnoreCase(maincontext.getDatapool().getString("_TY")) && FlowService.getType(nextElement) == 1) {
          // In _WFMENU mode a type-1 target gets a plain step record without priorities or counts,
          // and no query is run. A non-type-1 target in this mode falls to the query branch.
          ctrAdpter = wfexecute.insert_Flw_InstStep(instance, nextstepid,
              nextElement.getAttributeValue("name"),
              FlowService.getType(nextElement));
          ctrV.add(ctrAdpter);
        }else{
          // Reads this instance's type-1 step records, newest TRACESTEPID first, so beans[0] is
          // the latest. Long.parseLong keeps only a number in the SQL and throws
          // NumberFormatException for a non-numeric instance.
          String sql = "SELECT TRACESTEPID,ORIGINALPRI,NEWPRI,DONENUMS FROM FLW_INSTSTEP " +
              "  WHERE INSTANCEID=" + Long.parseLong(instance) + " AND STEPTYPE=1 ORDER BY TRACESTEPID DESC";

          PersistentTool persistenttool = PersistentTool.getInstance(
            "resources/workflow.cfg.xml", false);
          PageRoll pr = new PageRoll();
          pr.setSql(sql);
          BaseBean[] beans = (BaseBean[])null;
            try {
              // A failed query is printed and leaves beans null, which is then treated like an
              // instance with no records.
              beans = persistenttool.query(pr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //如果查询不存在则直接插入当前履历
            if (beans == null || beans.length <= 0) {
              // First record for the instance: allotNums is the operator count and ORIGINALPRI and
              // NEWPRI both start at 1.
              ctrAdpter = wfexecute.insert_Flw_InstStep(instance, nextstepid,
                  nextElement.getAttributeValue("name"),
                  FlowService.getType(nextElement),allotNums,new Integer(1),new Integer(1));
              ctrV.add(ctrAdpter);
            }
            else { //如果存在操作需插入新的操作而且修改上一次的操作
              // The new record copies the latest record's ORIGINALPRI and NEWPRI, and the latest
              // record is updated with DONENUMS plus one; for example DONENUMS 2 becomes 3.
              Integer original = (Integer) beans[0].get("ORIGINALPRI");
              Integer newpri = (Integer) beans[0].get("NEWPRI");
              String tracestepid = beans[0].get("TRACESTEPID").toString();
              Integer donenums =new Integer(Integer.parseInt(beans[0].get("DONENUMS").toString())+1);

              ctrAdpter = wfexecute.insert_Flw_InstStep(instance, nextstepid,
                nextElement.getAttributeValue("name"),
                FlowService.getType(nextElement),allotNums,original,newpri);
              ctrV.add(ctrAdpter);

              ctrAdpter = wfexecute.update_Flw_InstStep(Integer.parseInt(tracestepid), original,newpri,donenums);
              ctrV.add(ctrAdpter);


            }
         }

      }
      /**
       * When called from execBusiFlow, _OLDSTEPID already holds nextstepid, so the notice and
       * feedback flags are read from the target step's XML. The notice goes to allOperid and the
       * feedback goes to the previous task owner, each on its own thread.
       */
      private void sendSMS(MainContext maincontext,String[] allOperid){
           //上一环节信息对象
           Element currElement = null;
           try {
             //取出上一环节信息并判断是否短信提醒
               currElement = FlowXMLCache.getInstance().getWorkStepInfo(maincontext.getDatapool().
                 getString("_VS"), maincontext.getDatapool().getString("_OLDSTEPID"));

           }
           catch (Exception e) {
             throw new NoSuchFlowVersionException("nosuchflowverion", e,
                                            new Object[] {maincontext.getDatapool().getString("_VS"),
                                            maincontext.getDatapool().getString("_OLDSTEPID")});
          }

          String isNoticeSMS = "";//通知短信
          String SMSfeedback = "";//回复短信
          String content="";
          // Without a workflowctrl element neither SMS is sent.
          if(currElement.getChild("workflowctrl")==null) return;
          isNoticeSMS =  currElement.getChild("workflowctrl").getChild("notenotice").getText();
          // Boolean.valueOf is true only for "true" in any case, so any other text disables the
          // notice.
          if(isNoticeSMS !=null && isNoticeSMS.length() > 0
            && Boolean.valueOf(isNoticeSMS).booleanValue() == true){
             //短信内容
             content = maincontext.getUser().getOperName()+"于" + DateUtility.
                 getDateTime() +
                 "给您提交一个业务申请,请您审批。\n系统通知,请勿回复!";//默认发送提交方信息

            String smsSQL = "";
            //拼接操作人员ID
            for(int i=0;i<allOperid.length;i++){
                // Builds a quoted IN list with single quotes doubled, so ids op1 and o'p become
                // 'op1','o''p',; the trailing comma is removed below. An empty operator array
                // leaves it empty and skips the lookup.
                smsSQL+="'"+allOperid[i].replace("'", "''")+"',";
            }
            if(smsSQL.length() > 0){
               Vector smsVector = new Vector();
               smsSQL = smsSQL.substring(0,smsSQL.length() -1);
               //通知操作人员
               BaseBean[] v=Oper_Service.getOperPhone(smsSQL);
               for (int j=0;j< v.length;j++) {
                  BaseBean smsbean = v[j];
                  //判断操作人员手机号是否为空
                  if (smsbean.get("PHONE") != null &&
                     smsbean.get("PHONE").toString().length() != 0) {
                      HashMap map = new HashMap();
                      map.put("operid",smsbean.get("OPERID").toString());
                      map.put("phonenum","+86"+smsbean.get("PHONE").toString());
                      map.put("type","流程短信");
                      map.put("content" , content);
                      smsVector.add(map);
                  }
              }
              if (smsVector.size() > 0) {
                  // Sending runs on a new thread, so this method returns at once and send failures
                  // are not seen here.
                  NewSMS sms = new NewSMS(smsVector);
                  Thread sms_th = new Thread(sms);
                  sms_th.start();
               }
           }

        }

          // Feedback is checked independently of the notice, so both messages can go out in one
          // call.
          SMSfeedback = currElement.getChild("workflowctrl").getChild("nodefeedback").getText();
            /**
             *系统短信反馈操作人员
             * 如果工作流程定义中，该环节允许进行短信反馈，需自动发送短信反馈
             */
          if(SMSfeedback !=null && SMSfeedback.length() > 0
          && Boolean.valueOf(SMSfeedback).booleanValue() == true){

               content = maincontext.getUser().getOperName()+"批复了您的一个(业务)申请;\n"+
                                       "系统通知，请勿回复！\n "+ DateUtility.
                     getDateTime()
                     ;
               //查找上一环节的操作人员
               String sql = "Select BELONG_TO  from FLW_HISTORYTASK WHERE INSTANCEID="
                       + Long.parseLong(maincontext.getDatapool().getString("_IS")) + " ORDER BY TASKNO DESC";
               // Long.parseLong turns _IS into a number in the SQL and throws
               // NumberFormatException for a non-numeric instance before any query runs.
               PersistentTool persistenttool = PersistentTool.getInstance(
            "resources/workflow.cfg.xml", false);
               PageRoll pr = new PageRoll();
               pr.setSql(sql);
               BaseBean[] beans = (BaseBean[])null;
            try {
              beans = persistenttool.query(pr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The single recipient is BELONG_TO of this instance's latest finished task, the
            // previous step's operator. A failed query leaves beans null and sends nothing.
            if (beans != null && beans.length > 0) {
                 //通知操作人员
                 BaseBean[] v=Oper_Service.getOperPhone("'" + beans[0].get("BELONG_TO").toString().replace("'", "''") + "'");

                  //待发送资料
                  Vector smsVector = new Vector();
                  //发送短信资料封装在Vector
                  for (int j=0;j< v.length;j++) {
                      BaseBean smsbean = v[j];
            //判断操作人员手机号是否为空
                      if (smsbean.get("PHONE") != null &&
                          smsbean.get("PHONE").toString().length() != 0) {
                        HashMap map = new HashMap();
                        map.put("operid", smsbean.get("OPERID").toString());
                        map.put("phonenum", "+86" + smsbean.get("PHONE").toString());
                        map.put("type", "流程短信");
                        map.put("content", content);
                        smsVector.add(map);
                      }
                  }

               if (smsVector.size() > 0) {
                   //发送短信
                   NewSMS sms = new NewSMS(smsVector);
                   Thread sms_th = new Thread(sms);
                   sms_th.start();
                }
          }
       }
   }

    /**
     * This mirrors sendSMS for mail. mailnotice mails allOperid, and mailfeedback mails the
     * previous step's operator. Each mail runs on its own thread.
     */
    private void sendEMail(MainContext maincontext,String[] allOperid){
     //上一环节信息对象
     Element currElement = null;
     try {
       //取出上一环节信息并判断是否邮件提醒
         currElement = FlowXMLCache.getInstance().getWorkStepInfo(maincontext.getDatapool().
           getString("_VS"), maincontext.getDatapool().getString("_OLDSTEPID"));

     }
     catch (Exception e) {
       throw new NoSuchFlowVersionException("nosuchflowverion", e,
                                      new Object[] {maincontext.getDatapool().getString("_VS"),
                                      maincontext.getDatapool().getString("_OLDSTEPID")});
    }

    String isNoticeMail = "";//邮件通知
    String mailfeedback = "";//回复邮件
    String content="";
    // Without a workflowctrl element no mail is sent.
    if(currElement.getChild("workflowctrl")==null) return;
    isNoticeMail =  currElement.getChild("workflowctrl").getChild("mailnotice").getText();
    if(isNoticeMail !=null && isNoticeMail.length() > 0
      && Boolean.valueOf(isNoticeMail).booleanValue() == true){
       //消息体内容
       content = maincontext.getUser().getOperName()+"于" + DateUtility.
           getDateTime() +
           "给您提交一个业务申请,请您审批。\n系统通知,请勿回复!";//默认发送提交方信息
       // The NewMail runnable receives the whole context and all target operator ids, with this
       // method not waiting for it.
       Thread mail_th = new Thread(new NewMail(maincontext,allOperid,"待办工作",content));
       mail_th.start();

   }

    mailfeedback = currElement.getChild("workflowctrl").getChild("mailfeedback").getText();
      /**
       *系统邮件反馈操作人员
       * 如果工作流程定义中，该环节允许进行邮件反馈，需自动发送邮件反馈
       */
    if(mailfeedback !=null && mailfeedback.length() > 0
    && Boolean.valueOf(mailfeedback).booleanValue() == true){

         content = maincontext.getUser().getOperName()+"批复了您的一个(业务)申请;\n"+
                                 "系统通知，请勿回复！\n "+ DateUtility.
               getDateTime()
               ;
         //查找上一环节的操作人员
         String sql = "Select BELONG_TO  from FLW_HISTORYTASK WHERE INSTANCEID="
                 + Long.parseLong(maincontext.getDatapool().getString("_IS")) + " ORDER BY TASKNO DESC";
         PersistentTool persistenttool = PersistentTool.getInstance(
        		 "resources/workflow.cfg.xml", false);
         PageRoll pr = new PageRoll();
         pr.setSql(sql);
         BaseBean[] beans = (BaseBean[])null;
      try {
        beans = persistenttool.query(pr);
      } catch (Exception e) {
          e.printStackTrace();
      }
      // Only the BELONG_TO of the newest history task is mailed; a failed query leaves beans null
      // and sends nothing.
      if (beans != null && beans.length > 0) {
          String [] operid =new String[1];
          operid[0] = beans[0].get("BELONG_TO").toString();
          Thread mail_th = new Thread(new NewMail(maincontext,operid,"审批意见",content));
          mail_th.start();
          }
    }
   }

  /**
    * 设置工作环节操作人员类接口
    * @param wfallOperator wfallOperator
    */
  public void setWfallOperator(WFAllOperator wfallOperator) {
    // Must be set before process runs, because process calls getAllOperID on this field outside
    // _WFMENU mode.
    this.wfallOperator = wfallOperator;
  }

  //数据改动类
  public void setWfexecute(WFExecuteSQL wfexecute) {
    // Must be set before a business-flow transfer, because execBusiFlow and uptNodeInsStep build
    // all statements through this field.
    this.wfexecute = wfexecute;
  }

  //判断流程ID是否作为完整项出现在列表中
  private static boolean containsFlowId(String list, String id) {
    // Scans every occurrence of id and accepts the first one not bordered by id characters.
    // Example: list "112,12", id "12": the hit at index 1 follows '1' and is rejected; the search
    // resumes at 2, finds index 4 after ',' and ending the string, and returns true.
    int from = 0;
    while (from <= list.length()) {
      int pos = list.indexOf(id, from);
      if (pos < 0) {
        return false;
      }
      int end = pos + id.length();
      boolean startOk = pos == 0 || !isFlowIdChar(list.charAt(pos - 1));
      boolean endOk = end == list.length() || !isFlowIdChar(list.charAt(end));
      if (startOk && endOk) {
        return true;
      }
      // Advancing by one past each rejected hit lets overlapping occurrences be tested and
      // guarantees the loop ends.
      from = pos + 1;
    }
    return false;
  }

  private static boolean isFlowIdChar(char c) {
    // Letters, digits and underscore belong to an id, so commas, spaces and hyphens all act as
    // separators; "a-12" contains the id 12.
    return Character.isLetterOrDigit(c) || c == '_';
  }

  //判断是否存在权限转办并设置转办后的人员列表
  private String[] getTranAuthOper(String [] operid){
    String curdate = Datelet.getCurrentDate().toString();
    // Builds a quoted IN list with single quotes doubled; ids a and b give 'a','b'.
    String opers = "'";
    for(int i=0;i<operid.length;i++){
      //单引号转义
      String safeOperid = String.valueOf(operid[i]).replace("'", "''");
      if(i!=0)
          opers+=",'"+safeOperid+"'";
       else
          opers+=safeOperid+"'";
    }

    // Selects active transfers (TRANSFLAG 1) whose start and end dates include today's date
    // string, for the given operators.
    String sql = "SELECT CURROPERID,TRANSOPERID from PORTAL_TRANSAUTH WHERE TRANSFLAG=1 AND '"+curdate+"' BETWEEN TRANSSTARTDATE AND TRANSENDDATE AND CURROPERID IN("+opers+")" ;
    PersistentTool pt = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
    PageRoll pr = new PageRoll();
    pr.setSql(sql);
    BaseBean[] beans = (BaseBean[])null;
    try{
      beans = pt.query(pr);
    }catch(Exception e){
      new RuntimeException("查询转授权时错误."+sql);
    }

    // Each row replaces the first matching id in place, case-insensitively, so the caller's array
    // is changed and the same reference returned. A failed query leaves beans null and returns the
    // ids unchanged.
    if(beans!=null&&beans.length>0){
      for(int i=0;i<beans.length;i++){
        BaseBean bean = beans[i];
        //取到操作人替换
        for(int j=0;j<operid.length;j++){
          if(bean.get("CURROPERID").toString().equalsIgnoreCase(operid[j])){
            operid[j] = bean.get("TRANSOPERID").toString();
            break;
          }
        }
      }
      //替换完毕返回原数据
      return operid;
    }else{
      return operid;
    }
  }

  /**
   * 根据操作人员获取其所在机构,查询不到时返回空串
   */
  private String getopersOrgid(String operid){
      // Returns the operator's ORGID, or an empty string when there is no row, the value is null
      // or the query fails.
      String orgid = null;
      //find orgid
      PersistentTool persistentTool = PersistentTool.getInstance("resources/workflow.cfg.xml", false);
      String query_sql = "select ORGID FROM PORTAL_OPER WHERE OPERID = '"+String.valueOf(operid).replace("'", "''")+"'";
      PageRoll roll = new PageRoll();
      roll.setSql(query_sql);
      BaseBean[] beans = null;
      try {
        beans = persistentTool.query(roll);
        if(beans!=null && beans.length > 0 ){
          orgid = (String)beans[0].get("ORGID");
        }
      }catch (Exception e){
        e.printStackTrace();
      }
      if(orgid == null)
          orgid = "";
      return orgid;
  }

}
