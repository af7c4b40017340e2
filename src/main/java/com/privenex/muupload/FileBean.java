/*
 * Holds one elefiles row's fields and hands byte output to a new ExecSql on each call. The
 * JspWriter overloads first wrap the writer in ByJspOutputStream and then take the OutputStream
 * path.
 */
package com.privenex.muupload;

import java.io.OutputStream;
import java.sql.Date;

import javax.servlet.jsp.JspWriter;

/**
 * 文件实体Bean
 *
 *
 */

public class FileBean{
  private String  ElefileID=null;
  private  int seqNO;
  private  String  memo;
  private java.sql.Date  upLoadDate;
  private  String  fileNme=null;
  private  String  operID= null;
  private String extName=null;

  public  void  outPutData(JspWriter out)throws Exception{

      outPutData(new ByJspOutputStream(out));
  }
  public  void  outPutData(OutputStream os) throws Exception{
      // Each call builds its own ExecSql, which obtains its PersistentTool instance in the
      // constructor.
      ExecSql es = new ExecSql() ;
      es.outPutData(this,os);
  }
  public String getExtName(){
    // The extension is cached after the first call, so a later setFileNme does not change it.
    if (extName != null) return extName;
    // fileNme must be set before the first call. The part after the last dot is kept, so
    // "Scan.01.JPG" gives "jpg".
    extName=fileNme.toLowerCase();
    int i;
    while ((i = extName.indexOf(".")) > 0)
      extName = extName.substring(i + 1);
    return extName;
  }
  public  void  outPutDataSmall(JspWriter out)throws Exception{

      outPutDataSmall(new ByJspOutputStream(out));
  }
  public  void  outPutDataSmall(OutputStream os) throws Exception{
      ExecSql es = new ExecSql() ;
      es.outPutDataSmall(this,os);
  }

  public String getElefileID() {
    return ElefileID;
  }
  public void setElefileID(String elefileID) {
    ElefileID = elefileID;
  }
  public String getFileNme() {
    return fileNme;
  }
  public void setFileNme(String fileNme) {
    this.fileNme = fileNme;
  }
  public String getMemo() {
    return memo;
  }
  public void setMemo(String memo) {
    this.memo = memo;
  }
  public String getOperID() {
    return operID;
  }
  public void setOperID(String operID) {
    this.operID = operID;
  }
  public int getSeqNO() {
    return seqNO;
  }
  public void setSeqNO(int seqNO) {
    this.seqNO = seqNO;
  }
  public Date getUpLoadDate() {
    return upLoadDate;
  }
  public void setUpLoadDate(Date upLoadDate) {
    this.upLoadDate = upLoadDate;
  }
}
