/*
 * Holds one sequence's reserved block for KeyGen: keyMin and keyMax bound it, nextKey is the next
 * value to hand out, and keyCur trails it as the value last handed out.
 */
package com.privenex.common.util.seqgener;

/**
 * 该类是一个普通类，用来记录KEY的信息，这些信息会被存放到KeyGen类中的map里。 该类只是用来记录KEY
 * 信息，调用该类的方法并不会在表中创建相应的记录。
 */
public class KeyInfo {
	private int keyMax;

	private int keyMin;

	private int nextKey;

	private int poolSize;

	private String keyName;

	private int keyCur;

	/**
	 * @return 返回 keyCur.
	 */
	public int getKeyCur() {
		return keyCur;
	}

	/**
	 * @param keyCur
	 *            The keyCur to set.
	 */
	public void setKeyCur(int keyCur) {
		this.keyCur = keyCur;
	}

	public KeyInfo(int pool_size, String key_name) {
		this.poolSize = pool_size;
		this.keyName = key_name;
	}

	public int getKeyMax() {
		return keyMax;
	}

	public void setKeyMax(int key_max) {
		this.keyMax = key_max;
	}

	public int getKeyMin() {
		return keyMin;
	}

	public void setKeyMin(int key_min) {
		this.keyMin = key_min;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String key_name) {
		this.keyName = key_name;
	}

	public int getNextKey() {
		// keyCur records the value being returned, which KeyGen compares with keyMax to detect a
		// spent block.
		setKeyCur(nextKey);
		return nextKey++;
	}

	public void setNextKey(int nextKey) {
		// Keeping keyCur one below nextKey makes it read as the last key issued even before any
		// call.
		setKeyCur(nextKey - 1);
		this.nextKey = nextKey;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public void setPoolSize(int key_pool_size) {
		this.poolSize = key_pool_size;
	}
}
