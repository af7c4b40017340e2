/*
 * Serves either a stored file or a small image carrying a random number. With an ElefileID it
 * loads the file's record through ExecSql.getFileDB. It then sends the whole file with a content
 * type from its extension, or, when "small" is given, a thumbnail for bmp, gif and jpg and a
 * per-extension icon for anything else. Without an ElefileID it draws a number from 0 to 9999 over
 * random lines on a 35×20 JPEG and keeps the number in the session under "_QRM". POST takes the
 * same path as GET.
 */
package com.privenex.jpg;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.privenex.muupload.ExecSql;
import com.privenex.muupload.FileBean;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JPEGServlet extends HttpServlet{

    public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
	String ElefileID=request.getParameter("ElefileID");
	// A request without ElefileID is answered with the number image instead.
	if (ElefileID==null){
	  doGetYZ(request,response);
	  return;
	}
	String seqNO =request.getParameter("seqNO");

  ExecSql es = new ExecSql();
   // seqNO must be present and numeric, since Integer.parseInt throws before the try. If getFileDB
   // returns null, the first bean call inside the try fails and is rethrown as a ServletException.
   FileBean  bean = es.getFileDB(ElefileID,Integer.parseInt(seqNO));
   try {
      OutputStream os = response.getOutputStream();
    // Without a "small" parameter the full stored bytes are sent.
    if (request.getParameter("small")==null){
      response.setContentType(getContentTypeByFile(bean.getFileNme()));
      response.setHeader("Content-Disposition", "attachment; filename="+bean.getFileNme());
      bean.outPutData(os);
    }else {
      // Only bmp is labelled image/bmp, because ExecSql sends bmp files unscaled and writes every
      // other thumbnail as JPEG.
      response.setContentType(bean.getExtName().equals("bmp") ? "image/bmp" : "image/jpeg");
      response.setHeader("Content-Disposition", "attachment; filename="+bean.getFileNme()+"s");
      if (bean.getExtName().equals("bmp")||bean.getExtName().equals("gif")||bean.getExtName().equals("jpg")){
      bean.outPutDataSmall(os);
    }else {
       // 非图像文件输出对应类型的图标
       String fileName= super.getServletContext().getRealPath("includes/images/fileType/"+bean.getExtName()+".gif");
       System.out.println(fileName);
       FileInputStream fis =null;
       try {
       fis = new FileInputStream(fileName);
       }
       catch (FileNotFoundException e){
         // Extensions with no icon fall back to xxx.gif; if that file is missing too, the
         // exception reaches the outer catch.
         fis = new FileInputStream(super.getServletContext().getRealPath("includes/images/fileType/xxx.gif"));
       }
    es = new ExecSql();
      // StreamInToOut closes both the icon stream and the response stream when the copy ends.
      es.StreamInToOut(fis,os,4096);

    }
  }

   }catch (Exception e){
     e.printStackTrace();
     throw new ServletException(e);
   }
  }
  private String getContentTypeByFile(String fileName){
    String extName=fileName;

    int i ;
     // The loop strips text up to each dot found after the first character, leaving what follows
     // the last dot. For example, "a.b.JPG" becomes "b.JPG", then "JPG", and then "jpg" after
     // lowercasing. A name with no dot is used whole.
     while ( (i=extName.indexOf("."))>0 ){
        extName = extName.substring(i+1);
      }
      extName = extName.toLowerCase();
    if (extName.equals("mp3")){
      return "audio/mpeg";
    }else if (extName.equals("avi")){
      return "video/x-msvideo";
    }else if (extName.equals("bmp")){
      return "image/bmp";
    }else if (extName.equals("gif")){
      return "image/gif";
    }else if (extName.equals("jpg")) {
    return "image/jpeg;charset=GBK";
  }else if (extName.equals("doc")){
    return "application/word";
  }else if (extName.equals("htm")){
    return "text/html;charset=gb_2312";
  }else return "application/x-msdownload";

  }
    public void doGetYZ(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{

      try {
        // 设置响应的MIME类型
        // 告诉客户端该servlet是输出图像的
          response.setContentType("image/jpeg");

        // 创建输出流
          ServletOutputStream out = response.getOutputStream();

          // 设置宽高，以及图像格式，我们使用1表示RGB类型
        BufferedImage image = new BufferedImage(35, 20, BufferedImage.TYPE_INT_RGB);

        int per=0;



        Graphics graphics = image.getGraphics();

          // 写入随机数
        int num = new SecureRandom().nextInt(10000);
        request.getSession().setAttribute("_QRM",num+"");
        graphics.setColor(Color.GRAY);
        // Each end point is drawn from 0 to 38 on both axes, so parts of a line can fall outside
        // the 35×20 image and are clipped.
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
            // The last four lines switch colour, first to magenta and then to white, so the noise
            // does not all match the gray of the first seven.
            graphics.setColor(Color.MAGENTA);
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));

        graphics.setColor(Color.WHITE);
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));
        graphics.drawLine( (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39),
                          (int) (Math.random() * 39));


        // The number is drawn in the white set just above, with its baseline at y = 15 and
        // starting at x = 1.
        graphics.drawString(num+"", 1, 15);


          // 创建JPEG编码器
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);

          // 输出图像
        encoder.encode(image);

          // 关闭输出流
        out.close();

      }catch (Exception e){
        // Failures are only printed here, so the client gets whatever was written before the
        // error.
        e.printStackTrace();
      }
    }
    /**
     * POST requests are handled exactly like GET.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
      doGet(request,response);
    }
}
