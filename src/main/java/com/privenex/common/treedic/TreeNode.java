package com.privenex.common.treedic;

import java.util.ArrayList;

/**
 * Node of a dictionary tree; levels start at 1 for the root.
 */
public class TreeNode {
	// 结点编号
	private String systemID;

	// 父结点编号
	private String parentID;

	// 结点对外描述
	private String caption;
	
	// 结点对外描述（国际化）
	private String captionother;

	// 本结点下的所有子结点集合
	private ArrayList childNodes;

	// 本结点定义中的所有属性字段(关系型数据库的相的一条记录)
	private ArrayList TreeNodeAttribute;

	// 该节点在整个树结构中的结构位置
	private int currentLevel = 1;

	/**
	 * 返回当前的Level
	 * 
	 * @return
	 */
	protected int getCurrentLevel() {
		return currentLevel;
	}

	/**
	 * 修改当前的Level（只有在创建子节点的时候才会调用）
	 * 
	 * @param currentLevel
	 */
	private void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	/**
	 * Construction of the TreeNode
	 * 
	 * @param systemID
	 *            : 结点ID
	 * @param parentID
	 *            ： 父结点ID
	 * @param caption
	 *            : 结点描述
	 */
	protected TreeNode(String systemID, String parentID, String caption) {
		this.systemID = systemID;
		this.parentID = parentID;
		this.caption = caption;
	}

	/**
	 * 为多语言定义的集合结点
	 * @param systemID
	 * @param parentID
	 * @param caption
	 * @param captionother
	 */
	protected TreeNode(String systemID, String parentID, String caption,
			String captionother) {
		this.systemID = systemID;
		this.parentID = parentID;
		this.caption = caption;
		this.captionother = captionother;
	}

	/**
	 * 取得本结点下所有子结点集合
	 * 
	 * @return TreeNode[] : 包括本结点下所有子结点
	 */
	protected TreeNode[] getChildNodes() {
		// An empty array is returned when no child was ever added.
		if (this.childNodes == null)
			return new TreeNode[0];
		TreeNode[] treeNode = new TreeNode[this.childNodes.size()];
		this.childNodes.toArray(treeNode);
		return treeNode;
	}

	/**
	 * 给本结点加入一个子结点
	 * 
	 * @param treeNode
	 *            : 新结点
	 */
	protected void addChildNode(TreeNode treeNode) {
		// The level is fixed when attached, e.g. parent level 2 gives child 3; children already
		// under the attached node keep their old levels.
		treeNode.setCurrentLevel(this.getCurrentLevel() + 1);
		if (childNodes == null)
			childNodes = new ArrayList();
		childNodes.add(treeNode);
	}

	/**
	 * 给本结点加入一个子结点,并制定插入的位置
	 * 
	 * @param treeNode
	 *            : 新结点
	 * @param position
	 *            : 插入位置
	 */
	protected void addChildNode(TreeNode treeNode, int position) {
		// Requires an earlier addChildNode call, since childNodes is null until then, and the
		// inserted node's level is not set.
		this.childNodes.add(position, treeNode);
	}

	/**
	 * 删除一个子结点
	 * 
	 * @param treeNode
	 */
	protected void removeChildNode(TreeNode treeNode) {
		// Like removeAllChilds, this needs childNodes to have been created by addChildNode.
		this.childNodes.remove(treeNode);
	}

	/**
	 * 删除掉所有子结点
	 */
	protected void removeAllChilds() {
		this.childNodes.clear();
	}

	/**
	 * 取得结点的描述
	 * 
	 * @return String : 结点描述
	 */
	protected String getCaption() {
		return caption;
	}

	/**
	 * 取得结点的描述
	 * 
	 * @return String : 结点描述
	 */
	protected String getCaption(boolean isNativeLanguage) {
		if (isNativeLanguage)
			return this.caption;
		else
			return this.captionother;
	}

	/**
	 * 设置结点描述
	 * 
	 * @param caption
	 *            : 新的名称
	 */
	protected void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * 取得父结点ID
	 * 
	 * @return : 父结点ID
	 */
	protected String getParentID() {
		return parentID;
	}

	/**
	 * 修改结点的父结点信息
	 * 
	 * @param parentID
	 *            : 新的父结点ID
	 */
	protected void setParentID(String parentID) {
		this.parentID = parentID;
	}

	/**
	 * 取得结点ID
	 * 
	 * @return String : 结点ID
	 */
	protected String getSystemID() {
		return systemID;
	}

	/**
	 * 修改结点的ID 要慎重考虑本结点的子结点间的联系
	 * 
	 * @param systemID
	 *            : 新的系统结点ID
	 */
	protected void setSystemID(String systemID) {
		// Neither the TreeDic index nor the children's parentID follow this change.
		this.systemID = systemID;
	}

	/**
	 * 取得结点的属性内容
	 * 
	 * @return ArrayList : 属性字段
	 */
	protected ArrayList getTreeNodeAttribute() {
		// This is the row list from the query result itself, with columns in query order.
		return TreeNodeAttribute;
	}

	/**
	 * 设置节点的属性字段
	 * 
	 * @param treeNodeAttribute
	 */
	protected void setTreeNodeAttribute(ArrayList treeNodeAttribute) {
		TreeNodeAttribute = treeNodeAttribute;
	}

	// 递归地把子结点的{父结点ID, 结点ID, 描述}加入array，直到fetchLevel层
	protected ArrayList getArrayTree(TreeNode node, ArrayList array,
			int currLevel, int fetchLevel) {
		TreeNode[] nodes = node.getChildNodes(); // 取得所有子结点
		for (int i = 0; i < nodes.length; i++) {
			TreeNode oneNode = nodes[i];
			String[] value = { oneNode.getParentID(), oneNode.getSystemID(),
					oneNode.getCaption() };
			// currLevel is the level of the children added in this call; with fetchLevel 2
			// children and grandchildren are added.
			array.add(value);
			// Continue with this node
			if ((currLevel + 1) <= fetchLevel)
				oneNode.getArrayTree(oneNode, array, currLevel + 1, fetchLevel);
		}
		return array;
	}
}
