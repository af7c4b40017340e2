package com.privenex.common.webapp;

import com.privenex.common.bo.UserContext;

/**
 * 对登录应用接口，由具体的子系统实现
 */
public interface AppLoginInterface {

	/**
	 * 获取到UserContext后
	 * 调用此方法为各个应用初始化自身信息
	 */
	public void login(UserContext uc)throws Exception;

}
