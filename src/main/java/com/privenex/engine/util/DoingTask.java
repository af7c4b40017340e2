/*
 * Process-wide singleton that records in-progress task keys in a synchronized map, so a caller can
 * check whether a key is already running.
 */
package com.privenex.engine.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DoingTask {
	private static DoingTask instance = new DoingTask();
	private Map tasks = Collections.synchronizedMap(new HashMap());

	/** 私有构造器 **/
	private DoingTask() {
	}

	/** 单例模式仅允许一个实例 **/
	public static DoingTask getInstance() {
		return instance;
	}

	public boolean isRunning(String key) {
		if (key == null || key.trim().length() == 0)
			return false;
		// Only the key's presence matters, since add always stores the marker "1".
		if (tasks.get(key) == null)
			return false;
		else
			return true;
	}
	
	public void add(String key){
		tasks.put(key,"1");
	}
	
	public void remove(String key){
		if(tasks.containsKey(key))
			tasks.remove(key);
	}

}
