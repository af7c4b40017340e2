/*
 * Starts a private sshd on loopback for the class and points the JVM's user.home at a folder whose
 * known_hosts holds that server's key. It then exercises SSHResourceManager's put, get,
 * putFromTMPToReal and rm against the account named in the resources.system settings, checking the
 * files directly in that account's home folder on the local disk. startServer skips the class
 * through Assume when sshd or the account is missing, and stopServer stops sshd and restores
 * user.home. run and readAll collect a child process's output so it can be shown when something
 * fails.
 */
package com.privenex.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.privenex.portal.util.resource.SSHResourceManager;

/**
 * The SFTP file store against Debian's OpenSSH server on loopback: started here on a private
 * configuration under target/sshd (the algorithms j2ssh 0.2.9 speaks), with the account of the
 * resource.ssh.* settings (.ci/run installs the server and creates the account).
 */
public class SSHResourceManagerIT {

    /**
     * Supplies resource.ssh.user, resource.ssh.server (read as host:port), and the real and
     * temporary paths, which the test resolves under home.
     */
    private static final ResourceBundle SETTINGS = ResourceBundle.getBundle("resources.system");

    /**
     * Null when startServer returned before launching the server; stopServer checks for that.
     */
    private static Process sshd;

    /**
     * The original user.home, put back in stopServer; null if it was never replaced.
     */
    private static String userHome;

    /**
     * The account's home folder on this machine, where the store's files can be checked directly.
     */
    private static File home;

    @BeforeClass
    public static void startServer() throws Exception {
        String user = SETTINGS.getString("resource.ssh.user");
        // Assume makes JUnit skip the class instead of failing it when a prerequisite is missing.
        Assume.assumeTrue("no /usr/sbin/sshd (see .ci/run)", new File("/usr/sbin/sshd").canExecute());
        // id -u exits with a non-zero code for an unknown user.
        Process id = new ProcessBuilder("id", "-u", user).start();
        Assume.assumeTrue("no account " + user + " (see .ci/run)", id.waitFor() == 0);
        // The sixth colon-separated field of the getent passwd line is the home directory; trim
        // drops the trailing newline.
        home = new File(new String(readAll(new ProcessBuilder("sh", "-c", "getent passwd " + user + " | cut -d: -f6")
                .start().getInputStream())).trim());

        String server = SETTINGS.getString("resource.ssh.server");
        // The port is the text after the first ':', so "localhost:2222" gives 2222; with no ':'
        // indexOf gives -1 and the whole setting is parsed as the port.
        int port = Integer.parseInt(server.substring(server.indexOf(':') + 1));
        File dir = new File("target/sshd").getAbsoluteFile();
        new File(dir, "home/.ssh").mkdirs();
        File key = new File(dir, "hostkey");
        // The key is made once and reused on later runs under target/sshd.
        if (!key.exists())
            run("ssh-keygen", "-q", "-t", "rsa", "-b", "2048", "-N", "", "-f", key.getPath());
        // sshd expects this directory to exist.
        new File("/run/sshd").mkdirs();
        FileWriter cfg = new FileWriter(new File(dir, "sshd_config"));
        // Only loopback, password login and the one configured user are allowed; each algorithm
        // list holds a single entry that the client must negotiate, and internal-sftp serves SFTP
        // inside sshd itself.
        cfg.write("Port " + port + "\nListenAddress 127.0.0.1\nHostKey " + key + "\nPidFile " + dir + "/sshd.pid\n"
                + "AuthorizedKeysFile none\nPasswordAuthentication yes\nKbdInteractiveAuthentication no\nUsePAM no\n"
                + "PermitRootLogin no\nAllowUsers " + user + "\nKexAlgorithms diffie-hellman-group1-sha1\n"
                + "Ciphers 3des-cbc\nMACs hmac-sha1\nHostKeyAlgorithms ssh-rsa\nSubsystem sftp internal-sftp\n");
        cfg.close();
        // j2ssh checks the host key against ~/.ssh/known_hosts
        String pub = new String(Files.readAllBytes(new File(dir, "hostkey.pub").toPath())).trim();
        FileWriter hosts = new FileWriter(new File(dir, "home/.ssh/known_hosts"));
        // Keeps the first two space-separated fields of the .pub line, the key type and the key,
        // and drops the trailing comment.
        hosts.write("127.0.0.1 " + pub.substring(0, pub.indexOf(' ', pub.indexOf(' ') + 1)) + "\n");
        hosts.close();
        userHome = System.getProperty("user.home");
        // user.home is changed for the whole JVM, so the client reads the generated known_hosts;
        // stopServer restores it.
        System.setProperty("user.home", new File(dir, "home").getPath());

        // -D keeps sshd in the foreground as this child, so destroy stops it; -e sends its log to
        // stderr, which ends up in sshd.log.
        sshd = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", new File(dir, "sshd_config").getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "sshd.log")).start();
        // Tries to connect 50 times, 100 ms apart, returning on the first success; after about
        // five seconds the test fails and shows the log.
        for (int i = 0; i < 50; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("sshd did not start: " + new String(Files.readAllBytes(new File(dir, "sshd.log").toPath())));
    }

    @AfterClass
    public static void stopServer() {
        if (sshd != null)
            sshd.destroy();
        if (userHome != null)
            System.setProperty("user.home", userHome);
    }

    @Test
    public void putGetMoveAndRemoveOnTheServer() throws Exception {
        SSHResourceManager store = new SSHResourceManager();
        // A nanoTime folder keeps each run's files apart.
        String dir = "it/" + System.nanoTime();
        byte[] data = "attachment bytes".getBytes("GBK");
        File real = new File(home, SETTINGS.getString("resource.ssh.path") + "/" + dir + "/a.txt");
        File temp = new File(home, SETTINGS.getString("resource.ssh.temp.path") + "/" + dir + "/a.txt");

        // With the flag "0" the file lands under the temporary path, which the next check
        // confirms.
        store.put(new ByteArrayInputStream(data), dir, "a.txt", "0");
        assertTrue(temp.exists());
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        store.get(dir, "a.txt", back, "0");
        assertArrayEquals(data, back.toByteArray());

        // Moves the file from the temporary path to the real path; afterwards only the real copy
        // exists and it holds the same bytes.
        store.putFromTMPToReal(dir, "a.txt");
        assertFalse(temp.exists());
        assertArrayEquals(data, Files.readAllBytes(real.toPath()));

        // a path that leaves the store's folder is refused before anything is sent
        store.put(new ByteArrayInputStream(data), dir + "/../../out", "b.txt", "1");
        assertFalse(new File(home, SETTINGS.getString("resource.ssh.path") + "/out/b.txt").exists());

        // rm removes only the file and leaves its folder empty; the test deletes the two folders
        // itself.
        store.rm(dir, "a.txt");
        assertFalse(real.exists());
        assertEquals(0, real.getParentFile().list().length);
        real.getParentFile().delete();
        temp.getParentFile().delete();
    }

    /**
     * Reads all output before waitFor so a full pipe cannot stall the child; a non-zero exit fails
     * with that output.
     */
    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()));
        if (p.waitFor() != 0)
            throw new AssertionError(out);
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0;)
            b.write(buf, 0, n);
        return b.toByteArray();
    }
}
