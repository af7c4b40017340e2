/*
 * Base for classes that load an XML definition file into a JDOM Document and walk it element by
 * element, handing each element to the subclass's expandElementNode. A caller sets the file path
 * with setXMLFile and then calls parseFromXML, which loads or reuses the document and passes the
 * root element to parseFromNode. Subclasses descend by calling parseChildNodes from
 * expandElementNode, passing a context object along. Output text accumulates in buffer.
 * genTHString emits HTML column widths from a table definition, and getIsLoop flags rows whose
 * cell expressions contain #.
 */
package com.privenex.page.util;

import com.privenex.common.exp.SSException;
import com.privenex.common.util.ReadProperties;
import com.privenex.common.util.XMLUtil;

import java.io.Serializable;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public abstract class XMLReader implements Serializable
{
    /**
     * Path handed to XMLUtil.getDocumentByXMLFile and also used as the cache key; it is null until
     * setXMLFile is called.
     */
    private String filePath = null;

    public Document dom;

    /**
     * 页面输出（HtmlModel、JspModel）
     */
    protected StringBuffer buffer = new StringBuffer();

    /**
     * 表格的列数，genTHString设置
     */
    protected int colNum = 0;

    /**
     * 取得xml文件名
     * 
     * @return xml文件名
     */
    public String getXMLFile()
    {
        return filePath;
    }

    /**
     * 取出xml的内容
     * 
     * @return string型的内容
     */
    public String getContent()
    {
        return new XMLOutputter().outputString(dom);
    }

    /** get dom instance */
    public Document getDom()
    {
        return dom;
    }

    /**
     * 准备从xml文档进行参数的读取工作
     * 
     * @param ele
     *            Element 元素
     * @param o
     * @throws SSException
     * @throws Exception
     */
    protected abstract void expandElementNode(Element ele,Object o)
            throws SSException, Exception;

    /**
     * 递归读取所有取得的element对象，并用上述抽象方法expandElementNode进行参数对象的读取
     * 
     * @param node
     *            Element 元素
     * @param o
     * @throws SSException
     * @throws Exception
     */
    protected void parseChildNodes(Element node,Object o) throws SSException, Exception
    {
        List children = node.getChildren();

        // Visits direct children in document order. Deeper levels are reached only if
        // expandElementNode calls back into this method for each child.
        for (int i = 0; i < children.size(); i++)
        {
            Element nodei = (Element) children.get(i);
            parseFromNode(nodei,o);
        }

    }

    /**
     * 从节点读取数据
     * 
     * @param node
     *            Element 节点
     * @param o
     * @throws SSException
     * @throws Exception
     */

    protected void parseFromNode(Element node,Object o) throws SSException, Exception
    {
        // A null node is ignored without calling expandElementNode.
        if (node == null)
            return;

        expandElementNode(node,o);
    }

    /**
     * 从xml文档中解析出所要的参数
     * 
     * @throws SSException
     * @throws Exception
     */
    public void parseFromXML() throws SSException, Exception
    {
        try
        {
            String iscache = ReadProperties.getString("is_cache_vda");
            // When is_cache_vda is "y" in any letter case, a document already cached under the
            // same file path is reused instead of being reparsed, and a freshly parsed one is
            // stored for later readers. Otherwise the file is parsed every time.
            if (iscache != null && iscache.equalsIgnoreCase("y"))
            {
                CacheVDA.getInstance();
                if (CacheVDA.getCache().containsKey(filePath))
                    dom = (Document) CacheVDA.getCache().get(
                            filePath);
                else
                {
                    dom = XMLUtil.getDocumentByXMLFile(filePath);
                    CacheVDA.getCache().put(filePath, dom);
                }
            } else
                dom = XMLUtil.getDocumentByXMLFile(filePath);

        } catch (Exception e)
        {
            // Only loading failures are wrapped into SSException here; exceptions raised by
            // expandElementNode during the walk below propagate unchanged.
            e.printStackTrace();
            SSException exception = new SSException();
            exception.addDetail("根据xml文件创建文档时出错");
            throw exception;
        }
        // The walk starts at the root with a null context object, so expandElementNode receives
        // null as o at the top level.
        parseFromNode(dom.getRootElement(),null);
    }

    /**
     * 设置xml文件名
     * 
     * @param xmlFile
     *            String型 xml文件名
     */
    public void setXMLFile(String xmlFile)
    {
        this.filePath = xmlFile;
    }

    /** set dom instance */
    public void setDom(Document dom)
    {
        this.dom = dom;
    }

    /**
     * 列宽：每列一个colgroup
     */
    protected void genTHString(Element node) {
        // Each child's text is parsed as an integer pixel width and emitted as one colgroup line,
        // in order. Children 80 and 120 append lines with width:80px and width:120px and leave
        // colNum at 2. Non-numeric text throws NumberFormatException, and buffer is appended to,
        // not reset.
        List list = node.getChildren();
        int[] thwidth = new int[list.size()];
        int tal = 0;
        int temp = 0;
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element) list.get(i);
            temp = Integer.parseInt(e.getText());
            tal += temp;
            thwidth[i] = temp;
        }
        this.colNum = 0;
        while (this.colNum < thwidth.length) {
            this.buffer.append("   <colgroup style=\"width:" + thwidth[this.colNum] + "px;\"></colgroup>\n");
            this.colNum++;
        }
    }

    /**
     * 有一个单元格的值是带#的表达式时，为循环行
     */
    protected boolean getIsLoop(List td) {
        // A row counts only when some td's value text both starts with "=" and contains "#":
        // "=#name" qualifies, but "#name" and "=a+b" do not. Entries without a value child are
        // skipped, and the scan stops at the first hit.
        boolean flag = false;
        String temp = "";
        int i = 0;
        while (true) {
            if (i >= td.size()) {
                break;
            }
            Element child = (Element) td.get(i);
            Element value = child.getChild("value");
            if (value != null) {
                temp = value.getText();
                if (temp.indexOf("#") >= 0 && temp.startsWith("=")) {
                    flag = true;
                    break;
                }
            }
            i++;
        }
        return flag;
    }
}
