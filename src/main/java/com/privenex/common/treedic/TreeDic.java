package com.privenex.common.treedic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dictionary tree built from a CacheDicDef definition row; nodes are indexed by systemID in
 * nodeIndexMapping.
 */
public class TreeDic {

	// 字典ID
	private String dicID;

	// 字典类型：0－数据表定义字段；1－直接指定TREE的解析
	private boolean dicType;

	// 字典说明
	private String dicName;

	// 字典定义内容
	private String dicDefine;

	// 是否需要支持Reload
	private boolean isNeedReload;

	// 最大Reload延迟时间(毫秒)
	private int maxReloadTime;

	// 优先级
	private int priotiry;

	// Tree的最前端结点
	private TreeNode treeNode;

	// Table Key值与Value值的对照表，用于转换存取字段
	private HashMap keyValMapping;

	// 存放每个TreeNode的索引表，便于查询
	private HashMap nodeIndexMapping;

	// 最在一次加载字典的时间
	private long lastLoadTimeStamp;

	// 当前加载树的最大层数
	private int maxLevel = 1;

	// 当前字典是否为多语言
	private boolean isMultiLanguage = false;

	/**
	 * 取得字典对象
	 * 
	 * @param dicID
	 *            : 字典编号
	 * @return TreeDic : 字典对象
	 * @exception 没有对应编号的树结构字典将抛出异常
	 */
	public static TreeDic getInstance(String dicID)
			throws ClassNotFoundException, Exception {
		// Every call queries the database again; reuse per id is handled by TreeDicManager.
		TreeDic treeDic = new TreeDic(dicID);
		treeDic.load();
		return treeDic;
	}

	/**
	 * 构造函数：构造函数没有实际语义含义,构造函数只是简单传递
	 * 
	 * @param dicID
	 *            : 字典ID
	 */
	private TreeDic(String dicID) {
		this.dicID = dicID;
		this.nodeIndexMapping = new HashMap();
	}

	/**
	 * 加载树结构 初始化所有的参数定义和加载树结构
	 * 
	 * @exception ClassNotFoundException
	 *                抛出类定义异常 Exception 抛出SQLException
	 */
	protected void load() throws ClassNotFoundException, Exception {
		initParas(); // 加载资源参数定义
		initTree(); // 生成树结构
	}

	/**
	 * 初始化资源定义 加载CACHEDICDEF中资源定义内容查询得出并注入到内置变量中
	 * 
	 * @exception ClassNotFoundException
	 *                抛出类定义异常 Exception 抛出SQLException
	 */
	private void initParas() throws ClassNotFoundException, Exception {
		// 构造初始化参数定义的SQL
		String sql = "select SYSID, DICID, DICTYPE, DICNAME, DICDEFINE, ISNEEDRELOAD, MAXRELOADTIME, PRIOTIRY, MULTILANGFLAG "
				+ "from CacheDicDef where DICID = '"
				+ (dicID == null ? null : dicID.replace("'", "''")) + "'";
		// Single quotes in dicID are doubled so it stays one SQL literal; a null dicID becomes the
		// text null.
		System.out.println("initParas::" + sql);
		try {
			// 执行SQL
			DBOpr dbOpr = new DBOpr();
			ArrayList parasRslt = dbOpr.query(sql); // 查询资源参数定义表
			// Exactly one definition row is required; none or duplicates throw.
			if (parasRslt.size() != 1) // 检查是否正确
				throw new IllegalStateException(
						"Dictionary Define Error in table CacheDicTree");
			// 解析参数定义
			ArrayList paraValues = (ArrayList) parasRslt.get(0);
			// Values are read by position 1 to 8, so DBOpr must return columns in select-list
			// order.
			dicID = (String) paraValues.get(1);
			// DicType
			String tmpDicType = (String) paraValues.get(2);
			// 0 gives false and any other number true; an unparsable value leaves dicType
			// unchanged.
			try {
				int iDicType = Integer.parseInt(tmpDicType);
				if (iDicType == 0)
					dicType = false;
				else
					dicType = true;
			} catch (Exception e) {
			}
			// DicName
			dicName = (String) paraValues.get(3);
			// DicDefine
			dicDefine = (String) paraValues.get(4);
			// IsNeedReload
			String tmpNeedReload = (String) paraValues.get(5);
			// Only 1 enables reload; an unparsable value leaves the flag unchanged.
			try {
				int needReload = Integer.parseInt(tmpNeedReload);
				if (needReload == 1)
					isNeedReload = true;
				else
					isNeedReload = false;
			} catch (Exception e) {
			}
			// MaxReloadTime
			String tmpMaxReloadTime = (String) paraValues.get(6);
			try {
				maxReloadTime = Integer.parseInt(tmpMaxReloadTime);
			} catch (Exception e) {
			}
			// Priority
			String tmpPriotiry = (String) paraValues.get(7);
			try {
				priotiry = Integer.parseInt(tmpPriotiry);
			} catch (Exception e) {
			}
			// MultiLangFlag
			String multiLang = (String) paraValues.get(8);
			// Only "1" sets the flag and nothing clears it, so a reload keeps it true once set.
			if ("1".equals(multiLang))
				this.isMultiLanguage = true;
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * 树结合初始化 加载CacheDicDef中的dicDefine字段中定义的内容进行树结构的解析
	 * 
	 * @exception ClassNotFoundException
	 *                抛出类定义异常 Exception 抛出SQLException
	 */
	protected void initTree() throws ClassNotFoundException, Exception {
		try {
			DBOpr dbOpr = new DBOpr();
			// The dicDefine text itself is run as the tree query; each row needs systemID,
			// parentID and caption as its first three columns.
			ArrayList treeData = dbOpr.query(this.dicDefine);

			// Get the key-value mapping
			this.keyValMapping = dbOpr.getKeyValueMapping();

			int rsltCount = treeData.size();
			for (int i = 0; i < rsltCount; i++) {
				// The cast requires at least two columns, since DBOpr returns bare strings for a
				// one-column result.
				ArrayList oneNode = (ArrayList) treeData.get(i);
				String systemID = (String) oneNode.get(0);
				String parentID = (String) oneNode.get(1);
				String captionDesc = (String) oneNode.get(2);

				TreeNode node = null;
				if (this.isMultiLanguage) {
					String captionOther = captionDesc; //默认
					try {
						// A fourth column supplies the other-language caption; without it the
						// native caption is reused.
						captionOther = (String) oneNode.get(3);
						
					} catch (Exception e) {
						System.out.println("==================");
						System.out.println("数据字典定义不一致，在CACHEDICDEF数据表中定义了多语言，但是字典定义中没有提供足够的列，系统将默认使用母语说明");
						System.out.println("==================");
					}
					
					
					node = new TreeNode(systemID, parentID, captionDesc,
							captionOther);
				} else {
					node = new TreeNode(systemID, parentID, captionDesc);
				}
				node.setTreeNodeAttribute(oneNode);
				// A repeated systemID replaces the earlier index entry.
				this.nodeIndexMapping.put(systemID, node);
				// The first row becomes the root, and parents must come before their children,
				// because a parent is looked up among rows already read; an orphan is indexed but
				// left out of the tree.
				if (i == 0)
					this.treeNode = node;
				else
					// Relationship with parent node
				{
					TreeNode parentNode = (TreeNode) this.nodeIndexMapping
							.get(parentID);
					if (parentNode == null)
						System.out
								.println("TreeNode data info error, cannot find parent node:"
										+ parentID);
					else {
						parentNode.addChildNode(node);
						// This is the parent's level, e.g. for root(1) to a(2) to b(3), adding b
						// raises maxLevel to 2.
						int currLevels = parentNode.getCurrentLevel();
						if (currLevels > this.maxLevel)
							this.maxLevel = currLevels;
					}
				}

			}
			// Set only after the whole tree has been built.
			lastLoadTimeStamp = System.currentTimeMillis(); // 设置最新加载时间
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * 重新加载树结构 在资源失效以后重新加载
	 * 
	 * @exception ClassNotFoundException
	 *                抛出类定义异常 Exception 抛出SQLException
	 */
	protected void reload() throws ClassNotFoundException, Exception {
		// nodeIndexMapping is replaced, so ids absent from the new data are no longer indexed.
		this.nodeIndexMapping = new HashMap();
		load(); // Reload所有的设置参数和树结构
	}

	/**
	 * 以二维数组的方式取得树结构的内容
	 * 
	 * @return String[][] : 返回二维数组 行数为树的结点数量 列数为3 ; 第一列为父结点ID，第二列为本结点ID,第三列为结点描述
	 */

	public String[][] getArrayTree() {
		return this.getArrayTree(maxLevel);
	}

	/**
	 * 以二维数组的方式按照指定父结点取得树结构的内容
	 * 
	 * @param systemID
	 *            : 指定的根结点
	 * @return String[][] : 返回二维数组 行数为树的结点数量 列数为3 ; 第一列为父结点ID，第二列为本结点ID,第三列为结点描述
	 */
	public String[][] getArrayTree(String systemID) {

		return this.getArrayTree(systemID, maxLevel, true);
	}

	/**
	 * 按照指定的层数从树的根结点取得树结构的内容
	 * 
	 * @param level
	 *            : 取得的层数
	 * @return String[][] 同上
	 */
	public String[][] getArrayTree(int level) {
		return this.getArrayTree(this.treeNode.getSystemID(), level, true);
	}

	/**
	 * 按照指定的结点取得树结构的内容
	 * 
	 * @param systemID
	 *            : 指定的树的根结点
	 * @param level
	 *            : 取得的层数
	 * @param isIncludeParentNodeInfo
	 *            : 是否在结果集中额外包括根结点信息
	 * @return String[][] : 返回二维数组 行数为树的结点数量 列数为3 ; 第一列为父结点ID，第二列为本结点ID,第三列为结点描述
	 */
	public String[][] getArrayTree(String systemID, int level,
			boolean isIncludeParentNodeInfo) {
		ArrayList array = new ArrayList();

		// 得到父节点
		TreeNode node = (TreeNode) this.nodeIndexMapping.get(systemID);
		System.out.println("aaaaaaaaaaaaaaaaa");
		// An unknown systemID gives an empty result.
		if (node == null)
			return new String[0][];
		if (isIncludeParentNodeInfo) {
			String[] value = { node.getParentID(), node.getSystemID(),
					node.getCaption() };
			array.add(value);
		}
		// 得到子树结构
		node.getArrayTree(node, array, 1, level);
		// level counts levels below the start node; level 1 returns only its direct children.
		String[][] result = new String[array.size()][];
		array.toArray(result);

		return result;
	}

	/**
	 * 根据节点的ID返回其定义描述
	 * 
	 * @param systemID
	 * @return
	 */
	public String getNodeCaption(String systemID) {
		// 默认返回母语描述
		return this.getNodeCaption(systemID, true);
	}

	/**
	 * 根据节点的ID返回其定义描述
	 * 
	 * @param systemID
	 * @param isNativeLanguage
	 * @return
	 */
	public String getNodeCaption(String systemID, boolean isNativeLanguage) {
		TreeNode treeNode = (TreeNode) this.nodeIndexMapping.get(systemID);
		if (treeNode == null)
			return "";
		// The other-language caption is null unless the dictionary loaded with the multi-language
		// flag.
		return treeNode.getCaption(isNativeLanguage);
	}

	/**
	 * 返回某一个字典节点定义的所有属性内容
	 * 
	 * @param systemID
	 * @return
	 */
	public HashMap getNodeAttribute(String systemID) {
		TreeNode treeNode = (TreeNode) this.nodeIndexMapping.get(systemID);
		if (treeNode == null)
			return new HashMap();
		ArrayList arrayAttrs = treeNode.getTreeNodeAttribute();
		HashMap mapAttrs = new HashMap();
		for (int i = 0; i < arrayAttrs.size(); i++) {
			// Attribute i is named by column i of the tree query.
			String key = (String) this.keyValMapping.get(new Integer(i));
			String value = (String) arrayAttrs.get(i);
			mapAttrs.put(key, value);
		}
		return mapAttrs;
	}
}
