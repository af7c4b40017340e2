/*
 * Receives several files in one request body and stores each in the database. Sizes come from
 * headers file0, file1 and so on, each holding name length, memo length and content length
 * separated by commas. The body is then read strictly in order: name bytes, memo bytes, then
 * content for each file. Each file gets the next sequence number for its element file ID, and the
 * stream is passed to ExecSql.saveFileToDB with the content size. The next file's fields are read
 * from wherever that call leaves the stream.
 */
package com.privenex.muupload;

import com.privenex.common.bean.BaseBean;
import com.privenex.common.po.CWPO;
import com.privenex.common.util.seqgener.KeyGen;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * @function 文件上传保存 --parseRequest(HttpServletRequest req, JspWriter out)
 */
public class VandaFileUpload {
    private String savePath = "UploadFolder";

    /**
     * The three maps are keyed by "file" plus the index and hold the raw string pieces of that
     * file's header; they are created only when fileAmount is positive.
     */
    private HashMap fileNameSizeSet = null; //文件名大小

    private HashMap fileSizeSet = null; //文件大小

    private HashMap fileMemoSizeSet = null; //文件备注信息大小

    /**
     * Also caps the accepted name and memo lengths, since each must fit in one buffer of this
     * size.
     */
    private int bufferSize = 4096; //缓区大小

    private HttpServletRequest request = null;

    public final static String errSessionkey = "errSessionKey";

    /**
     * Joins the constant prefix, head and type with underscores, e.g. head 123 and type A give
     * errSessionKey_123_A.
     */
    public static String getErrSessionkey(String ElefileHead, String docType) {
        System.out.println("getErrSessionkey:" + ElefileHead + "," + docType);
        return errSessionkey + "_" + ElefileHead + "_" + docType; //错误信息保存的session的key，作为文件上传唯一路径
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /***************************************************************************
     * 分析http头
     * @param req
     * @param out 
     * @return ElefileHead
     * @throws Exception
     */
    public String parseRequest(HttpServletRequest req, JspWriter out)
            throws Exception {
        System.out.println("=========分析http头=================");
        request = req;
        String userID = req.getHeader("userID");
        String ElefileHead = req.getHeader("ElefileHead");
        // Without the header a new head is generated by KeyGen, and the return value is how the
        // caller learns it.
        if (ElefileHead == null) {
            ElefileHead = KeyGen.getKey("ElefileHead") + "";
        }
        String docType = req.getHeader("docType");
        CWPO po = new CWPO();

        String fileAmountStr = request.getHeader("fileAmount");
        int fileAmount = 0;
        // A missing fileAmount header means no files are read; a non-numeric one throws
        // NumberFormatException.
        if (fileAmountStr != null) {
            fileAmount = Integer.parseInt(fileAmountStr);
        }
        System.out.println("文件数目=" + fileAmount);
        if (fileAmount > 0) {
            fileNameSizeSet = new HashMap();
            fileSizeSet = new HashMap();
            fileMemoSizeSet = new HashMap();
        }
        for (int i = 0; i < fileAmount; i++) {
            // Each fileN header needs at least three comma-separated parts, otherwise indexing tmp
            // throws; "12,0,20480" means a 12-byte name, an empty memo and 20480 bytes of content.
            String[] tmp = request.getHeader("file" + i).split(","); //循环读取报文头
            fileNameSizeSet.put("file" + i, tmp[0]);
            fileMemoSizeSet.put("file" + i, tmp[1]);
            fileSizeSet.put("file" + i, tmp[2]);
            System.out.println(i + ": 文件名大小=" + tmp[0] + ",文件备注大小" + tmp[1]
                    + ",文件大小" + tmp[2]);
        }

        //用流读取文件
        out.println("=========开始保存文件=================");
        InputStream is = request.getInputStream(); //默认输入输出流

        // One buffer is reused for every name and memo; each String is built from it before the
        // next read overwrites it.
        byte[] buffer = new byte[bufferSize]; //定义缓区
        for (int i = 0; i < fileAmount; i++) {
            int nameSize = 0;
            try {
                nameSize = parseSize(fileNameSizeSet.get("file" + i), buffer.length);
                readFully(is, buffer, nameSize);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            // Bytes are decoded with the platform default charset.
            String newFileName = new String(buffer, 0, nameSize); //取得文件名
            int memoSize = parseSize(fileMemoSizeSet.get("file" + i), buffer.length);
            readFully(is, buffer, memoSize); //取得文件备注信息
            String fileMemo = new String(buffer, 0, memoSize);
            System.out.println(newFileName);
            out.println("第" + i + "个文件 文件名" + newFileName);
            ExecSql es = new ExecSql();
            int seqNO = 0;
            String elefileID = ElefileHead + "_" + docType;
            // 单引号转义，防止SQL注入
            BaseBean[] beans = po.query("select seqNO from elefiles where ELEFILEID='"
                    + elefileID.replace("'", "''") + "' order by seqNO desc");
            System.out.println("bean=" + beans);
            // Rows come sorted descending, so the first holds the highest seqNO and the new file
            // gets one more, e.g. 4 gives 5; with no rows seqNO stays 0.
            if (beans.length > 0) {
                seqNO = Integer.parseInt(beans[0].get("seqNO").toString()) + 1;
            }
            // Unlike name and memo, the content size is not capped by the buffer, because the
            // content is not read here; the stream is handed on positioned at the content's first
            // byte.
            int fileSize = Integer.parseInt(fileSizeSet.get("file" + i)
                    .toString());
            //保存文件
            es.saveFileToDB(elefileID, seqNO, newFileName, fileMemo, userID,
                    is, fileSize, null, req.getHeader("archNo"), docType, out);
        }
        System.out.println("=========保存文件结束=================");
        return ElefileHead;
    }

    /**
     * Trims and parses a header piece, then rejects negatives and values above the limit: " 300"
     * with a 4096 limit gives 300, while "5000" throws.
     */
    private int parseSize(Object value, int limit) throws IOException {
        int size = Integer.parseInt(value.toString().trim());
        if (size < 0 || size > limit) {
            throw new IOException("invalid size: " + size);
        }
        return size;
    }

    /**
     * Loops because one read may return fewer bytes than asked for, and stopping early would shift
     * every later field; a len of 0 reads nothing.
     */
    private void readFully(InputStream is, byte[] buf, int len) throws IOException {
        int off = 0;
        while (off < len) {
            int n = is.read(buf, off, len - off);
            if (n < 0) {
                throw new IOException("unexpected end of stream");
            }
            off += n;
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Changing this also changes the largest name and memo length parseRequest accepts.
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
