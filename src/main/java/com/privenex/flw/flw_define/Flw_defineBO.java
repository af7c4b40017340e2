/*
 * Manages workflow definitions in FLW_DEFINE and the tables around them. Add, update, remove,
 * paged query and single retrieval all go through the shared Flw_definePO in field po, which each
 * method primes with a form bean or a where clause before calling its add, update, delete or
 * query. Search keys travel as text made of CRLF-separated "name,desc" lines: add and update write
 * them to FLW_SEARCHKEY, and retrieveForm reads them back into that shape. Node property settings
 * live in FLW_NODE_DEFINE and FLW_NODE_DEFINE_DETAIL; they are read through DaoUtil and written
 * through PersistentTool against workflow.cfg.xml, and each save or remove ends in a commit or a
 * rollback.
 */
package com.privenex.flw.flw_define;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.ESSBO;
import com.privenex.common.util.Datelet;
import com.privenex.common.util.Result;
import com.privenex.common.util.SQLUtility;
import com.privenex.common.util.dao.DaoUtil;
import com.privenex.common.util.seqgener.KeyGen;
import com.privenex.hibernate.PersistentTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Flw_defineBO extends ESSBO {
    private static final long serialVersionUID = -3598190913117782333L;
    /**
     * One PO instance serves every method, and its where clause, form bean and paging settings
     * persist between calls on the same BO, so a method that relies on one of them sets it first.
     */
    Flw_definePO po = new Flw_definePO();


    /**
     * Takes a fresh key from KeyGen for the FLW_DEFINE table and stamps the create and update
     * date, time and user with the current moment and operid. It also sets admindep to "000" and
     * flowstate to 121. The search-key rows are inserted before po.add() writes the definition
     * row, and the value returned is whatever po.add() reports.
     */
    @SuppressWarnings("unchecked")
    public int add(Flw_defineFormBean bean, String operid) throws Exception {
    	int newid;
    	newid = KeyGen.getKey(po.getTableName());
    	bean.setFlowid(newid);
    	bean.setAdmindep("000");
    	bean.setCreatedate(Datelet.getCurrentDate().toString());
    	bean.setCreatetime(Datelet.getCurrentTime().toString());
    	bean.setUpdatedate(Datelet.getCurrentDate().toString());
    	bean.setUpdatetime(Datelet.getCurrentTime().toString());
    	bean.setCreateusr(operid);
    	bean.setUpdateusr(operid);
    	bean.setFlowstate(new Integer("121"));
        po.setFlw_defineForm(bean);
    	
        // FLW_SEARCHKEY表保存对应key及描述
		String searchkeys = bean.getSearchkeys();
		if (searchkeys != null) 
		{
			// Lines are split on CRLF only. An empty searchkeys string still yields one line, so
			// it inserts one row with an empty name and desc "-".
			String[] lines = searchkeys.split("\r\n");
			for (int i = 0; i < lines.length; i++) 
			{
				System.out.println(lines[i]);
				// Only the first two comma fields are used, so "k,d,x" stores name k and desc d.
				// Because split drops trailing empty fields, "k," and "k" both store desc "-".
				String[] fields = lines[i].split(",");
				if(fields.length > 1)
					po.executeUpdate("insert into FLW_SEARCHKEY (FLOWID,KEYNAME,KEYDESC) values(" + bean.getFlowid() + ",'"
						+ escapeSql(fields[0]) + "','"+ escapeSql(fields[1]) +"')");
				else
					po.executeUpdate("insert into FLW_SEARCHKEY (FLOWID,KEYNAME,KEYDESC) values(" + bean.getFlowid() + ",'"
							+ escapeSql(fields[0]) + "','-')");
			}	
		}
        return po.add();
    }

    
    /**
     * Only the text before the first comma of each id is parsed as the flow id, and a non-numeric
     * id throws before anything is deleted. For ids {"5,x","7"} the clause is "FLOWID=5 or
     * FLOWID=7". It is used first against FLW_VERSION and then as po's where clause for
     * po.delete(), whose result is returned.
     */
    public int remove(String[] ids) throws Exception {
        if (ids == null)
            return 0;
    	// 同时删除FLW_VERSION中对应的版本记录
        String whereClause = "";
        for (int i = 0, I = ids.length; i < I; i++) {
            if (!whereClause.equals("")) { // add "OR"
                whereClause += " or ";
            }
            whereClause += "FLOWID=" + toLong(ids[i].split(",")[0]);
        }
    	String flowVerSQL = "DELETE FROM FLW_VERSION where  " + whereClause;
        po.executeUpdate(flowVerSQL);
        
    	po.setWhereClause(whereClause);
        return po.delete();
    }


    /**
     * Adds one condition per bean field through SQLUtility: numeric fields and the two time fields
     * use addWhereClause, and the text and date fields use addLikeClause. Results come back in
     * pages of 10 rows ordered by FLOWID, and pageNO goes to both setResultPage and setCurrpageno.
     */
    public Result query(int pageNO, Flw_defineFormBean bean) throws Exception,
            Exception {
        String whereClause = "";
        Object flowid = bean.getFlowid();
        Object flowname = bean.getFlowname();
        Object currvers = bean.getCurrvers();
        Object newvers = bean.getNewvers();
        Object upgrdate = bean.getUpgrdate();
        Object flowsort = bean.getFlowsort();
        Object admindep = bean.getAdmindep();
        Object intclass = bean.getIntclass();
        Object createdate = bean.getCreatedate();
        Object createtime = bean.getCreatetime();
        Object updatedate = bean.getUpdatedate();
        Object updatetime = bean.getUpdatetime();
        Object createusr = bean.getCreateusr();
        Object updateusr = bean.getUpdateusr();
        Object flowstate = bean.getFlowstate();
        Object flowmemo = bean.getFlowmemo();
        whereClause = SQLUtility.addWhereClause(whereClause, "FLOWID", flowid,
                false);
        whereClause = SQLUtility.addLikeClause(whereClause, "FLOWNAME",
                flowname);
        whereClause = SQLUtility.addWhereClause(whereClause, "CURRVERS",
                currvers, false);
        whereClause = SQLUtility.addWhereClause(whereClause, "NEWVERS", newvers,
                false);
        whereClause = SQLUtility.addLikeClause(whereClause, "UPGRDATE", upgrdate);
        whereClause = SQLUtility.addWhereClause(whereClause, "FLOWSORT",
                flowsort, false);
        whereClause = SQLUtility.addLikeClause(whereClause, "ADMINDEP", admindep);
        whereClause = SQLUtility.addLikeClause(whereClause, "INTCLASS", intclass);
        whereClause = SQLUtility.addLikeClause(whereClause, "CREATEDATE",
                createdate);
        whereClause = SQLUtility.addWhereClause(whereClause, "CREATETIME",
                createtime, true);
        whereClause = SQLUtility.addLikeClause(whereClause, "UPDATEDATE",
                updatedate);
        whereClause = SQLUtility.addWhereClause(whereClause, "UPDATETIME",
                updatetime, true);
        whereClause = SQLUtility.addLikeClause(whereClause, "CREATEUSR",
                createusr);
        whereClause = SQLUtility.addLikeClause(whereClause, "UPDATEUSR",
                updateusr);
        whereClause = SQLUtility.addWhereClause(whereClause, "FLOWSTATE",
                flowstate, false);
        whereClause = SQLUtility.addLikeClause(whereClause, "FLOWMEMO", flowmemo);
        po.setWhereClause(whereClause);
        po.setOrderBy("FLOWID");
        po.setResultPage(10, pageNO);
        po.setCurrpageno(pageNO);
        return po.queryResult();
    }


    /**
     * The row is located by getFlowidFlag(), while every written value, FLOWID included, comes
     * from the bean itself. An empty admindep is stored as "-", and a null one passes through
     * unchanged.
     */
    @SuppressWarnings("unchecked")
	public int update(Flw_defineFormBean bean) throws Exception {
        String whereClause = "";
        Object flowid = bean.getFlowidFlag();

    	// 本部门为空时处理为"-"
        if (bean.getAdmindep() != null && bean.getAdmindep().equals("")) {
        	bean.setAdmindep("-");
        }
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "FLOWID", flowid,
                false);
        po.setWhereClause(whereClause);
        po.setFlw_defineForm(bean);
        int rows = po.update();

        // 重建FLW_SEARCHKEY中对应的key及描述
		String searchkeys = bean.getSearchkeys();
		// The search keys are rebuilt only when searchkeys is non-null: the old rows for
		// bean.getFlowid() are deleted and each line is reinserted with the same parsing as add. A
		// null searchkeys leaves the existing rows untouched.
		if (searchkeys != null) 
		{
			po.executeUpdate("delete from FLW_SEARCHKEY where flowid=" + bean.getFlowid());
			String[] lines = searchkeys.split("\r\n");
			for (int i = 0; i < lines.length; i++) 
			{
				System.out.println(lines[i]);
				String[] fields = lines[i].split(",");
				if(fields.length > 1)
					po.executeUpdate("insert into FLW_SEARCHKEY (FLOWID,KEYNAME,KEYDESC) values(" + bean.getFlowid() + ",'"
						+ escapeSql(fields[0]) + "','"+ escapeSql(fields[1]) +"')");
				else
					po.executeUpdate("insert into FLW_SEARCHKEY (FLOWID,KEYNAME,KEYDESC) values(" + bean.getFlowid() + ",'"
							+ escapeSql(fields[0]) + "','-')");
            
			}
		}
		// Returns only the po.update() result; the search-key statements do not change it.
		return rows;
    }


    /**
     * Loads one definition by bean.getFlowid() and rebuilds searchkeys as one "name,desc\r\n" line
     * per FLW_SEARCHKEY row, the inverse of the parsing in add and update. For example, rows
     * (k1,d1) and (k2,-) give "k1,d1\r\nk2,-\r\n", and no rows give "".
     */
    public Flw_defineFormBean retrieveForm(Flw_defineFormBean bean)
            throws Exception {
        String whereClause = "";
        Object flowid = bean.getFlowid();
        whereClause = SQLUtility.addWhereClauseKey(whereClause, "FLOWID", flowid,
                false);
        po.setWhereClause(whereClause);
        
        Flw_defineFormBean tb = (Flw_defineFormBean) po.retrieveForm();
        
        // 读取FLW_SEARCHKEY中的key及描述,每行一条
		BaseBean[] beans = po.query("select KEYNAME,KEYDESC from FLW_SEARCHKEY where FLOWID=" + flowid);
		String temp = "";
		for (int i = 0; i < beans.length; i++) 
		{
			temp += beans[i].get(0)+","+beans[i].get(1) + "\r\n";
		}
		tb.setSearchkeys(temp);
		return tb;
    }
    
    /**
     * 取当前版本的节点属性配置
     * @param flowId 流程定义ID
     * @param nodeId 节点ID, 如果为null则为所有节点
     */
    public List<NodePropertyConfig> getNodePropertyConfigs(int flowId, String nodeId) throws Exception {
    	// Passes null as versionId, so the three-argument form picks the version held in
    	// flw_define.currvers.
    	return getNodePropertyConfigs(flowId, null, nodeId);
    }
    
    /**
     * @param flowId 流程定义ID
     * @param versionId 版本号, 如果为null则为当前版本
     * @param nodeId 节点ID, 如果为null则为所有节点
     */
    public List<NodePropertyConfig> getNodePropertyConfigs(int flowId, String versionId, String nodeId) throws Exception {
    	// The definition is loaded first, and that same instance is attached to every returned
    	// config. Because retrieveForm runs through po, it replaces po's where clause.
    	Flw_defineFormBean flowDefine = new Flw_defineFormBean();
    	flowDefine.setFlowid(flowId);
    	flowDefine = retrieveForm(flowDefine);
    	
    	// Joins header rows to detail rows on defineid, then narrows by flowstep when nodeId is
    	// given, by flowid, and by either the parsed versionId or a currvers subquery. For
    	// example, flowId 3, version "2" and node "n1" give "... and b.flowstep = 'n1' and
    	// a.flowid =3 and a.versionid = 2".
    	String sql = "select b.* from flw_node_define a, flw_node_define_detail b where b.defineid = a.defineid";
    	if(nodeId != null) {
    		sql += " and b.flowstep = '" + escapeSql(nodeId) + "'";
    	}
    	sql += " and a.flowid =" + flowId;
    	if(versionId != null) {
    		sql += " and a.versionid = " + toLong(versionId);
    	}
    	else {
    		sql += " and a.versionid = (select currvers from flw_define where flowid=" + flowId + ")";
    	}
        BaseBean[] props = DaoUtil.query("resources/workflow.cfg.xml", sql);
        // When no detail rows match, a new empty list is returned rather than null.
        if(props == null || props.length == 0) return new ArrayList<NodePropertyConfig>();
        List<NodePropertyConfig> propsList = new ArrayList<NodePropertyConfig>();
        for(BaseBean prop : props) {
        	NodePropertyConfig propCfg = new NodePropertyConfig();
        	propCfg.setFlowDefine(flowDefine);
        	propCfg.setConfigId(prop.get("DEFINEID").toString());
        	propCfg.setNodeId(prop.get("FLOWSTEP").toString());
        	// valueOf throws IllegalArgumentException when PROPNAME is not an enum constant name,
        	// which aborts the whole list.
        	propCfg.setProperty(NodeProperty.valueOf(prop.get("PROPNAME").toString()));
        	propCfg.setValue((String)prop.get("PROPVALUE"));
        	propCfg.setPreValue((String)prop.get("PREVALUE"));
        	propsList.add(propCfg);
        }
        return propsList;
    }
    
    /**
     * Maps a version id to its flow id through flw_version, using the first row only. A null or
     * non-numeric versionId makes toLong throw a RuntimeException, which is caught here, and that
     * case returns 0, as does a version with no row.
     */
    public int getFlowId(String versionId) {
    	long version;
    	try {
    		version = toLong(versionId);
    	} catch (RuntimeException e) {
    		return 0;
    	}
    	String sql = "select flowid from flw_version where versionid=" + version;
        BaseBean[] b = DaoUtil.query("resources/workflow.cfg.xml", sql);
        if(b == null || b.length == 0) return 0;
        return Integer.parseInt(b[0].get("FLOWID").toString());
    }
    
    /**
     * Every config is stamped with configId, and all of their old detail rows are deleted before
     * any insert, so each node and property pair ends with exactly the new row. The nodeId
     * argument is not used; each config's own nodeId selects the row. Any failure is printed and
     * rolled back, and the method then returns normally.
     */
    public void saveFlowNodeFefine(String configId, String nodeId, List<NodePropertyConfig> cfgs) {
    	try {
	    	for(NodePropertyConfig c: cfgs) {
	    		c.setConfigId(configId);
	    		deleteFlowNodeDefine(c);
	    	}
	    	for(NodePropertyConfig c: cfgs) {
	        	insertFlowNodeDefine(c);
	        }
	        // The commit is reached only after every delete and insert has succeeded; any
	        // exception skips it and goes to the rollback.
	        PersistentTool.commit();
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
    		try{
	    		PersistentTool.rollback();
    		}catch(Exception innerEx) {
    			innerEx.printStackTrace();
    		}
    	}
    }
    
    /**
     * Creates a new configuration header: a fresh DEFINEID from KeyGen is stored with flowId and
     * versionId, then each config is bound to nodeId and that id and inserted as a detail row. The
     * whole save commits together or is rolled back, and an exception is printed but not rethrown.
     */
    public void saveFlowNodeFefine(int flowId, String versionId, String nodeId, List<NodePropertyConfig> cfgs) {
    	try {
    		int configId = KeyGen.getKey("FLW_NODE_DEFINE");
    		BaseBean b1 = new BaseBean();
    		b1.setTableName("FLW_NODE_DEFINE");
    		b1.put("DEFINEID", configId);
    		b1.put("FLOWID", flowId);
    		b1.put("VERSIONID", versionId);
    		PersistentTool.getInstance("resources/workflow.cfg.xml", true).add(b1);
    		
	    	for(NodePropertyConfig c: cfgs) {
	    		c.setNodeId(nodeId);
	    		c.setConfigId(Integer.toString(configId));
	        	insertFlowNodeDefine(c);
	        }
	        PersistentTool.commit();
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
    		try{
	    		PersistentTool.rollback();
    		}catch(Exception innerEx) {
    			innerEx.printStackTrace();
    		}
    	}
    }
    
    /**
     * Deletes the one detail row matching the config's DEFINEID, FLOWSTEP and PROPNAME. Failures
     * are wrapped in RuntimeException so that the caller's catch performs the rollback.
     */
    private void deleteFlowNodeDefine(NodePropertyConfig c) {
    	String sql = "delete FLW_NODE_DEFINE_DETAIL where DEFINEID=" + toLong(c.getConfigId()) + " and FLOWSTEP='" + escapeSql(c.getNodeId()) + "' and PROPNAME='" + c.getProperty() + "'";
        try {
			PersistentTool.getInstance("resources/workflow.cfg.xml", true).execute(sql);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
    /**
     * Writes one FLW_NODE_DEFINE_DETAIL row with STEPTYPE 1. PREVALUE is put only when non-empty,
     * so a null or empty prevalue leaves that column out of the bean. configId must parse as an
     * int and is not trimmed, unlike toLong.
     */
    private void insertFlowNodeDefine(NodePropertyConfig c) {
    	BaseBean b = new BaseBean();
		b.setTableName("FLW_NODE_DEFINE_DETAIL");
		b.put("DEFINEID", Integer.valueOf(c.getConfigId()));
		b.put("FLOWSTEP", c.getNodeId());
		b.put("STEPTYPE", 1);
		b.put("PROPNAME", c.getProperty().toString());
		b.put("PROPVALUE", c.getValue());
		if(StringUtils.isNotEmpty(c.getPreValue())) {
			b.put("PREVALUE", c.getPreValue());
		}
		try {
			PersistentTool.getInstance("resources/workflow.cfg.xml", true).add(b);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Passing null as nodeId removes the configuration's detail rows for every node.
     */
    public void removeNodeConfig(String configId) {
    	removeNodeConfig(configId, null);
    }
    
    /**
     * Deletes the detail rows for defineId, optionally for one FLOWSTEP only, and then deletes the
     * header only if no detail rows remain. Removing one node therefore keeps a header that other
     * nodes still use. Unlike the save methods, a failure here is rolled back and rethrown as
     * RuntimeException.
     */
    public void removeNodeConfig(String configId, String nodeId) {
		
    	try {
    		long defineId = toLong(configId);
    		String stepCond = nodeId == null ? "" : " and FLOWSTEP='" + escapeSql(nodeId) + "'";
    		PersistentTool.getInstance("resources/workflow.cfg.xml", true).execute("delete flw_node_define_detail where defineid=" + defineId + stepCond);
			PersistentTool.getInstance("resources/workflow.cfg.xml", true).execute("delete flw_node_define where DEFINEID=" + defineId + " and not exists (select DEFINEID from flw_node_define_detail where DEFINEID=" + defineId + ")");
			PersistentTool.commit();
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
			try {
				PersistentTool.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			throw new RuntimeException(ex);
    	}
    }

    // 转义SQL字符串常量中的单引号; null原样返回
    private static String escapeSql(String value) {
        // For example, it's becomes it''s, which the database reads back as a single quote inside
        // the quoted literal.
        return value == null ? null : value.replace("'", "''");
    }

    // 将数值型ID字符串解析为数字
    private static long toLong(String value) {
        // Surrounding whitespace is trimmed, so " 42 " gives 42. Null input throws
        // NullPointerException and non-numeric text throws NumberFormatException, and getFlowId
        // and removeNodeConfig depend on those exceptions.
        return Long.parseLong(value.trim());
    }
}
