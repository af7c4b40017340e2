/*
 * Answers a hidden iframe request: it reads the page definition file named by the request, finds
 * the iframe entry with the requested number, and runs that entry's SQL or message query against
 * the user's data. It returns the results as a small GBK XML document. perform builds a
 * request-scoped DataPool from the session user's pool, the request parameters and the user
 * identity fields, then hands it to executeIFrame. executeIFrame copies trigger values inside the
 * pool and evaluates the SQL expression. It fetches rows through getDataFromDataSource, stores
 * every column back into the pool, and renders each target element as a row or mutil entry. Errors
 * reach the caller as retCode='1' with the message as text.
 */
package com.privenex.page.view.html;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.exp.SSTrace;
import com.privenex.common.filters.SetCharacterEncodingFilter;
import com.privenex.common.po.SearchPO;
import com.privenex.common.util.Paras;
import com.privenex.common.util.XMLUtil;
import com.privenex.engine.execute.message.HTMLSentCICSMessage;
import com.privenex.engine.util.WorkflowLog;
import com.privenex.expression.ParseExpression;
import com.privenex.page.view.Servlet;
import com.privenex.pool.DataPool;
import com.privenex.pool.LoadPool;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

/**
 * 隐式提交数据库类
 *
 */
public class IFrameServlet extends Servlet {
    private static final Log log = LogFactory.getLog(IFrameServlet.class);
    
	private static final long serialVersionUID = -7861018963813459370L;
	/**
	 * Prefix under which fetched columns are stored in the pool; a target expression containing it
	 * is evaluated against the whole pool instead of one row.
	 */
	private final String IFRAMEDS = "iframeds";

    @Override
    public void perform(HttpServletRequest request, HttpServletResponse response) {
       LoadPool loadpool = new LoadPool();
		   PrintWriter out = null;
		WorkflowLog.userWrite("========================开始隐式提交======================");
		// $page is a web-app relative path of the page definition; iframenum picks the iframe
		// entry by its value attribute.
		String file = request.getParameter("$page");
		// 表单中iframe的数值
		String num = request.getParameter("iframenum");
		DataPool pool = null;
		// Set before getWriter so the writer encodes in GBK, matching the XML declaration of every
		// reply.
		response.setContentType("text/html;charset=GBK");
		System.out.println("vouchernum=" + request.getParameter("vouchernum"));
        UserContext user = null;
        try
        {
              out = response.getWriter();
              // A missing or blank $page is answered with retCode 1 before the session is touched.
              if(file == null || file.trim().length() == 0)
              {                
                  out.println("<?xml version=\"1.0\" encoding=\"GBK\"?><data retCode='1'>请选择文件</data>");
                  return;
              }
              SSTrace.print("iframe file path:", file);
              HttpSession session = request.getSession();
              request.setCharacterEncoding("GBK");
              user = (UserContext)session.getAttribute(com.privenex.common.util.Paras.get("session"));
              // No user in the session means the login has lapsed, so an error page is forwarded
              // instead of an XML reply.
              if(user == null)
              {
                  forwardErrorPage(request, response, "系统连接超时，请重新登录!");
                  return;
              }
              // Entries are copied key by key into a new pool so the request data and identity
              // values added below land in the copy, not in the user's session pool.
              pool = new DataPool();
              DataPool tp = (DataPool)user.getAttribute("datapool");
              Iterator it = tp.keySet().iterator();
              while (it.hasNext()) {
                  Object key = it.next();
                  pool.put(key, tp.get(key));
              }
              ServletContext application = session.getServletContext();
              // The page is resolved against the web-app root and both are canonicalized, so a
              // path like ../../x that climbs out of the root fails the prefix check. The
              // separator is appended to the root so a sibling directory such as /app2 does not
              // pass for a root of /app.
              String path = application.getRealPath(file);
              File fil = new File(path);
              path = fil.getCanonicalPath();
              String root = new File(application.getRealPath("/")).getCanonicalPath();
              String base = root.endsWith(File.separator) ? root : root + File.separator;
              if(!path.startsWith(base))
              {
                  out.println("<?xml version=\"1.0\" encoding=\"GBK\"?><data retCode='1'>文件路径无效</data>");
                  return;
              }
              loadpool.loadDataFromRequest(pool, request, false);   
            if(user != null)
            {
                // Identity values are written after the request data, so they take the place of
                // any same-named request parameter.
                pool.put("_OPERID", user.getOperID());
                // 会话数据总线中 _WF_MMROLE_FLAG 为 true 时不使用用户本身的角色ID，而用其中的角色ID
                if(tp.getString("_WF_MMROLE_FLAG")==null)//正常情况下使用
                {
                    pool.put("_ROLEID", user.getRoleID());//角色ID
                }else if(!tp.getString("_WF_MMROLE_FLAG").equals("true")){
                    pool.put("_ROLEID", user.getRoleID());//角色ID
                }else{
                    // Reached only when the flag is exactly the string "true"; "TRUE" or any other
                    // value falls back to the user's own role above.
                    pool.put("_ROLEID", tp.get("_ROLEID"));
                }
                pool.put("_BRANCHID", user.getOrgID());
                pool.put("_OPERNAME", user.getOperName());
                pool.put("_BRANCHNAME", user.getOrgName());
                pool.put("_ROLENAME", user.getRoleName());
                pool.put("_LOGINID", user.getLoginID());
            }
			// path is the canonical file checked above, not the raw parameter.
			out.println(executeIFrame(path,num,pool, user));
			WorkflowLog.userWrite("========================结束隐式提交======================");
            user.commitLog();
        } catch (Exception e) {
			e.printStackTrace();
			out.println("<?xml version=\"1.0\" encoding=\"GBK\"?><data retCode='1'><![CDATA["+e.getMessage() + "]]></data>");
		}
        user.commitLog();
    }
	
	/**
	 * Dispatches on the data source name: a name ending in ".cfg.xml", such as the default
	 * workflow.cfg.xml, is a database config and parameters is run as SQL. Any other name means
	 * parameters holds "flow,node" for a message exchange.
	 */
	private BaseBean[] getDataFromDataSource(String dataSourceConfig,String parameters,DataPool pool,UserContext user) throws Exception{
		log.debug("Get data from data source["
				+ "dataSourceConfig:" + dataSourceConfig + ","
				+ "parameters:" + parameters + "]");
		if(dataSourceConfig.endsWith(".cfg.xml")){
			return getDataFromDBDataSource(dataSourceConfig,parameters,pool,user);
		}else{
			return getDataFromMessageDataSource(dataSourceConfig,parameters,pool,user);
		}
	}

	/**
	 * 从数据库中获取数据
	 * @param dataSourceConfig
	 * @param sql
	 * @return
	 */
	private BaseBean[] getDataFromDBDataSource(String dataSourceConfig,
			 							  String sql,DataPool pool,UserContext user) throws Exception {
		log.debug("Get data from db datasource, the data source config is: "
				+ dataSourceConfig + ", the sql is:" + sql);
		SearchPO po = new SearchPO();		
		po.setDataSoure(dataSourceConfig);
		return po.query(sql);
	}

	/**
	 * 从报文中获取数据
	 * @param dataSourceConfig
	 * @param parameters
	 * @return
	 */
	private BaseBean[] getDataFromMessageDataSource(String dataSourceConfig,
			 										String parameters,DataPool pool,UserContext user) throws Exception {
		log.debug("Get data from message datasource, the data source config is: "
				+ dataSourceConfig + ", the message node info is:" + parameters);
		// parameters must hold at least the flow and node numbers; in "F01,N02,x" the extra part
		// is ignored.
		String[] nodeInfo = parameters.split(",");
		if(nodeInfo.length < 2){
			throw new Exception("报文节点配置错误，正确的配置格式为：流程编号,节点编号");
		}
		HTMLSentCICSMessage hcm = new HTMLSentCICSMessage(nodeInfo[0],nodeInfo[1],pool,user);
		// A result of 1 marks failure: the error text is left in the pool as RspMsg and an empty
		// array is returned, which executeIFrame then reports as a no-data error.
		if(hcm.isSuccessful() == 1){
			log.error(hcm.getErrorMessage());
			pool.put("RspMsg",hcm.getErrorMessage());
            return new BaseBean[]{};
		}
		String returnMessage = hcm.returnDownloadValue();  //返回结果的形式为 key1=value1,key2=value2
		if(returnMessage == null || returnMessage.length() == 0){
			throw new Exception("返回报文为空");
			}
		String[] returnMessageArr = returnMessage.split(",");
		// A reply made only of commas, such as ",,", splits to an empty array and gives no rows.
		if(returnMessageArr == null || returnMessageArr.length == 0){
			return new BaseBean[]{};
		}
	    String keyValue = null;
	    BaseBean messageBean = new BaseBean();
	    List columnNames = new ArrayList();
	    // Builds a single row. For "a=1,b=,c", a is 1 and b and c are empty; for "k=x=y", k keeps
	    // only x. A repeated key is added to the column list each time it appears.
	    for(int i = 0;i < returnMessageArr.length;i++){
	    	keyValue = returnMessageArr[i];
	    	if(keyValue.trim().length() == 0)
	    		continue;
	    	String[] keyValueArr = keyValue.split("=");
	    	if(keyValueArr.length == 1)
	    		messageBean.put(keyValueArr[0],"");
	    	else
	    		messageBean.put(keyValueArr[0],keyValueArr[1]);
	    	columnNames.add(keyValueArr[0]);
	    }
	    messageBean.setColNames((String[])columnNames.toArray(new String[0]));
		return new BaseBean[]{messageBean};
	}
	
    // 从form的根节点取得form和iframes,进而取得特定的值num对应的iframe的信息
    private String executeIFrame(String file,String num,DataPool pool,UserContext user) throws SSException,Exception
    {//从配置文件中返回一个Element，对应于一个iframe
    	// Throws when the page has no iframes element or no iframe matches num, so everything
    	// below has a valid element.
    	Element iframe = getIFrameElement(file,num);
    	//获取到这个iframe标签对应的信息
    	/**
    	* 处理TriggerNameMapping属性,将TriggerName属性检索到的值自动赋值给mapping属性名
    	* 处理方式如下:
    	* 1.如果TriggerName的属性值在上下文对象的数据池中存在,
    	* 2.则判断TriggerNameMapping属性是不是包含了'='，
    	* 3.如果不包含，直接把值赋值给TriggerNameMapping
    	* 4.如果包含，根据','分割，分割后的值再根据'='分割,第一个值是key，第二个是mapping，将数据池中key的值赋值给Mapping
    	*/
    		String triggerName = iframe.getAttributeValue("triggername");
            String triggerNameMapping = iframe.getAttributeValue("triggernamemapping");
            //取到的是一个串，可能包含等号和逗号
            log.debug("triggerName="+triggerName+",triggerNameValue="+pool.get(triggerName));
            log.debug("triggerNameMapping="+triggerNameMapping);
            //如果从数据池里根据triggerName的值能找到对应的值
            if(pool.get(triggerName) != null){
            	if(triggerNameMapping != null && triggerNameMapping.trim().length() != 0){
                    //如果不包含等号
            		if(triggerNameMapping.indexOf("=") == -1){
                		pool.put(triggerNameMapping, pool.get(triggerName));
                	}else{
                		// Example: with mapping "a=x,b=y,c", x gets a's value and y gets b's value
                		// when each source key is in the pool. "c" is skipped because it lacks
                		// "=". None of this runs unless the trigger value itself is in the pool.
                		String[] triggerNameMappingArray = triggerNameMapping.split(",");       //得到每一个等号两端的值,再根据等号截取
                		
                		
                		if(triggerNameMappingArray.length > 0){
                			for(int i = 0; i < triggerNameMappingArray.length; i++){
                				if(triggerNameMappingArray[i].trim().length() == 0)
                					continue;
                				//表达式
                				String[] oneTriggerMapping = triggerNameMappingArray[i].split("=");
                				if(oneTriggerMapping == null || oneTriggerMapping.length < 2)
                					continue;
                				if(pool.get(oneTriggerMapping[0]) == null)
                					continue;
                				if(oneTriggerMapping[1] == null || oneTriggerMapping[1].trim().length() == 0)
                					continue;
                				//把等式左边跟上下文中取到的值，赋值给等号右边的键
                				pool.put(oneTriggerMapping[1], pool.get(oneTriggerMapping[0]));
                			}
                		}
                	}
                }
            }
            
            /**
             * 增加对报文返回提示是否显示的判断，如果显示则返回配置的信息
             */
            String isRetMesStr = iframe.getAttributeValue("iframeisret");
            boolean isRetMes = false;
            if(isRetMesStr != null){
            	isRetMes = Boolean.valueOf(isRetMesStr);    //仅"true"（不区分大小写）转化为true
            }
            String textRetMes = iframe.getAttributeValue("iframeretmes");
            /**
             * 可以选取不同数据源
             */
            String sql = iframe.getAttributeValue("sql");
            String datasource_name = iframe.getAttributeValue("datasourcename");
            if(datasource_name == null || datasource_name.length() == 0)
    			datasource_name = "workflow.cfg.xml";
            WorkflowLog.userWrite("IFrameServlet sql:" + sql);
            String tempsql = "";
            // A leading = is stripped before evaluation, but text without it is passed to mathExp
            // as well, so both forms are resolved against the pool.
            if(sql != null && sql.trim().startsWith("=")){
            	tempsql = ParseExpression.mathExp(pool, sql.substring(1));
    		}else{
    			tempsql = ParseExpression.mathExp(pool, sql);
    		}
            // An empty result means no query could be built. The log of the user that the encoding
            // filter bound to this thread is committed before the exception leaves.
            if(tempsql.length() == 0){
    			SSException exception = new SSException();
    			exception.addDetail("查询数据库出错!SQL语句为：" + sql);
    			UserContext user1 = (UserContext) SetCharacterEncodingFilter.threadLocal.get();
    			WorkflowLog.commitLog(user1.getOperID());
    			throw exception;
    		}
            BaseBean[] beans = getDataFromDataSource(datasource_name,tempsql,pool,user);
           
            // Evaluated after the fetch, so the expression can read RspMsg left by a failed
            // message exchange; the iframeds entries are not yet in the pool here.
            if(textRetMes != null && textRetMes.startsWith("=")){
            	textRetMes = ParseExpression.mathExp(pool, textRetMes.substring(1));
            }
            WorkflowLog.userWrite("=========开始把数据库查出来的数据填充datapool 开始==========");
            WorkflowLog.userWrite(pool);
            for(int i = 0; i < beans.length; i++)
            {
        		for(int j = 0; j < beans[i].getColNames().length; j++)
        		{
        			WorkflowLog.userWrite(IFRAMEDS + "." + beans[i].getColNames()[j].toLowerCase() + "[" + (i + 1) + "]=" + beans[i].get(j));
        			// Row numbers start at 1 and column names are lower-cased, so column NAME of
        			// the second row becomes iframeds.name[2].
        			pool.put(IFRAMEDS + "." + beans[i].getColNames()[j].toLowerCase() + "[" + (i + 1) + "]", beans[i].get(j));
        		}
            }
            WorkflowLog.userWrite("=========开始把数据库查出来的数据填充datapool 完毕==========");
            WorkflowLog.userWrite(pool);
           
            
            List targetList = iframe.getChildren("target");
            // Having no rows is an error. The message is the configured text when iframeisret is
            // "true", otherwise "_none_", then "|" and each target name followed by a comma, e.g.
            // "_none_|a,b,".
            if(beans.length == 0)
            {
            	String name="";
            	for(int i=0;i<targetList.size();i++)
        		{
                	Element target = (Element)targetList.get(i);
            		name = name + target.getAttributeValue("targetname")+",";
        		}
            	if(isRetMes){
            		throw new Exception(textRetMes + "|" + name);
            	}else{
            		throw new Exception("_none_|"+name);
            	}
            }
            //如果查询出多条数据
            if(beans.length>1)
            {
	        	String name = "";
	        	for(int i=0;i<targetList.size();i++)
	    		{
	            	Element target = (Element)targetList.get(i);
	        		name = name + target.getAttributeValue("targetname")+",";
	    		}
	        	name += triggerName; //将triggerName拼在最后
            }	
            String name="";
            String value = "";
            StringBuffer sb = new StringBuffer("");
            for(int i=0;i<targetList.size();i++)
            {
            	Element target = (Element)targetList.get(i);
        		name = target.getAttributeValue("targetname");
        		value = target.getAttributeValue("targetvalue");
        		String temp=null;
        		
        		String targetshow = target.getAttributeValue("targetshow");
        		// A target becomes a list when targetshow and targetvalue are both = expressions
        		// and targetvalue contains no "[". Each fetched row then adds one entry, with text
        		// taken from the targetvalue column and value from targetshow.
        		if(targetshow != null && targetshow.length() > 0 
        				&& value.startsWith("=") && targetshow.startsWith("=") && value.indexOf("[") <= 0)
        		{
        			sb.append("<mutil name='" + name + "'>");
        			for(int j = 0; j< beans.length; j++)
        	 		{	
        				Object tempObj = beans[j].get(value.substring(1));
        	 			temp = tempObj == null ? "" : tempObj.toString().trim();
        	 			//增加对showrow的处理
	        			sb.append("<row text='" + temp+"' ");
	        			
	        			// When targetshow is not a column of this row, it is evaluated as an
	        			// expression over that row alone. Each column is stored under its own name
	        			// and its lower-case name so that either spelling resolves.
	        			if(beans[j].get(targetshow.substring(1)) == null){
	        				DataPool tmpPool = new DataPool();
							for(int k=0;k<beans[j].getColNames().length;k++){
								tmpPool.put(beans[j].getColNames()[k],beans[j].get(k));
								tmpPool.put(beans[j].getColNames()[k].toLowerCase(),beans[j].get(k));
							}							
    		                   temp = ParseExpression.mathExp(tmpPool, targetshow.substring(1));
							
	        			}else{
	        				temp = beans[j].get(targetshow.substring(1)).toString().trim();
	        			}
	        			sb.append(" value='" + temp + "'");
	        			sb.append("/>");
	        			
	        			
	        		}
        			sb.append("</mutil>\n");
        		}
        		else
        		{
	        		// Otherwise one row is written. A value without = is sent literally, and
	        		// "=col" takes column col of the first row. Anything else is an expression
	        		// over the first row's columns, unless it mentions iframeds; then it runs over
	        		// the full pool, which holds every row as iframeds.col[n].
	        		temp = value;
	        		if(value.startsWith("="))
	        		{
	        			value = value.substring(1);
	        			if(beans!=null)
	        			{
	        				if(beans.length>0)
	     	        		{
	        					if(beans[0].get(value) != null)
	        						temp = beans[0].get(value).toString();
	        					else
	        					{
	        						if (value.indexOf(IFRAMEDS) <= -1)
	        						{
	        							DataPool tmpPool = new DataPool();
	        							for(int k=0;k<beans[0].getColNames().length;k++){
	        								tmpPool.put(beans[0].getColNames()[k],beans[0].get(k));
	        								tmpPool.put(beans[0].getColNames()[k].toLowerCase(),beans[0].get(k));
	        							}
	        							
	        			                temp = ParseExpression.mathExp(tmpPool, value);
	        						}
	        						else
	        						{
	        							temp = ParseExpression.mathExp(pool, value);
	        						}	        					        							
	        					}
	     	        		}
	     	        		else
	     	        			temp ="";
	        			}
	        			else
	        				temp ="";
	        		}       		     
		        	if(temp != null)
		        	{
		        		sb.append("<row name='"+ name.trim() +"' value='"+ temp.trim() + "'/>");
		        	}
		        	WorkflowLog.userWrite("name="+name+"value=["+value+"]");
        		}
            }
            // retCode='0' marks success, against '1' in every error reply written by perform.
            return "<?xml version=\"1.0\" encoding=\"GBK\"?><data retCode='0'>" + sb.toString() +"</data>";
        
    }
    /**
     * Parses the page file and returns the first iframe under the root's iframes element whose
     * value attribute equals num. A missing iframes element and a missing match raise the same
     * SSException.
     */
    private Element getIFrameElement(String file,String num) throws SSException
    {
        Element iframeE = null;
        String mainform = "";
        Document dom;
        try
        {
            dom = XMLUtil.getDocumentByXMLFile(file);
        }
        catch(Exception e)
        {
            SSException exception = new SSException();
            exception.addDetail("根据xml文件创建文档时出错");
            throw exception;
        }
        Element root = dom.getRootElement();
        // 获得form属性
        Element formE = root.getChild("form");
        mainform = formE.getAttributeValue("name");
        if(mainform == null || mainform.length() == 0)
            mainform = "mainform";
        Element iframes = root.getChild("iframes");
        if(iframes == null)
        {
            SSException e = new SSException();
            e.addDetail("无法获取隐式提交的数据!");
            throw e;
        }
        List iframelist =  iframes.getChildren("iframe");
        for(int i=0;i<iframelist.size();i++)
        {
            Element iframe = (Element)iframelist.get(i);
            String value = iframe.getAttributeValue("value");
            // A null num never matches, so a request without iframenum ends in the not-found
            // exception.
            if(value.equals(num))
            {
                iframeE = iframe;
                break;
            }
        }
        if(iframeE == null)
        {
            SSException e = new SSException();
            e.addDetail("无法获取隐式提交的数据!");
            throw e;
        }
        return iframeE;
    }
    public static void main(String args[]) throws SSException
    {
        IFrameServlet ii = new IFrameServlet();
        // Parses a fixed local page file and looks up the iframe with value "1", discarding the
        // result.
        ii.getIFrameElement("E:\\Tomcat 5.0\\webapps\\ROOT\\capital\\test.vda", "1");
    }

}
