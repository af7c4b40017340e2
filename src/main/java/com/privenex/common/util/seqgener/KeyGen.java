/*
 * Hands out integer keys per sequence name from in-memory blocks reserved in the PORTAL_SYSSEQ
 * table. Each name gets a KeyInfo kept in a static map; when its block is spent, initKeyInfo reads
 * the stored SEQNO and reloadKeyInfo writes a higher value to reserve the next block, while a name
 * not yet in the table first gets a row inserted. The public methods are synchronized on the class
 * because they share the map and the keyinfo field. The overloads taking a table and field keep
 * drawing keys until a count query finds the value unused.
 */
package com.privenex.common.util.seqgener;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.exp.GenPrimaryKeyException;
import com.privenex.common.po.SearchPO;
import com.privenex.common.util.DataFormat;
import com.privenex.common.util.Result;
import com.privenex.hibernate.HibernateSessionFactory;
import com.privenex.hibernate.LogAblePreparedStatement;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.PageRoll;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成流水号主键的工具类。 按序列名在PORTAL_SYSSEQ表中成批申请号段并缓存在内存池中，
 * 池用完后自动重新申请；序列名第一次使用时会在表中创建相应的记录。
 */
public class KeyGen {

	/**
	 * Maps each upper-cased, trimmed sequence name to its KeyInfo; it is touched only from the
	 * synchronized getKey path.
	 */
	private static Map keygens = new HashMap(20, 0.75f);

	public static final int POOL_SIZE = 200;

	/**
	 * Last KeyInfo used by getKey(String); initKeyInfo and reloadKeyInfo take theirs as a
	 * parameter that shadows this field.
	 */
	private static KeyInfo keyinfo;

	private KeyGen() {
	}

	/**
	 * 传入序列名(同时作为表名)和字段名, 判断产生的key值是否在当前表的字段中存在,如果存在继续寻找下一个
	 * key值. 它没有判断新key值是否在其它表中是唯一的
	 */
	public static synchronized int getKey(String seqObj, String fdname) throws Exception {
		// Uses the workflow.cfg.xml data source and a table named after the sequence itself.
		return getKey(seqObj, "workflow.cfg.xml", seqObj, fdname);
	}

	/**
	 * 传入序列名、数据源、表名和字段名, 判断产生的key值是否在当前表的字段中存在,如果存在继续寻找下一个
	 * key值. 它没有判断新key值是否在其它表中是唯一的
	 */
	public static synchronized int getKey(String seqObj, String ds, String tbname, String fdname) throws Exception {
		String sm = "0";
		int key = 0;
		do {
			key = getKey(seqObj);
			SearchPO po = new SearchPO();
			po.setDataSoure(ds);
			// A key is accepted only when the count comes back as "0"; each rejected key is still
			// used up from the pool.
			Result rs = po.queryResultCount("select count(*) sm from " + tbname + " where " + fdname + "=" + key, 1);
			sm = rs.getBaseBeans()[0].get(0).toString();
		} while (!sm.equals("0"));
		return key;
	}

	/**
	 * 传入一个标志值,返回一个固定长度字符串. 如传入"cr1_entrust"和8, 根据"cr1_entrust"这个标志生成一个新的
	 * key, 生成的字符串长度为8位
	 */
	public static synchronized String getKey(String seqObj, int length) {
		return DataFormat.intToString(getKey(seqObj), length);
	}

	/**
	 * 传入一个标志值,返回一个数值类型的值. 如传入"cr1_entrust".
	 * 根据"cr1_entrust"这个标志生成一个新的key,这个标志是缓存池的key. 它不能保证取到的值在表中是唯一的
	 */
	public synchronized static int getKey(String seqObj) {

		// Normalizing means "cr1_entrust" and " CR1_ENTRUST " share one pool and one table row.
		seqObj = seqObj.toUpperCase().trim();

		// BCI_COLLIST与BCI_PAYLIST共用同一序列
		if (seqObj.equals("BCI_COLLIST")) {
			seqObj = "BCI_PAYLIST";
		}

		if (keygens.containsKey(seqObj)) {
			keyinfo = (KeyInfo) keygens.get(seqObj);

			// keyCur holds the key last returned, so with a first block 1..200 the call after 200
			// was issued reloads, and the new block starts at 201.
			if (keyinfo.getKeyCur() >= keyinfo.getKeyMax()) {

				// 重新加载池
				initKeyInfo(keyinfo);
				return keyinfo.getNextKey();
			} else {
				return keyinfo.getNextKey();
			}
		} else {
			// 第一次使用KEYGenerator
			keyinfo = new KeyInfo(POOL_SIZE, seqObj);
			initKeyInfo(keyinfo);
			keygens.put(seqObj, keyinfo);
			return keyinfo.getNextKey();
		}
	}

	/**
	 * 加载池
	 */
	private static void initKeyInfo(KeyInfo keyinfo) {
		try {
			PersistentTool persistenttool = PersistentTool.getInstance("resources/" + "workflow.cfg.xml", false);
			String check = "SELECT * FROM PORTAL_SYSSEQ WHERE SEQOBJ='" + keyinfo.getKeyName() + "'";
			PageRoll pr = new PageRoll();
			pr.setSql(check);
			BaseBean[] basebean = persistenttool.query(pr);

			// 用建立好的正常加载池
			if (basebean != null && basebean.length != 0) {
				// An existing row's SEQNO is the top of the last reserved block, so keys resume
				// just above it: SEQNO 200 gives nextKey 201 and keyCur 200, then reloadKeyInfo
				// raises the row to 400.
				keyinfo.setKeyMax(new Integer(basebean[0].get("SEQNO").toString()));
				keyinfo.setKeyMin(keyinfo.getKeyMax());
				keyinfo.setNextKey(keyinfo.getKeyMin() + 1);

				// 重新申请池大小
				reloadKeyInfo(keyinfo);
			} else {
				// 本KEY值为第一次生成，在表中创加建记录
				String newseq;
				// A new row reserves the first block at once: SEQNO is set to the pool size, 200,
				// then read back so keys 1..200 are issued.
				newseq = "INSERT INTO PORTAL_SYSSEQ (SEQOBJ,SEQNO) VALUES ('" + keyinfo.getKeyName() + "'," + keyinfo.getPoolSize() + ")";
				Connection conn = null;
				PreparedStatement statement = null;
				try {
					conn = HibernateSessionFactory.getConnection("resources/" + "workflow.cfg.xml", false);
					statement = new LogAblePreparedStatement(conn, newseq);
					statement.executeUpdate();
					conn.commit();
				} catch (SQLException ex) {
					throw ex;
				} finally {
					try {
						if (statement != null) {
							statement.close();
						}
					} catch (Exception e) {
						throw new Exception("严重错误", e);
					}
				}

				persistenttool = PersistentTool.getInstance("resources/" + "workflow.cfg.xml", false);
				String selectcurr = "SELECT SEQNO FROM PORTAL_SYSSEQ WHERE SEQOBJ='" + keyinfo.getKeyName() + "'";

				pr.setSql(selectcurr);
				basebean = persistenttool.query(pr);
				keyinfo.setKeyMax(new Integer(basebean[0].get("SEQNO").toString()));
				keyinfo.setKeyMin(keyinfo.getKeyMax() - keyinfo.getPoolSize() + 1);
				keyinfo.setNextKey(keyinfo.getKeyMin());
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Any failure, from the SQL or from parsing SEQNO, surfaces as GenPrimaryKeyException
			// naming the sequence.
			throw new GenPrimaryKeyException("流水号生成错误,请求的字段是" + keyinfo.getKeyName(), e);
		}
	}

	/**
	 * 重新定位并申请池
	 */
	private static void reloadKeyInfo(KeyInfo keyinfo) {
		try {
			// keyCur sits one below the first key to hand out, so the new top is that value plus
			// the pool size, e.g. 200 + 200 = 400.
			int sum = keyinfo.getKeyCur() + keyinfo.getPoolSize();
			String updateseq = "UPDATE PORTAL_SYSSEQ SET SEQNO=" + sum + " " + "WHERE SEQOBJ='" + keyinfo.getKeyName() + "'";
			Connection conn = null;
			PreparedStatement statement = null;
			try {
				conn = HibernateSessionFactory.getConnection("resources/" + "workflow.cfg.xml", false);
				statement = new LogAblePreparedStatement(conn, updateseq);
				statement.executeUpdate();
				conn.commit();
			} catch (SQLException ex) {
				throw ex;
			} finally {
				try {
					if (statement != null) {
						statement.close();
					}
				} catch (Exception e) {
					throw new Exception("严重错误", e);
				}
			}
			// keyMax moves only after the update commits, so a failed update leaves the in-memory
			// limit as initKeyInfo set it.
			keyinfo.setKeyMax(sum);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
			}
			throw new GenPrimaryKeyException("流水号生成错误,请求的字段是" + keyinfo.getKeyName(), e);
		}
	}
}
