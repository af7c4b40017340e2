package com.privenex.engine.util.transactioncheck;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONNull;

/**
 * Snapshot of the fields of one flow instance for the transaction check: is is the instance id,
 * wtc the comma-separated key list, data the value of each key. Two snapshots are equal when
 * the instance id and every value are the same. A value read back from JSON compares by its
 * text, and a JSON null equals a missing or null value.
 */
public class CheckData {
	private String is = null;
	private String wtc = null;
	private Map<String, Object> data = new HashMap<String, Object>();

	public CheckData() {
	}

	public String getIs() {
		return is;
	}

	public void setIs(String is) {
		this.is = is;
	}

	public String getWtc() {
		return wtc;
	}

	public void setWtc(String wtc) {
		this.wtc = wtc;
	}

	public void put(String key, String value) {
		data.put(key, value);
	}

	public void putAll(Map<String, Object> m) {
		data.putAll(m);
	}

	public Object getData() {
		return data;
	}

	private static String text(Object value) {
		if (value == null || value instanceof JSONNull) {
			return null;
		}
		return value.toString();
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CheckData)) {
			return false;
		}
		CheckData other = (CheckData) obj;
		if (is == null ? other.is != null : !is.equals(other.is)) {
			return false;
		}
		Set<String> keys = new HashSet<String>(data.keySet());
		keys.addAll(other.data.keySet());
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key = it.next();
			String a = text(data.get(key));
			String b = text(other.data.get(key));
			if (a == null ? b != null : !a.equals(b)) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		int h = is == null ? 0 : is.hashCode();
		for (Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Object> e = it.next();
			String v = text(e.getValue());
			if (v != null) {
				h += e.getKey().hashCode() ^ v.hashCode();
			}
		}
		return h;
	}

	public String toString() {
		return "CheckData[is=" + is + ", wtc=" + wtc
				+ ", data=" + data + "]";
	}
}
