/*
 * Reads and writes rows of the elefiles table, whose data column holds the file bytes. getFileDB
 * loads one row's fields into a FileBean. saveFileToDB inserts a row and then fills its data
 * column in a single transaction. outPutData and outPutDataSmall stream the column out, the second
 * shrinking images into a thumbnail. validationArchno checks an archive number by sending a tagged
 * message through SentCICSMessage and reading the response code.
 */
package com.privenex.muupload;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.bo.UserContext;
import com.privenex.common.po.PortalPO;
import com.privenex.common.util.Datelet;
import com.privenex.engine.execute.message.SentCICSMessage;
import com.privenex.engine.execute.message.TradeMessage;
import com.privenex.hibernate.PersistentTool;
import com.privenex.hibernate.databean.DataBaseType;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.servlet.jsp.JspWriter;


import org.apache.log4j.Logger;

/**
 * 用于从数据库（激光文档）取得图像文件*
 *
 */

public class ExecSql{
	private static Logger logger = Logger.getLogger(ExecSql.class);

    /**
     * Set in the constructor from the "COMMONPERSISTENT" instance; the methods below fetch their
     * own PersistentTool or MuConnect connections instead.
     */
    PersistentTool pt;
    int bufferSize;
  public ExecSql(){
	  pt= PersistentTool.getInstance("resources/vhfs.cfg.xml",false,"COMMONPERSISTENT");
    bufferSize = 40960;
  }
/**
 * 取得激光文件信息列表
 * @return
 * @throws Exception
 */
  public ResultSet getFileList()throws Exception {
    // The ResultSet is returned open, so its statement and connection stay open for the caller to
    // close.
    MuConnect mc = new MuConnect(null);
     Connection conn=mc.getConnection();
      Statement stmt = conn.createStatement();
      return stmt.executeQuery("select ELEFILEID,SEQNO,MEMO,UPLOADDATE,FILENAME,TELLERCODE from elefiles");
  }

/**
 * 根据ELEFILEID和SEQNO取得FileBean
 * @param elefileID
 * @param seqNO
 * @return
 */
  public FileBean  getFileDB(String elefileID,int seqNO){
     FileBean  bean = new FileBean();
     PreparedStatement  pstmt = null  ;
     try {
    	 // This local pt hides the field and uses the instance obtained without a name.
    	 PersistentTool pt = PersistentTool.getInstance("resources/vhfs.cfg.xml",false);
       Connection conn= pt.getConnection();
       String  sql="select ELEFILEID,SEQNO,MEMO,UPLOADDATE,FILENAME,TELLERCODE from elefiles where ELEFILEID=? and SEQNO=?" ;
       pstmt = conn.prepareStatement(sql);
       pstmt.setString(1,elefileID);
       pstmt.setInt(2,seqNO);
       ResultSet rs = pstmt.executeQuery();
       // When no row matches, the column reads throw SQLException and the method returns null.
       rs.next();
       bean.setElefileID(rs.getString("ELEFILEID"));
       bean.setSeqNO(rs.getInt("SEQNO"));
       bean.setMemo( convert(rs.getString("MEMO")));
       bean.setUpLoadDate(rs.getDate("UPLOADDATE"));

       bean.setFileNme(convert(rs.getString("FILENAME")));
       bean.setOperID(rs.getString("TELLERCODE"));
        pstmt.close();
       return  bean ;
      }catch (SQLException  e){
      e.printStackTrace();
       return null ;
    }catch (Exception e){
      e.printStackTrace();
      return  null ;
    }
  }

  public String  encodeString(String val) throws  Exception{

    if (val==null) return null;
    // The string's ISO8859-1 bytes are re-read as GBK text, and null is passed through unchanged.
    return  new String(val.getBytes("ISO8859-1"),"GBK");
  }
  public String convert(String val){
    // Returns its input unchanged; getFileDB passes MEMO and FILENAME through it.
    return val;
  }

  /**
   * 把文件存入 数据库
   * @param elefileID
   * @param seqNO
   * @param fileName
   * @param memo
   * @param operID
   * @param is
   * @param fileSize
   * @param savePath
   * @param archNo
   * @param archfileSeqno
   * @param out
   * @return
   * @throws Exception
   */
public boolean  saveFileToDB( String elefileID, int seqNO, String fileName, String memo, String operID, InputStream is, int fileSize,String savePath,String archNo,String archfileSeqno,JspWriter out)throws Exception{

    PreparedStatement  pstmt =null;
    Connection conn = null ;
    try {

       PersistentTool pt = PersistentTool.getInstance("resources/vhfs.cfg.xml",false);
       conn = pt.getConnection();
        // With auto-commit off, the insert and the data update commit together or are rolled back
        // together in the catch.
        conn.setAutoCommit(false);
      String nullFlag="null";
      int dbType = pt.getDBStyle();
      // Oracle rows start with empty_blob() in data, and other databases with SQL null, before the
      // update fills the column.
      if   (dbType==DataBaseType.ORACLE)
        nullFlag="empty_blob()";

      // seqNO, the current date and fileSize are written into the SQL text, while the id, memo,
      // file name and operator are bound.
      String sql = "insert into Elefiles (ElefileID,seqNO,memo,upLoadDate,fileName,TELLERCODE,data,filesize) values(?,"+seqNO+",?,'"+Datelet.getCurrentDateString()+"',?,?,"+nullFlag+","+fileSize+")";
      pstmt= conn.prepareStatement(sql);
    logger.info(sql);

    pstmt.setString(1,elefileID);
    pstmt.setString(2,memo);
    pstmt.setString(3,fileName);
    pstmt.setString(4,operID);
    pstmt.executeUpdate();
     // the bytes go into the row's empty_blob() through a plain JDBC update (an oracle.sql.BLOB locator
     // written in place works with the Oracle driver only)
     String  searchSql = "update elefiles set data=? where elefileid=? and seqNO="+seqNO;
     PreparedStatement  stmt= conn.prepareStatement(searchSql);
     stmt.setString(2,elefileID);
    // The upload stream is handed on through FixSizeInputStream, given the declared fileSize and
    // the JspWriter.
    FixSizeInputStream fsis = new FixSizeInputStream(is,fileSize,out);
    // Parameter 2, the id, was bound above; here the stream fills parameter 1, the data column,
    // with fileSize bytes.
    stmt.setBinaryStream(1,fsis,fileSize);
    stmt.executeUpdate();
      stmt.close();

     conn.commit();
      pstmt.close();
     return  true;
 }catch (Exception e){
      e.printStackTrace();
      try{
      pstmt.close();
      conn.rollback();
    }catch (Exception e1){
      e1.printStackTrace();
    }
    // The original exception is rethrown after the rollback attempt.
    throw e;
  }
 }

  /**
   * 把图像文件输出到输出流中
   * @param bean
   * @param os
   * @throws Exception
   */
  public void outPutData(FileBean bean,OutputStream os) throws Exception{
   MuConnect mc = new MuConnect(null);
    Connection conn=mc.getConnection();
     PreparedStatement pstmt=null;
    try {
       // The id is bound while seqno is written into the SQL text; the connection is closed in
       // finally.
       pstmt =  conn.prepareStatement("select data from elefiles where elefileid=? and seqno="+bean.getSeqNO());
       pstmt.setString(1,bean.getElefileID());
     ResultSet rs = pstmt.executeQuery();
      rs.next();
      StreamInToOut(rs.getBinaryStream("data"),os,bufferSize);
    }catch (SQLException e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (pstmt != null) pstmt.close();
      mc.close();
    }
  }

  /**
   * 把图像文件的缩略图输出到输出流中
   * @param bean
   * @param os
   * @throws Exception
   */
  public void outPutDataSmall(FileBean bean,OutputStream os) throws Exception{

    // bmp files are sent at full size without decoding.
    if (bean.getExtName().equals("bmp")){
      outPutData(bean,os);
    }else {

   MuConnect mc = new MuConnect(null);
    Connection conn=mc.getConnection();
     PreparedStatement pstmt=null;
     int height=50;     // 缩略图最大的高
     int width =150;    // 缩略图最大的宽
     double Ratio = 1.0;    // 缩放比例
    try {
       // getting image
       pstmt =  conn.prepareStatement("select data from elefiles where elefileid=? and seqno="+bean.getSeqNO());
       pstmt.setString(1,bean.getElefileID());
     ResultSet rs = pstmt.executeQuery();
     rs.next();
     InputStream is= rs.getBinaryStream("data");

     BufferedImage Bi = ImageIO.read(is);

     // Only images larger than 150 wide or 50 high shrink, scaled by the longer side. For example,
     // 300×100 has height not above width, so Ratio = 150 / 300 = 0.5, giving 150×50. An image of
     // 60×200 takes 50 / 200 = 0.25, giving 15×50.
     if ( (Bi.getHeight() > height) || (Bi.getWidth() > width)) {
         if (Bi.getHeight() > Bi.getWidth())
             Ratio = (new Integer(height)).doubleValue() / Bi.getHeight();
         else
             Ratio = (new Integer(width)).doubleValue() / Bi.getWidth();
     }
       Image Itemp = Bi.getScaledInstance(width, height,
                                          Bi.SCALE_SMOOTH);

       AffineTransformOp op =
               new AffineTransformOp(AffineTransform.getScaleInstance(Ratio, Ratio),
                                     null);
       // Scaling by Ratio on both axes keeps the aspect ratio, and filter with a null destination
       // returns a new BufferedImage.
       Itemp = op.filter(Bi, null);
       BufferedImage bit = (BufferedImage) Itemp;
       bit.getGraphics();

       // The thumbnail is always written as JPEG, whatever the stored format.
       ImageIO.write(bit, "jpg", os);

      // Both streams are closed here, so the caller must not write to os afterwards.
      os.close();
      is.close();


    }catch (SQLException e) {
      e.printStackTrace();

    } finally {
      if (pstmt != null) pstmt.close();
      mc.close();
    }
    }
  }
  /**
   *   把输入流的内容，写到输出流中去，完成后关闭两个流
   * @param is
   * @param os
   * @param bufferSize  读写的缓冲大小
   * @throws IOException
   */
  static  public void StreamInToOut(InputStream is,OutputStream os,int bufferSize) throws IOException{

  // Copies in blocks of bufferSize until read returns -1. Both streams are closed only on normal
  // completion, not when a read or write throws.
  byte[] buffer = new byte[bufferSize];
  int size=0;
  while ((size=is.read(buffer))!=-1)
       os.write(buffer,0,size);

  os.close();
  is.close();
}
/**
 * 
 * 调用总控服务类侦访相应档案号是否合法，如果有档案号，返回成功标志
 * @param archno  档案号
 * @param archfileseqno 档案类目
 * @return
 */
static public int validationArchno(UserContext user,String archno,String archfileseqno,String loadinflag,String elefileid)throws Exception{


      // Only the first two characters of the category are used, and they must parse as an int:
      // "0315" passes as "03", while "A1" is rejected.
      if (archfileseqno.length()<2){
    	  throw new Exception("档案类目编号不能少于两位");
      }
      archfileseqno=archfileseqno.substring(0,2);
      //检查是否所有的都 可以 转化为数字
       try {
        Integer.parseInt(archfileseqno);
      }catch (Exception e){
    	  throw    new Exception("档案类目文件夹必须是数字不能少于夹两位");
      }
       try{
      //组成报文服务器端通讯节点、自动发送进行总控接口服务；
      String   message = "<archno>" + archno +
                         "</><brccode>" + user.getOrgID()+
              "</><archfileseqno>" + archfileseqno +
              "</><loadinflag>" + loadinflag +
              "</><elefileid>" + elefileid +              
              "</><tellercode>" + user.getOperID() + "</>";

   PortalPO  po =new PortalPO();
   TradeMessage  scm = new SentCICSMessage();
   // Each FUN_PARAMETER row is stored as name to definition after "realtradename" is set, so a row
   // with that name would replace "710017".
   BaseBean[] beans=po.query("SELECT PARNAME,PARDEFINITION FROM FUN_PARAMETER");
   HashMap map = new HashMap();
   map.put("realtradename", "710017");

	for (int i = 0; i < beans.length; i++)
        map.put(beans[i].get(0),beans[i].get(1));

	scm.setInfomation(map);
	scm.setUploadMessage(message);

      scm.send(user);
      String   strReccive = scm.receive();
       //解析应答报文，返回处理结果。
      int i = strReccive.indexOf("<RspCode>") + "<RspCode>".length();
      String strCode = strReccive.substring(i, i + 6);
      if (!strCode.equals("000000")) {
        int i1 = strReccive.indexOf("<RspMsg>") + "<RspMsg>".length();
        int  j1= strReccive.indexOf("</>", i1);
        throw new Exception(strReccive.substring(i1,j1));
      }
      // Success always returns 0, since every failure is thrown.
      return 0;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
}
}
