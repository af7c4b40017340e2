/*
 * Records one operator's vote, then checks whether the vote can be closed. execute hands the
 * request parameters to vote_result. vote_result confirms the operator still has an open task,
 * marks that task with result, remark and anonymity, and raises the vote's counters, all in one
 * transaction. if_pass then compares passes against the vote's pass rate once every participant
 * has voted. vote_content and vote_oper are read-only lookups.
 */
package com.privenex.portal.vote;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.webapp.ActiveAction;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 投票业务处理。
 */
public class do_vote extends ActiveAction {
	
	/**
	 * Parses the id as a long and prints it back, so only a plain integer reaches the SQL text: "
	 * 0042 " becomes "42". Null, empty or non-numeric input throws NumberFormatException.
	 */
	private static String voteIdLiteral(String voteid) {
		return Long.toString(Long.parseLong(voteid == null ? null : voteid.trim()));
	}
	
	/**
	 * Returns null when parsing or the query fails; the exception is only printed.
	 */
	public BaseBean[] vote_content(String operid,String voteid){
		PersistentTool tool = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		PageRoll roll = new PageRoll();
	    BaseBean[] beans = null ;
	
	        try{
	    		String query_sql = "select VOTE_TITLE,VOTE_CONTENT,VOTE_STATUS,CREATE_DATE FROM VOTE WHERE VOTE_ID = "+voteIdLiteral(voteid);
	    		roll.setSql(query_sql);
	    		beans = tool.query(roll);           	
	      }catch(Exception e){
	          e.printStackTrace();
	          }
	
	  return beans;
	}
	
	public String vote_oper(String operid,String voteid){
		PersistentTool tool = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		PageRoll roll = new PageRoll();
		BaseBean[] beans = null ;

	    String vote_oper = null;
	    try{
	    	String query_sql = "select OPERNAME from VOTE_WAITTASK a,PORTAL_OPER b where a.OPERID = b.OPERID and VOTE_ID ="+voteIdLiteral(voteid);
	    	roll.setSql(query_sql);
	    	beans = tool.query(roll);
	    	if(beans != null){
	    		for(int i =0;i<beans.length;i++){
			    	// Each name is followed by six spaces, so rows "A" and "B" give "A      B
			    	// ". With no rows the result stays null.
			    	vote_oper = (vote_oper == null ? "" : vote_oper)+(String)beans[i].get("OPERNAME")+"      ";
			    }
	    		return vote_oper;
	    	}
	    }
	    catch(Exception e){
	    	e.printStackTrace();
	    	}
	return vote_oper;
	}
	
	public boolean vote_result(String operid,String voteid,String result,String common,String anonymous){
		int vote_result = 0;
		int vote_anonymous = 0;
		String update_vote = null;
		String vote_id;
		try{
			vote_id = voteIdLiteral(voteid);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		// Only the exact string "true" counts as a pass (result code 1); any other value is a
		// rejection (code 2).
		if(result.equals("true")){ 
			vote_result = 1;
			update_vote = "update VOTE set FINISHED_NUM = FINISHED_NUM+1,PASS_NUM = PASS_NUM+1 where VOTE_ID = "+vote_id;
		}
		else{ 
			vote_result = 2;
			update_vote = "update VOTE set FINISHED_NUM = FINISHED_NUM+1,REJECT_NUM = REJECT_NUM+1 where VOTE_ID = "+vote_id;
		}
		
		if(anonymous.equals("true"))vote_anonymous = 1;
		else vote_anonymous = 0;
		
		// escape quotes so the remark cannot break out of the SQL literal
		String remark = common == null ? null : common.replace("'", "''");
		String update_sql = "update VOTE_WAITTASK set RESULTE = "+vote_result+", REMARK = '"+remark+"',IF_ANONYMOUS = "+vote_anonymous+" where VOTE_ID = "+vote_id+" and OPERID = '"+operid.replace("'", "''")+"'";
	  
	    PersistentTool tool = PersistentTool.getInstance("resources/workflow.cfg.xml",true);
	        try{
	        	// A task is open only while RESULTE is still null. A second vote by the same
	        	// operator therefore returns false without touching either counter.
	        	PreparedStatement ps = tool.getConnection().prepareStatement("select OPERID from VOTE_WAITTASK where VOTE_ID = ? and OPERID = ? and RESULTE is null");
	        	ps.setLong(1, Long.parseLong(vote_id));
	        	ps.setString(2, operid);
	        	ResultSet task = ps.executeQuery();
	        	boolean open = task.next();
	        	ps.close();
	        	if(!open) return false;
	        	// Both updates run before confirm and commit, and any exception rolls back both,
	        	// so the task and the vote counters change together.
	        	tool.execute(update_sql,true);
	        	tool.execute(update_vote,true);
	        	PersistentTool.confirm();
	        	PersistentTool.commit();
	        	return true;
	        }catch(Exception e){
	              e.printStackTrace();
	              try {
	                  PersistentTool.rollback();
	              } catch (SQLException e1) {
	                  e1.printStackTrace();
	              }
	              return false;
	           }
	}
	
	public void if_pass(String voteid){
		PersistentTool tool = PersistentTool.getInstance("resources/workflow.cfg.xml",false);
		PageRoll roll = new PageRoll();
	    BaseBean[] beans = null;
	    try{
	      String vote_id = voteIdLiteral(voteid);
	      String query_detail = "select PARTY_NUM,PASS_RATE,FINISHED_NUM,PASS_NUM from VOTE where VOTE_ID = "+vote_id;
	      roll.setSql(query_detail);
	      beans = tool.query(roll);
	      if(beans!=null){
	      	Integer party_num = (Integer)beans[0].get("PARTY_NUM");
	      	String pass_rate = (String)beans[0].get("PASS_RATE");
	      	Integer finished_num = (Integer)beans[0].get("FINISHED_NUM");
	      	Integer pass_num = (Integer)beans[0].get("PASS_NUM");
            // PASS_RATE is read as "numerator/denominator". Without a slash, indexOf gives -1 and
            // substring throws; that exception is caught and printed.
            int index = pass_rate.indexOf("/");
	      	int Molecular = Integer.parseInt(pass_rate.substring(0, index));
			int Denominator = Integer.parseInt(pass_rate.substring(index+1, pass_rate.length()));

			// Decides only once every participant has voted. With PARTY_NUM 3, PASS_NUM 2 and
			// PASS_RATE "2/3", 0.667 >= 0.667 gives VOTE_RESULT 1; with PASS_NUM 1, 0.333 gives 0.
			// Either way VOTE_STATUS becomes 2.
			if(finished_num.equals(party_num)){
				String result_sql = null;
				if(((double)pass_num)/party_num>=(double)Molecular/Denominator){
			    	result_sql = "update VOTE set VOTE_RESULT = 1,VOTE_STATUS = 2 where VOTE_ID = "+vote_id;
			    } 
			    else{
			    	result_sql = "update VOTE set VOTE_RESULT = 0,VOTE_STATUS = 2 where VOTE_ID = "+vote_id;
			    }
				tool.execute(result_sql);
				PersistentTool.commit();
			}
	      }
	    }
	    catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response,
			UserContext user) throws Exception {
		String result = request.getParameter("result");
		String VOTE_ID = request.getParameter("voteid");
		String vote_common = request.getParameter("vote_common");
		String anonymous = request.getParameter("anonymous");
	    
		boolean flag = vote_result(user.getOperID(),VOTE_ID,result,vote_common,anonymous);
		
		// Runs even when the vote was not recorded, before the error is thrown.
		if_pass(VOTE_ID);
	   
	    if (!flag) throw new RuntimeException("投票错误!");
	    
	    return mapping.findForward("list");
	}
}
