/*
 * Runs Main.run end to end against the server that S3StandIn starts, then checks the files left on
 * disk, the objects in the bucket folder and the status label. Each test writes config.json in the
 * working directory, where Config reads it, and removeConfig deletes it after every test so no
 * test sees another's settings.
 */
package com.px;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.px.aws.s3.S3StandIn;
import com.px.utils.Config;
import com.px.utils.DataLocations;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Folder returned by S3StandIn.start; an uploaded key is a file under it, so a missing file
     * shows nothing was uploaded.
     */
    static File bucket;
    JProgressBar bar = new JProgressBar();
    JLabel label = new JLabel();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // S3StandIn starts the server only once per JVM, so S3TransferTest shares it.
        bucket = S3StandIn.start();
    }

    @After
    public void removeConfig() {
        new File("config.json").delete();
    }

    static void writeConfig(String json) throws Exception {
        // Single quotes become double quotes so the JSON can be written inline without escaping.
        Files.write(new File("config.json").toPath(), json.replace('\'', '"').getBytes());
    }

    @Test
    public void backupZipsMovesAsideAndUploadsThenDownloadFetchesTheZip() throws Exception {
        // backup/fy2526 with stale.txt and an old zip make up an earlier backup that the run must
        // replace.
        File data = tmp.newFolder("data", "fy2526", "sub");
        Files.write(new File(data.getParentFile(), "a.txt").toPath(), "ledger".getBytes());
        Files.write(new File(data, "b.txt").toPath(), "stock".getBytes());
        File backup = tmp.newFolder("backup", "fy2526");
        Files.write(new File(backup, "stale.txt").toPath(), "old copy".getBytes());
        File zip = new File(backup.getParentFile(), "fy2526.zip");
        Files.write(zip.toPath(), "old zip".getBytes());
        writeConfig("{'fiscalYear':'fy2526','mainLocation':'" + tmp.getRoot() + "/data','backupDir':'"
                + backup.getParent() + "','s3Location':'px/backups'}");

        Main.run(new String[0], bar, label);

        assertEquals("Backup complete", label.getText());
        assertFalse(backup.exists());
        // The fresh copy, the only folder that holds sub/b.txt, ends up renamed to the fiscal
        // year, three underscores and ten digits.
        File[] moved = backup.getParentFile().listFiles((d, n) -> n.matches("fy2526___\\d{10}"));
        assertEquals(1, moved.length);
        assertTrue(new File(moved[0], "sub/b.txt").exists());
        // Entries sit under fy2526/, and the absent stale.txt shows that the earlier folder was
        // not zipped.
        try (ZipFile z = new ZipFile(zip)) {
            List<String> names = z.stream().map(e -> e.getName()).collect(Collectors.toList());
            assertFalse(names.contains("fy2526/stale.txt"));
            assertTrue(names.containsAll(List.of("fy2526/a.txt", "fy2526/sub/b.txt")));
        }

        File back = new File(tmp.getRoot(), "back.zip");
        // The key is s3Location and the fiscal year joined by a slash; Main passes LOCAL_FILE and
        // REMOTE_KEY to S3Download in that order.
        Main.run(new String[] {"download", "px/backups/fy2526", back.getPath()}, bar, label);
        assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(back.toPath()));
    }

    @Test
    public void failedCopyZipsAndUploadsNothing() throws Exception {
        // Neither mainLocation nor backupDir exists, so the run must create backupDir yet stop
        // before zipping or uploading.
        File backup = new File(tmp.getRoot(), "new/backup");
        writeConfig("{'fiscalYear':'fy9','mainLocation':'" + tmp.getRoot() + "/none','backupDir':'"
                + backup + "','s3Location':'px/missing'}");

        Main.run(new String[0], bar, label);

        assertTrue(backup.isDirectory());
        assertFalse(new File(backup, "fy9.zip").exists());
        assertFalse(new File(bucket, "px/missing/fy9").exists());
        assertNotEquals("Backup complete", label.getText());

        // A copy that fails partway: the deepest folder's path is too long under backupDir.
        File deep = tmp.newFolder("data", "fy9");
        Files.write(new File(deep, "a.txt").toPath(), "ledger".getBytes());
        // Nineteen folders of 200 characters add 19 × 201 = 3819 characters below data/fy9, and
        // the tree can still be created there.
        for (int i = 0; i < 19; i++) {
            deep = new File(deep, "d".repeat(200));
        }
        deep.mkdirs();
        Files.write(new File(deep, "f.txt").toPath(), "deep".getBytes());
        // backupDir is the root plus 302 characters, against the root plus 5 for data, so each
        // copied path is 297 characters longer than its source.
        String longDir = tmp.getRoot() + "/" + "b".repeat(150) + "/" + "b".repeat(150);
        writeConfig("{'fiscalYear':'fy9','mainLocation':'" + tmp.getRoot() + "/data','backupDir':'"
                + longDir + "','s3Location':'px/partial'}");

        Main.run(new String[0], bar, label);

        assertFalse(new File(longDir, "fy9.zip").exists());
        assertFalse(new File(bucket, "px/partial/fy9").exists());
        assertEquals("Local backup failed.", label.getText());
    }

    @Test
    public void keysAbsentFromConfigStayEmpty() throws Exception {
        // Only fiscalYear is present, so the other keys must come back as empty strings, not null.
        writeConfig("{'fiscalYear':'fy1'}");
        DataLocations lo = new Config().readConfigFile();
        assertEquals("fy1", lo.getFiscalYear());
        assertEquals("", lo.getBackupDir());
        assertEquals("", lo.getS3Location());
    }
}
