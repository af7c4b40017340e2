/*
 * Renders a configured, paged data list as a JSP tag. doStartTag first calls init, which binds the
 * session's data pool and loads the shared XML configuration on first use. It then finds the query
 * element whose name attribute equals xmlName and writes a script block, an optional search bar
 * and finally the table built by TableList. Dictionaries, built from fixed items or SQL results,
 * are cached class-wide by dictionary name until clearInfo or clearDicByName empties them.
 * doEndTag resets pageSize and search, so the next use of the instance starts at 10 rows with
 * search off.
 */
package com.privenex.common.taglib.html;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.exp.SSException;
import com.privenex.common.po.ESSPO;
import com.privenex.common.util.Paras;
import com.privenex.common.util.XMLUtil;
import com.privenex.common.util.tablelist.TableList;
import com.privenex.common.util.tablelist.TableListExt;
import com.privenex.expression.ParseExpression;
import com.privenex.pool.DataPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Document;
import org.jdom.Element;

public class TableListTag extends TagSupport {

  /**
   * Identifies this list in the generated JavaScript: it keys _searchKey and _datadicList,
   * prefixes renderer function names and, through TableList.getTableListKey, the session attribute
   * for search conditions.
   */
  private String name = null;

  /**
   * Selects the query element in the configuration by matching its name attribute.
   */
  private String xmlName = null;

  /**
   * Page-supplied values merged into the data pool before any SQL expression is resolved.
   */
  private HashMap pool = null;

  /**
   * Variable source for ParseExpression.mathExp; taken from the session user's "datapool"
   * attribute, or newly created when there is none.
   */
  private DataPool dataPool = null;

  private UserContext user = null;

  /**
   * Parsed root of resources/tablelist.xml, shared by all instances; it stays loaded until
   * clearInfo sets it back to null, after which the next init re-reads the file.
   */
  private static Element Root = null;

  /**
   * Cache from dictionary name to the JavaScript object literal text built by getDicStr, reused
   * across requests until cleared.
   */
  private static HashMap dictionary = null;

  private int pageSize = 10;

  private boolean search = false;

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * Dropping both the parsed configuration and the dictionary cache makes the next use re-read the
   * file and rebuild every dictionary from it.
   */
  public static synchronized void clearInfo() {
    TableListTag.Root = null;
    TableListTag.dictionary = null;
  }

  /**
   * Evicts one cached dictionary so its items or SQL are re-read on next use; nothing happens if
   * the cache has not been created yet.
   */
  public static synchronized void clearDicByName(String name) {
    try {
      if (TableListTag.dictionary != null) {
        TableListTag.dictionary.remove(name);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    System.out.println(2222);
  }

  /**
   * Run at the start of each doStartTag. The pool comes from the session user when present, else a
   * new one. A newly made pool is stored back on the user only if the user had none, so later tags
   * in the session share it.
   */
  private void init() {
    user = (UserContext) pageContext.getSession().getAttribute(Paras.get("session"));
    if (user != null) {
      dataPool = (DataPool) user.getAttribute("datapool");
    } else {
      dataPool = new DataPool();
    }

    if (dataPool == null) {
      dataPool = new DataPool();
    }

    if (pool != null) {
      dataPool.putAll(pool);
    }
    
    if(Root == null){
      Document doc = null;
      try {
        doc = XMLUtil.getDocumentByClassName("resources/tablelist.xml");
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      if (doc != null){
        Root = doc.getRootElement();
      }     	 
    }
    
    if(user != null && user.getAttribute("datapool")==null){
      user.setAttribute("datapool",this.dataPool);
    }    
  }

  private static String jsString(Object value) {
    String s = String.valueOf(value);
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
          || c == '&' || c == '\u2028' || c == '\u2029') {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int p = hex.length(); p < 4; p++) {
          sb.append('0');
        }
        sb.append(hex);
      }
      else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Loads the named class, builds it with its no-argument constructor, casts it to ESSPO and
   * returns the rows of the SQL.
   */
  private static BaseBean[] queryBySql(String sql, String poClass) throws Exception {
    ESSPO po = (ESSPO) Class.forName(poClass).newInstance();
    return po.query(sql);
  }

  /**
   * The whole build-and-cache step holds the class lock, so one dictionary is not built twice at
   * once. Every child of "dictionarys" whose name matches is processed, and the last match
   * replaces earlier ones. Two items A/Alpha and B/Beta give {'A':'Alpha','B':'Beta'}.
   */
  private String getDicStr(String dicName) throws Exception {
    synchronized (TableListTag.class) {
    if (TableListTag.dictionary == null) {
      TableListTag.dictionary = new HashMap();
    }
    if (TableListTag.dictionary.get(dicName) == null) {

      StringBuffer dicStr = null;
      Element el = Root.getChild("dictionarys");
      List dicList = el.getChildren();

      for (int i = 0; i < dicList.size(); i++) {
        Element sel = (Element) dicList.get(i);
        if (sel.getAttributeValue("name").equals(dicName)) {
          dicStr = new StringBuffer("{");
          List ItemList = sel.getChildren();
          boolean first = true;
          for (int j = 0; j < ItemList.size(); j++) {
            Element item = (Element) ItemList.get(j);
            // Child element names are compared in lower case; children other than item or sql add
            // nothing.
            if (item.getName().toLowerCase().equals("item")) {
              if (!first) {
                dicStr.append(",");
              }
              // Code and Name attributes are written as given, without passing through jsString.
              dicStr.append("'" + item.getAttributeValue("Code") + "':");
              dicStr.append("'" + item.getAttributeValue("Name") + "'");
              first = false;
            }
            else if (item.getName().toLowerCase().equals("sql")) {
              // The SQL text is resolved against the data pool first; each row then contributes
              // column 0 as key and column 1 as label, both escaped.
              String sql = item.getText();
              sql = ParseExpression.mathExp(dataPool, sql);
              String poClass = item.getAttributeValue("poClass");
              BaseBean[] beans = queryBySql(sql, poClass);
              for (int k = 0; k < beans.length; k++) {
                if (!first) {
                  dicStr.append(",");
                }
                dicStr.append("'" + jsString(beans[k].get(0)) + "':");
                dicStr.append("'" + jsString(beans[k].get(1)) + "'");
                first = false;
              }
            }
          }
          dicStr.append("}");
        }
      }

      TableListTag.dictionary.put(dicName, dicStr);
    }
    return TableListTag.dictionary.get(dicName).toString();
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public HashMap getPool() {
    return pool;
  }

  public void setPool(HashMap pool) {
    this.pool = pool;
  }

  public String getXmlName() {
    return xmlName;
  }

  public void setXmlName(String xmlName) {
    this.xmlName = xmlName;
  }

  /**
   * Resetting here is what returns pageSize to 10 and search to false for the next use of this tag
   * instance.
   */
  public int doEndTag() throws JspException
  {
    pageSize = 10;
    search = false;
    return SKIP_BODY;

  }

  public int doStartTag() throws JspException
  {
    // init must run before Root is read, since it is what loads the configuration.
    JspWriter out = pageContext.getOut();
    init();

    Element el = Root.getChild("querys");
    List queryList = el.getChildren();

    Element qel = null;
    // Linear scan; the first query whose name equals xmlName is used.
    for (int i = 0; i < queryList.size(); i++) {
      Element cand = (Element) queryList.get(i);
      if (cand.getAttributeValue("name").equals(xmlName)) {
        qel = cand;
        break;
      }
    }

    try {

      // With no matching query a plain message is printed in place of the list, and nothing else
      // is written.
      if (qel == null) {
        out.print("配置文件中无法找到name=" + this.name + "的相关配置");
        return SKIP_BODY;
      }

      String sql = qel.getChildText("sql");
      String extClass = qel.getAttributeValue("extClass");

      TableListExt tle = null;
      // The optional extClass is instantiated by reflection and passed to TableList through
      // setTle.
      if (extClass != null) {
        tle = (TableListExt) Class.forName(extClass).newInstance();
      }

      // The sql element's poClass names the class TableList is given to run the query.
      Class poClass = Class.forName(qel.getChild("sql").getAttributeValue("poClass").
                                    toString());
      sql = ParseExpression.mathExp(dataPool, sql);

      // Maps each column Code to its display Name; used for search labels and passed to TableList.
      HashMap fdDic = new HashMap();

      out.println("<script>");
      // Empty objects are declared for this list name before any entries are assigned below.
      out.println("_searchKey['" + name + "']={}\n"); // declare the object
      out.println("_datadicList['" + name + "']={}\n"); // declare the object

      //解析脚本
      Element script = qel.getChild("script");
      // Script text from the configuration is copied into the page unchanged.
      if (script != null) {
        out.println(script.getText());
      }

      //设置搜索表达式
      if (this.isSearch()) {
        Element searchKey = qel.getChild("searchKey");
        List keys = searchKey.getChildren();
        // the conditions by key, for the filtered pages of /includes/jsp/tableList.jsp
        HashMap conditions = new HashMap();
        for (int i = 0; i < keys.size(); i++) {
          Element key = (Element) keys.get(i);
          out.println("_searchKey['" + name + "']['" + key.getAttributeValue("name") +
                      "']=\"" + key.getText() + "\"");
          conditions.put(key.getAttributeValue("name"), key.getText());
        }
        user.setAttribute(TableList.getTableListKey(name) + "_searchKey", conditions);
      }

      Element desc = qel.getChild("desc");
      List Items = desc.getChildren();

      // Each desc item registers a column. dicName adds its dictionary, while href and click each
      // print a function named name_Code_Rander. If both are set, the click one is printed later
      // and, being the later JavaScript declaration, is the one used.
      for (int i = 0; i < Items.size(); i++) {
        Element item = (Element) Items.get(i);
        fdDic.put(item.getAttributeValue("Code"), item.getAttributeValue("Name"));
        String dicName = item.getAttributeValue("dicName");
        if (dicName != null) {
          out.println("_datadicList['" + name + "']['" +
                      item.getAttributeValue("Code") + "']=" + getDicStr(dicName) +
                      "\n");
        }
        String href = item.getAttributeValue("href");
        if (href != null) {
          out.println("function " + name + "_" + item.getAttributeValue("Code") +
                      "_Rander(td){");
          // At render time '$$' in href is replaced by the cell value, the result is prefixed with
          // _contexPath and the raw value is the link text.
          out.println("return \"<a href='\"+_contexPath+\"" + href +
                      "\".replace('$$',td.value)+\"'>\"+" +
                      "td.value+\"</a>\"");
          out.println("}");
        }

        String click = item.getAttributeValue("click");
        if (click != null) {
          out.println("function " + name + "_" + item.getAttributeValue("Code") +
                      "_Rander(td){");
          // The click handler gets '$$' replaced by the cell value; the link text is the value's
          // label from getValueByListDic.
          out.println("return " +
                      "\"<a href='#' onclick='" + click +
                      "\".replace('$$',td.value)+\";return false'>\"+" +
                      "getValueByListDic('" + name + "',td.fdName,td.value)+\"</a>\"");
          out.println("}");
        }
      }
      out.println("</script>");

      if (this.isSearch()) {
        out.println("<TABLE class=SearchTable border=0 cellspacing=1 cellpadding=2 >");
        out.println("<tr class=ListTrTitle ><td colspan=100>搜索区</td></tr>");
        out.println("<TR class=SearchTr>");

        Element searchKey = qel.getChild("searchKey");
        List keys = searchKey.getChildren();
        // Each search key gets a label from fdDic, null when no desc item has that Code, and an
        // input cell filled by createSearchTag.
        for (int i = 0; i < keys.size(); i++) {
          Element key = (Element) keys.get(i);
          out.println("   <TD class=SearchTd>" + fdDic.get(key.getAttributeValue("name")) +"</TD>");
          out.println(" <TD class=SearchTd><script>createSearchTag('" + name + "','"+key.getAttributeValue("name")+"')</script></TD>");
        }
        out.println("<TD class=SearchTd><INPUT TYPE=\"button\" value=\"查询\" onClick=\"doSearchBySearchkey('" + name + "')\"></TD>");
        out.println("</TR>");
        out.println("</TABLE>");
      }
      // Settings are applied before create, and display writes the finished table to the page.
      TableList tableList = new TableList(user, poClass, name, sql, fdDic);
      tableList.setTle(tle);
      tableList.setHaveDataWhileInit(true);
      tableList.setSize(pageSize);
      tableList.create();
      tableList.display(out);

    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    catch (SSException e) {
      e.printStackTrace();
      try {
        out.print(e.getDetail());
      }
      catch (IOException e1) {
        e1.printStackTrace();
      }
    }
    catch (Exception e) {
     e.printStackTrace();
    }
    return SKIP_BODY;
  }

  public boolean isSearch() {
    return search;
  }

  public void setSearch(boolean search) {
    this.search = search;
  }

  /**
   * Lazily built map from each taskIndex child element name to its text split on commas; clearInfo
   * leaves it intact.
   */
  private static HashMap taskIndex = null;
  
  /**
   * Loads the configuration itself when init has not yet done so. A child whose text is "a,b,c"
   * maps to the array {"a","b","c"}.
   */
  public static HashMap getTaskIndex(){
  	if(taskIndex == null){
  	  taskIndex = new HashMap();
  	  
      if(Root == null){
        Document doc = null;
        try {
          doc = XMLUtil.getDocumentByClassName("resources/tablelist.xml");
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        if (doc != null){
          Root = doc.getRootElement();
        }
       }
  	  
	  Element el = Root.getChild("taskIndex");
	  List dicList = el.getChildren();

	  for (int i = 0; i < dicList.size(); i++) {
	    Element sel = (Element) dicList.get(i);
	    taskIndex.put(sel.getName(),sel.getText().split(","));
	  }
  	}
  	return taskIndex;
  }
}
