/*
 * Looks up a flow's definition row joined with its current version and keeps it in a small
 * access-ordered map keyed by the flow id string, so repeat lookups skip the database.
 */
package com.privenex.engine.cache;

import com.privenex.common.bean.BaseBean;
import com.privenex.engine.exception.NoSuchFlowException;
import com.privenex.engine.exception.WorkflowSQLException;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FlowInfoCache {
	protected static final Log log = LogFactory.getLog(FlowInfoCache.class);

	/**
	 * 缓存map中存放的是流程号与BaseBean（流程信息bean）的对应关系
	 */
	public static Map flowInfoMap = new LinkedHashMap(50, 0.8f, true);

	private static FlowInfoCache cache = new FlowInfoCache();

	public synchronized static FlowInfoCache getInstance() {
		return cache;
	}

	/**
	 * On a miss the id goes through numericId inside the try, so a non-numeric id surfaces as
	 * WorkflowSQLException, and no matching row raises NoSuchFlowException; the cache key stays
	 * the raw string, so "007" and "7" are cached apart.
	 */
	public BaseBean getFlowInfo(String flowid) {
		BaseBean bean = null;
		Object obj;
		synchronized (flowInfoMap) {
			obj = flowInfoMap.get(flowid);
		}
		if (null == obj) {
			PersistentTool persistentTool = PersistentTool.getInstance(
					"resources/workflow.cfg.xml", false);
			PageRoll pr = new PageRoll();

			BaseBean[] basebean = null;
			try {
				pr.setSql(
						"SELECT A.FLOWID,FLOWNAME,CURRVERS,NEWVERS,UPGRDATE,FLOWSORT,ADMINDEP,INTCLASS,CREATEDATE,CREATETIME,UPDATEDATE,UPDATETIME,CREATEUSR,UPDATEUSR,FLOWSTATE,FLOWMEMO,B.FLOWTYPE "
						+ " FROM FLW_DEFINE A ,FLW_VERSION B WHERE A.CURRVERS = B.VERSIONID AND A.FLOWID="
						+ numericId(flowid));
				basebean = persistentTool.query(pr);
			} catch (Exception e) {
				throw new WorkflowSQLException("", e);
			}
			if (basebean.length == 0) {
				throw new NoSuchFlowException("nosuchflow",
						new Object[] { flowid });
			}
			bean = basebean[0];
			synchronized (flowInfoMap) {
			// Access order makes iteration start at the least recently read entry; once more than
			// 30 are held, the loop takes m = 0 to 3, four keys, so 31 entries drop to 27 before
			// the put makes 28.
			if (flowInfoMap.size() > 30) {
				if (flowInfoMap.size() > 0) {
					Collection collection = flowInfoMap.keySet();
					Vector v = new Vector();
					Iterator iterator = collection.iterator();
					for (int m = 0; iterator.hasNext(); m++) {
						if (m > 3) {
							break;
						}
						v.add(iterator.next());
					}
					for (int j = 0; j < v.size(); j++) {
						flowInfoMap.remove(v.get(j));
					}
				}
			}
			flowInfoMap.put(flowid, bean);
			}
		} else {
			bean = (BaseBean) obj;
		}
		return bean;
	}

	private static String numericId(String id) {
		return String.valueOf(Long.parseLong(id.trim()));
	}
}
