/*
 * Holds one subject of the tree: its name, code, parent code, level and six amounts. The children
 * list is created on the first addChild, so getChildren returns null for a node never given a
 * child. When no amounts were set, getExtend derives them from the children, recursing down the
 * subtree, and caches the result.
 */
package com.privenex.common.util.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：输出层状结构，使用递归算法和面向对象思想
 */
public class Node {
	private String name = ""; //该级别的名称
	/**
	 * Stays null until the first addChild; draw and searchParent treat null as no children.
	 */
	private List list = null; //输出叶子信息的时候有用，如果上一级没有下一级那么就构成叶子，在输出信息的时候就会不同。
	private String code = ""; //每一级都相应的有一个代码，可以使用字符或者数字。
	private String upcode = null; //层状方式输出，需要该级别的上级代码。
	private int level = 1; //层级，从1开始。
	/**
	 * Six amounts in a fixed order; null means they are derived from the children.
	 */
	private Object[] extend = null;

	/**
	 * Combines each of the six positions across children with Arith.add. Each child supplies its
	 * values through its own getExtend, so unset amounts roll up from the bottom. The result is
	 * kept in extend, so children added afterwards are not reflected, and a node with no children
	 * gets six zeros. Each child's array must be a Double[] with at least six entries.
	 */
	public Object[] getExtend() {
		if (extend == null) {
			//extend未设置时，通过孩子汇总获得。
			List list = getChildren();
			if (list != null) {
				double fstbal = 0.0;
				double detranamt = 0.0;
				double crtranamt = 0.0;
				double secbal = 0.0;
				double toldetranamt = 0.0;
				double tolcrtranamt = 0.0;
				for (int i = 0; i < list.size(); i++) {
					Node child = (Node) list.get(i);
					Double[] ce = (Double[]) child.getExtend();
					fstbal = Arith.add(fstbal, ce[0]);
					detranamt = Arith.add(detranamt, ce[1]);
					crtranamt = Arith.add(crtranamt, ce[2]);
					secbal = Arith.add(secbal, ce[3]);
					toldetranamt = Arith.add(toldetranamt, ce[4]);
					tolcrtranamt = Arith.add(tolcrtranamt, ce[5]);
				}
				extend = new Double[] { new Double(fstbal),
						new Double(detranamt), new Double(crtranamt),
						new Double(secbal), new Double(toldetranamt),
						new Double(tolcrtranamt) };
			} else {
				extend = new Double[] { new Double(0), new Double(0),
						new Double(0), new Double(0), new Double(0),
						new Double(0) };
			}
		}
		return extend;
	}

	public void setExtend(Object[] extend) {
		this.extend = extend;
	}

	public Node(String name, String code, String upcode) {
		this.name = name;
		this.code = code;
		this.upcode = upcode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getUpcode() {
		return upcode;
	}

	public void setUpcode(String upcode) {
		this.upcode = upcode;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getChildren() {
		return list;
	}

	public void addChild(Node node) {
		if (list == null) {
			list = new ArrayList();
		}
		list.add(node);
	}
}
