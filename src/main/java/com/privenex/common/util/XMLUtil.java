/*
 * Wraps JDOM to read, edit and write XML documents, with nodes located by XPath. Every parse
 * method uses a SAXBuilder that answers external entities with empty input and drops ignorable
 * whitespace. getNodeList evaluates an XPath, and getNode, isExistNode, getChildNodes and the text
 * getters build on it. createNode adds elements along a slash path. The file-based setNodeText
 * reads a file, sets or creates the node, then rewrites the file through createXMLFile, which
 * writes GBK-encoded output.
 */
package com.privenex.common.util;

import com.privenex.common.exp.SSException;
import com.privenex.common.includes.IncludesJSP;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * XML操作工具类（JDOM的API封装）。
 */
public class XMLUtil {

  //不解析外部实体，防止读取外部资源
  private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
    // Every external entity or DTD reference resolves to empty content, so parsing does not load
    // files or URLs named in the document.
    public InputSource resolveEntity(String publicId, String systemId) {
      return new InputSource(new StringReader(""));
    }
  };

  /*-----------------------------------------------------------------------------------
   * 描述：工具方法
   *---------------------------------------------------------------------------------*/
  /**
   * 设置XML文件中的节点值。
   * @param filepath String
   * @param nodePath String
   * @param nodeText String
   */
  public static void setNodeText(String filepath,String nodePath,String nodeText)throws Exception{
    File fXMLFile=new File(filepath);
    // The whole file is parsed and later rewritten on each call.
    Document doc=getDocumentByXMLFile(fXMLFile);
    boolean isExist=isExistNode(doc,nodePath);
    if(!isExist){
      // A missing node is created through createNode, which requires the path's first step to
      // equal the root element's name.
      setNodeText(doc, nodePath, nodeText, true);
    }else{
      setNodeText(doc, nodePath, nodeText, false);
    }
    // The file is written back to the same path, unless its name has no dot, in which case
    // createXMLFile adds .vda and writes a different file.
    createXMLFile(doc,filepath);
  }

  /**
   * 获取XML文件中节点值。
   * @param filepath String
   * @param nodePath String
   */
  public static String getNodeText(String filepath,String nodePath) throws Exception{
    File fXMLFile=new File(filepath);
    Document doc=getDocumentByXMLFile(fXMLFile);
    boolean isExist=isExistNode(doc,nodePath);
    if(isExist){
      return getNodeText(doc, nodePath);
    }else{
      // A missing node gives "" here, while the Document overload of getNodeText gives null.
      return "";
    }
  }


  /**
   * 描述：给一个节点赋值。
   * @param doc Document 文档对象
   * @param strNodePath String 新节点的路径（完整）
   * @param strNodeText String 新节点的值
   * @param isNeedCreateNode boolean 如果节点不存在时，是否新增节点
   */
  public static Element setNodeText(Document doc,
                                    String strNodePath
                                    ,String strNodeText
                                    ,boolean isNeedCreateNode)throws Exception{


    // If the XPath matches several elements, only the first is set.
    Element e=getNode(doc,strNodePath);
    if(e==null&&isNeedCreateNode){
      // With false, intermediate elements that already exist are reused, and only missing ones
      // plus the last step are added.
      e=createNode(doc,strNodePath,false);
    }
    if(e==null) throw new Exception("所要设置的节点不存在，并且不能新增该节点。");
    e.setText(strNodeText);
    return e;
  }

  /**
   * 描述：读一个节点的节点值
   * @param doc Document
   * @param strNodePath String
   * @return String
   * @throws Exception
   */
  public static String getNodeText(Document doc, String strNodePath) throws Exception{
    Element eNode=getNode(doc,strNodePath);
    if(eNode==null) return null;
    return eNode.getText();
  }


  /**
   * 描述：读取全部子节点的节点值
   * @param doc Document
   * @param strNodePath String
   * @return String[]
   */
  public static String[] getAllChildNodeText(Document doc, String strNodePath) throws Exception{
    List lstChild=getChildNodes(doc,strNodePath);
    // A missing node gives an empty array; otherwise the texts of its direct child elements, in
    // document order.
    if(lstChild==null) return new String[0];
    String[] arrChildText=new String[lstChild.size()];
    for(int i=0;i<lstChild.size();i++){
      arrChildText[i]=((Element)lstChild.get(i)).getText();
    }
    return arrChildText;
  }


  /**
   * 描述：通过一个XML文件创建Document对象。
   * @param file File XML文件
   * @return Document XML文件属性对象
   * @throws Exception
   */
  public static Document getDocumentByXMLFile(File file) throws Exception {
    SAXBuilder builder = new SAXBuilder();
    builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
    builder.setIgnoringElementContentWhitespace(true);
    return builder.build(file);
  }

  /**
   * 描述：通过一个XML文件创建Document对象。
   * @param inputstream InputStream XML文件的输入流
   * @return Document XML文件属性对象
   * @throws Exception
   */
  public static Document getDocumentByXMLFile(InputStream inputstream) throws Exception {
    SAXBuilder builder = new SAXBuilder();
    builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
    builder.setIgnoringElementContentWhitespace(true);
    return builder.build(inputstream);
  }

  /**
   * 描述：通过一个XML文件创建Document对象。
   * @param strXMLFile String  XML文件
   * @return Document
   * @throws Exception
   */
  public static Document getDocumentByXMLFile(String strXMLFile) throws Exception {
    SAXBuilder builder=new SAXBuilder();
    builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
    builder.setIgnoringElementContentWhitespace(true);
    return builder.build(new File(strXMLFile));
  }


  /**
   * 描述：通过类路径下的XML资源创建Document对象。
   * @param strXMLFile String  XML资源路径
   * @return Document
   * @throws Exception
   */
  public static Document getDocumentByClassName(String strXMLFile) throws Exception {
    SAXBuilder builder=new SAXBuilder();
    builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
    // Uses the thread's context class loader, and falls back to String's loader when the thread
    // has none.
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    if(classLoader == null){
      classLoader = "".getClass().getClassLoader();
    }
    builder.setIgnoringElementContentWhitespace(true);
    return builder.build(classLoader.getResource(strXMLFile));
  }


  /**
   * 描述：生成一个Document对象，该对象指定了XML的根节点。
   * @param strRootNodeName String 根节点名称
   * @return Document
   */
  public static Document createDocument(String strRootNodeName) {
    return new Document(new Element(strRootNodeName));
  }


  /**
   * 描述：为一个已经存在的doc增加一个节点
   * @param doc Document 原有的Doucment对象
   * @param strNodePath String 新的节点路径
   * @param isNewNodeAlways boolean 表明路径中的节点是否始终创建新的。
   * 如果是true，路径中根节点以下的节点全部新建。
   * 如果是false，则路径中已存在的中间节点使用原来的，不新建；最后一个节点始终新建。
   * @return Element
   * @exception SSException
   */
  public static Element createNode(Document doc, String strNodePath,boolean isNewNodeAlways) throws SSException {
    // A leading // is stripped, and StringUtil.split drops empty segments, so "//config/db/url"
    // becomes {config, db, url}.
    if(strNodePath.startsWith("//")) strNodePath=strNodePath.substring(2,strNodePath.length());
    String[] arrNodes=StringUtil.split(strNodePath,"/");

    Element eRoot=doc.getRootElement();
    // The first segment must equal the root name, ignoring case; otherwise SSException is thrown
    // before anything is added.
    if(!eRoot.getName().equalsIgnoreCase(arrNodes[0])){
      SSException sse=new SSException();
      sse.addDetail("所要增加的根节点与原Document对象的根节点不同["+eRoot.getName()+" != "+arrNodes[0]+"]。");
      throw sse;
    }

    Element e=null;
    Element eParent=eRoot;
    String strCurXPath="//"+arrNodes[0];
    try {

      for(int i=1;i<arrNodes.length;i++){
        strCurXPath+="/"+arrNodes[i];
        // For root config holding db, path config/db/url with false reuses db and adds a new url
        // under it; with true a second db is added too. e stays null if the path names only the
        // root.
        if(isNewNodeAlways||!isExistNode(doc,strCurXPath)||i==arrNodes.length-1) {
          e=new Element(arrNodes[i]);
          eParent.addContent(e);
          eParent=e;
        }else{
          // This takes the first element the //-prefixed XPath matches, in document order.
          eParent=getNode(doc,strCurXPath);
        }
      }
    }catch (JDOMException ex) {
      SSException ssex=new SSException();
      ssex.addDetail("增加节点出错");
      throw ssex;
    }
    return e;
  }


  /**
   * 描述：增加一个子节点。
   * @param parent Element
   * @param childName String
   * @return Element
   */
  public static Element addChild(Element parent,String childName){
    Element childElement = new Element(childName);
    parent.addContent(childElement);
    return childElement;
  }
  /**
   * 描述：获取指定路径节点的子节点集合，节点不存在时返回null。
   * @param strNodePath String
   * @return List
   * @throws Exception JDOMException
   */
  public static List getChildNodes(Document doc, String strNodePath) throws Exception {
    Element eNode=getNode(doc,strNodePath);
    if(eNode==null) return null;
    return eNode.getChildren();
  }

  /**
   * 描述：获取XPath匹配的第一个Element节点，如果不存在则返回null。
   * @param Document
   * @param strNodePath String
   * @return Element
   * @throws JDOMException
   */
  public static Element getNode(Document doc, String strNodePath) throws JDOMException{
    List lstNode=getNodeList(doc,strNodePath);
    // The cast expects the XPath to select elements; no match gives null.
    if(lstNode.size()==0) return null;
    return (Element)lstNode.get(0);
  }
  /**
   * 描述：通过XPath表达式获取节点列表
   * @param doc Document
   * @param strNodePath String
   * @return List
   * @throws JDOMException
   */
  public static List getNodeList(Document doc, String strNodePath) throws JDOMException {
    // A new XPath object is built for each call.
    XPath xpath = XPath.newInstance(strNodePath);
    return xpath.selectNodes(doc);
  }
  /**
   * 描述：判断目标节点是否已经存在
   * @param doc
   * @param strNodePath
   * @return
   */
  public static boolean isExistNode(Document doc, String strNodePath) throws JDOMException{
    XPath xpath = XPath.newInstance(strNodePath);
    List lstNode=xpath.selectNodes(doc);
    if(lstNode.size()>0) return true;
    return false;
  }

  /**
   * 创建XML文件
   * @param doc
   * @param strDestFile
   */
  public static void createXMLFile(Document doc,String strDestFile) throws SSException {
    // A path that ends in a separator is rejected before any file is opened.
    if(strDestFile.endsWith("/")||strDestFile.endsWith("\\")){
      SSException sse=new SSException();
      sse.addDetail("没有指明所要创建的vda文件的文件名");
      throw sse;
    }

    // Only the final name is checked for a dot: "out/conf" becomes "out/conf.vda", while
    // "conf.xml" stays as it is.
    if(new File(strDestFile).getName().indexOf('.')<0) strDestFile+=".vda";
    try
    {
      System.out.println(strDestFile);
      // The target is overwritten, not appended to.
      FileOutputStream fos = new FileOutputStream(strDestFile);
      try {
      // The false for newlines is overridden by setNewlines(true) below, and GBK is also named in
      // the XML declaration.
      XMLOutputter outter = new XMLOutputter("    ", false, "GBK");
      outter.setTrimAllWhite(true);
      outter.setIndent("    ");
      outter.setNewlines(true);
      outter.output(doc, fos);
      } finally {
        // Closing in finally releases the file even when output fails.
        fos.close();
      }
    }catch(FileNotFoundException e){
      // FileNotFoundException, for example for a missing directory, is reported as a write error;
      // other IO errors are reported as an output error.
      SSException sse=new SSException();
      sse.addDetail("写入"+strDestFile+"出错");
      throw sse;
    }catch(IOException e1){
      SSException sse=new SSException();
      sse.addDetail("输出"+strDestFile+"出错");
      throw sse;
    }
  }


  /**
   * 描述：输出Document对象。
   * @param doc Document
   */
  public static void printDocument(Document doc){
    try {
      XMLOutputter outter = new XMLOutputter("    ", false, "GBK");
      outter.setTrimAllWhite(true);
      outter.setNewlines(true);
      outter.output(doc, System.out);
    } catch (Exception ex) {
      // Errors are printed rather than thrown, so callers cannot tell whether output succeeded.
      System.out.println("输出Document对象时出错");
      ex.printStackTrace();
    }
  }
  //测试
  public static void main(String[] args) {
    try {

      // Fills a TurnPageResult with 100 records, page 2 of 4 and page size 25, passes it to
      // turnPageUp of an IncludesJSP built with "default", and prints the result.
      IncludesJSP includes = new IncludesJSP("default");
      TurnPageResult rs= new TurnPageResult();
      rs.setCounter(100);
      rs.setCurrentPageNO(2);
      rs.setMaxPageNO(4);
      rs.setPageSize(25);
      System.out.println(includes.turnPageUp(rs));

    }catch (Exception ex) {
      System.out.println("Error occurs!");
      ex.printStackTrace();
    }
  }
}
