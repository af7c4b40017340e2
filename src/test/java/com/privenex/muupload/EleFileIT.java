/*
 * Uploads two files under one electronic-file head through /muupload/upload.jsp. It then checks
 * that both are listed and served back byte for byte by /dispFile and /JPEGServlet. With small=1,
 * an image's thumbnail is scaled down and another file's is the generic type icon. Files under one
 * head are numbered in upload order, 0 and 1, under the id head + "_07".
 */
package com.privenex.muupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.privenex.WebClient;

public class EleFileIT {

    /** sends one file as the upload client does: sizes in the headers, name + memo + content in the body */
    private static String store(WebClient c, String head, String name, String memo, byte[] data) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body is name bytes, memo bytes, then data, and file0 gives their three lengths so
        // the server can split them, e.g. "8,8,<data length>" for scan.jpg and page one. String
        // lengths equal byte counts here because ISO-8859-1 uses one byte per character.
        body.write(name.getBytes("ISO-8859-1"));
        body.write(memo.getBytes("ISO-8859-1"));
        body.write(data);
        String page = c.postBytes("/muupload/upload.jsp", new String[] { "userID", "000001", "ElefileHead", head,
                "docType", "07", "fileAmount", "1", "file0", name.length() + "," + memo.length() + "," + data.length },
                body.toByteArray());
        assertTrue(page, page.indexOf("ElefileHead=" + head) > 0);
        // This id, the head plus the doc type, is the ElefileID the list and both servlets take.
        return head + "_07";
    }

    @Test
    public void storeAFileAndFetchItAndItsThumbnail() throws Exception {
        WebClient c = WebClient.login("admin", "admin");
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // A blank 300 x 120 image encoded as JPEG, so its width is the longer side.
        ImageIO.write(new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        String head = "E" + System.nanoTime();
        String id = store(c, head, "scan.jpg", "page one", jpg.toByteArray());
        byte[] text = "second document".getBytes("GBK");
        // An empty memo sends 0 as its length.
        store(c, head, "note.txt", "", text);

        String list = c.get("/muupload/EleFileList.jsp");
        assertTrue(list, list.indexOf("/dispFile?ElefileID=" + id + "&seqNO=0\">scan.jpg") > 0);
        assertTrue(list.indexOf("/dispFile?ElefileID=" + id + "&seqNO=1\">note.txt") > 0);

        c.get("/dispFile?ElefileID=" + id + "&seqNO=0");
        assertArrayEquals(jpg.toByteArray(), c.body);
        c.get("/JPEGServlet?ElefileID=" + id + "&seqNO=1");
        assertArrayEquals(text, c.body);

        // the thumbnail of an image is scaled by its longer side (300 x 120 to 150 x 60); other files show their type icon
        c.get("/JPEGServlet?ElefileID=" + id + "&seqNO=0&small=1");
        // Scaling the longer side from 300 to 150 halves the image, so the height 120 becomes 60.
        BufferedImage small = ImageIO.read(new ByteArrayInputStream(c.body));
        assertEquals(150, small.getWidth());
        assertEquals(60, small.getHeight());
        c.get("/JPEGServlet?ElefileID=" + id + "&seqNO=1&small=1");
        // The expected bytes are read from the generic type icon in the webapp sources.
        assertArrayEquals(Files.readAllBytes(new File("src/main/webapp/includes/images/fileType/xxx.gif").toPath()), c.body);
    }
}
