/*
 * Drives the upload module ec_apply_form. Each post sends the MODULE settings plus a task, and the
 * server answers with the file list page. The hidden file_info fields on that page describe the
 * files uploaded so far, and the client posts them back with the next upload or delete so the list
 * keeps those files. The first test uploads a text file and a generated GIF, reads both back
 * through show_img, and then deletes the text file; the second test sends a file one byte over the
 * module's size limit.
 */
package com.privenex.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.privenex.WebClient;

public class HttpUploadIT {

    /**
     * Name-value pairs that open_upload shows and that every post repeats; fileSize 1 is the limit
     * that 1024 * 1024 + 1 = 1048577 bytes exceeds by one byte.
     */
    private static final String[] MODULE = { "module", "ec_apply_form", "relativePath", "upload/ec_apply_form",
            "fileSize", "1", "fileNumber", "5", "fileType", "jpg,gif,png,txt,doc,pdf" };

    /** the file_info field of the file in the list */
    private static String fileInfo(String page, String fileName) {
        // The pattern captures the value of the hidden input that sits directly before the cell
        // holding the file name.
        return WebClient.find(page, "name=\"file_info\" value=\"([^\"]*)\">" + fileName + "</td>");
    }

    @Test
    public void uploadTwoFilesShowTheImageAndDeleteOne() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String page = c.get("/HttpUpload.do?task=open_upload&module=ec_apply_form");
        assertTrue(page, page.indexOf("name=\"fileType\" value=\"jpg,gif,png,txt,doc,pdf\"") > 0);
        assertTrue(page.indexOf("name=\"relativePath\" value=\"upload/ec_apply_form\"") > 0);

        // nanoTime makes the file names unique in the shared file store.
        String tag = "u" + System.nanoTime();
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // A 4x3 RGB image encoded as GIF in memory; show_img must return exactly these bytes.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "gif", gif);
        byte[] image = gif.toByteArray();
        // show_img must return this image, read from the web app sources, for a file that is not
        // an image.
        byte[] error = Files.readAllBytes(new File("src/main/webapp/includes/images/error.gif").toPath());
        page = c.upload("/HttpUpload.do", WebClient.concat(MODULE, new String[] { "task", "upload_file", "fileName", tag + ".txt" }),
                "attach", tag + ".txt", "notes".getBytes("GBK"));
        String txtInfo = fileInfo(page, tag + ".txt");
        // Posting the text file's info back keeps it in the list next to the new GIF.
        page = c.upload("/HttpUpload.do", WebClient.concat(MODULE, new String[] { "task", "upload_file", "file_info", txtInfo, "fileName",
                tag + ".gif" }), "attach", tag + ".gif", image);
        assertTrue(page, page.indexOf(tag + ".txt</td>") > 0 && page.indexOf(tag + ".gif</td>") > 0);
        String gifInfo = fileInfo(page, tag + ".gif");

        // the image comes back from the file store; a file that is no image gives the error image
        int at = page.indexOf("file_path=", page.indexOf(tag + ".gif</td>")) + 10;
        String gifPath = URLDecoder.decode(page.substring(at, page.indexOf('"', at)), "GBK");
        c.get("/HttpUpload.do?task=show_img&file_path=" + URLEncoder.encode(gifPath, "GBK"));
        assertEquals("image/gif", c.contentType);
        assertArrayEquals(image, c.body);
        // The text file's path is made by swapping the name, which works only while both files
        // share one folder.
        String txtPath = gifPath.replace(tag + ".gif", tag + ".txt");
        c.get("/HttpUpload.do?task=show_img&file_path=" + URLEncoder.encode(txtPath, "GBK"));
        assertArrayEquals(error, c.body);
        assertTrue(new File("target/files/" + gifPath).exists());

        // Takes field 1 of the "*"-separated info and drops as many leading characters as field 4
        // is long; if field 1 were "AB123" and field 4 "AB", the id would be "123".
        String txtId = txtInfo.split("[*]")[1].substring(txtInfo.split("[*]")[4].length());
        // The delete is also sent as multipart with an empty attach part; the GIF's info goes
        // along so the GIF stays listed.
        page = c.upload("/HttpUpload.do", WebClient.concat(MODULE, new String[] { "task", "delete_file", "del_file_id", txtId, "file_info",
                txtInfo, "file_info", gifInfo }), "attach", "", new byte[0]);
        assertTrue(page.indexOf(tag + ".txt") < 0 && page.indexOf(tag + ".gif</td>") > 0);
        // Looks for the text file in every folder next to the GIF's folder, so it must be gone
        // wherever it was stored.
        File[] left = new File("target/files/" + gifPath).getParentFile().getParentFile().listFiles();
        for (int i = 0; i < left.length; i++)
            assertFalse(new File(left[i], tag + ".txt").exists());
    }

    @Test
    public void aFileOverTheModulesSizeIsRefused() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        String page = c.upload("/HttpUpload.do", WebClient.concat(MODULE, new String[] { "task", "upload_file", "fileName", "big.txt" }),
                "attach", "big.txt", new byte[1024 * 1024 + 1]);
        // The server must answer with its size message instead of storing the file.
        assertTrue(page, page.indexOf("上传文件大小超过1M!") > 0);
    }
}
