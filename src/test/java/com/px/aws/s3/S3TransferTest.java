/*
 * Sends a file through S3Upload and back through S3Download against the server S3StandIn starts,
 * checking bytes, progress and status text, and checks how a download of an absent key fails.
 */
package com.px.aws.s3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class S3TransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startStandIn() throws Exception {
        S3StandIn.start();
    }

    @Test
    public void uploadThenDownloadGivesTheSameBytes() throws Exception {
        // 3 × 1024 × 1024 = 3145728 bytes, which the labels show as 3.00 Mb; seed 7 keeps the
        // content the same on every run.
        byte[] data = new byte[3 * 1024 * 1024];
        new Random(7).nextBytes(data);
        File local = tmp.newFile("up.bin");
        Files.write(local.toPath(), data);
        JProgressBar bar = new JProgressBar();
        JLabel label = new JLabel();
        assertTrue(new S3Upload(local.getPath(), "test/up.bin").upload(bar, label));
        assertEquals(100, bar.getValue());
        assertEquals("Uploaded: 3.00 Mb of 3.00", label.getText());

        File back = tmp.newFile("down.bin");
        // The older, shorter content must be fully replaced, as the byte comparison shows.
        Files.write(back.toPath(), "old copy".getBytes());
        // New widgets keep the upload's 100 and text from passing the download checks.
        bar = new JProgressBar();
        label = new JLabel();
        assertTrue(new S3Download(back.getPath(), "test/up.bin").download(bar, label));
        assertArrayEquals(data, Files.readAllBytes(back.toPath()));
        assertEquals(100, bar.getValue());
        assertEquals("Downloaded: 3.00 Mb of 3.00", label.getText());
    }

    @Test
    public void downloadOfAMissingKeyReturnsFalse() throws Exception {
        File old = tmp.newFile("old.bin");
        JLabel label = new JLabel("before");
        assertFalse(new S3Download(old.getPath(), "test/missing").download(new JProgressBar(), label));
        // The failed download deletes the existing local file but leaves the label unchanged.
        assertFalse(old.exists());
        assertEquals("before", label.getText());
    }
}
