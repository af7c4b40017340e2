package com.privenex.engine.main;

import com.privenex.common.bo.UserContext;
import com.privenex.hibernate.PersistentTool;
import com.privenex.pool.DataPool;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * 保存请求处理过程中的数据资源
 */
public class MainContext implements Serializable {
	private HttpServletRequest request;
	//存放流程运行实例的数据字典
	private DataPool datapool;
	
	//存放当前用户信息，包括日志缓冲对象
  private UserContext user;
  
  //存放执行语句的对象PersistentTool
  private PersistentTool persistentTool=null;
  
	/**
	 * Each context owns one SQL cache. ProcessUpdateCmd appends ControlAdapters to it.
	 */
	private Vector SQLCache=new Vector();


	public MainContext() {

	}
  /**
   * Creates an empty pool on first access, so this never returns null. After setDatapool(null),
   * the next call creates a fresh pool.
   */
  public DataPool getDatapool() {
    if(datapool== null){
      datapool= new DataPool();
      setDatapool(datapool);
    }
    return datapool;
  }
  /**
   * setUser must be called first, or this throws NullPointerException.
   */
  public void writeLog(Object log) {
    this.user.writeLog(log);
  }
  public void setDatapool(DataPool data) {
    this.datapool = data;
  }

  public UserContext getUser() {
    return user;
  }

  public void setUser(UserContext user) {
    this.user = user;
  }
	/**
	 * Returns the live Vector and not a copy, so callers add to the context's own cache.
	 */
	public Vector getSQLCache() {
		return SQLCache;
	}

	/**
	 * Property persistentTool.
	 * @return Returns the persistentTool.
	 */
	public PersistentTool getPersistentTool() {
		return persistentTool;
	}

	/**
	 * Property persistentTool.
	 * @param persistentTool The persistentTool to set.
	 */
	public void setPersistentTool(PersistentTool persistentTool) {
		this.persistentTool = persistentTool;
	}

	/**
	 * Property request.
	 * @return Returns the request.
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * Property request.
	 * @param request The request to set.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
