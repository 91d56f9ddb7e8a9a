package com.px.utils;

import com.px.aws.s3.S3Upload;
import app.utils.xtra.DateTimes;

import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.io.FileUtils;

public class DbBackup {

    DataLocations location;

    /**
     * Must be called before runBackupUp, because every later step reads these three references.
     */
    public void setupUI(DataLocations location, JProgressBar progress, JLabel l_Status) {
        this.location = location;
        this.progress = progress;
        this.l_Status = l_Status;
    }

    /**
     * Runs the steps in order on the calling thread; each step depends on the paths the earlier
     * step left behind.
     */
    public void runBackupUp() {
        l_Status.setText("Backup started, optimising data...");
        progress.setIndeterminate(true);
        progress.setVisible(true);
        String backupDir = location.getBackupDir();
        File directory = new File(backupDir);
        if (!directory.exists()) {
            l_Status.setText("Backup directory not found.");
            // mkdirs also creates missing parent folders; if the folder still cannot be made, the
            // copy step fails and ends the run.
            directory.mkdirs();
            l_Status.setText("Backup directory created..");
        }

        l_Status.setText("Local backup started.");
        if (!backupData()) {
            l_Status.setText("Local backup failed.");
            return;
        }
        l_Status.setText("Local backup completed.");
        createZip();
        // The upload waits only on the flag set by createZip, not on the result of the rename.
        renameBackup();
        runS3Backup();
    }

    private boolean backupData() {
        try {
            // For example, mainLocation D:/data with fiscal year fy1 copies D:/data/fy1 to
            // backupDir/fy1.
            String srcFileName = location.getMainLocation() + "/" + location.getFiscalYear();
            String destFileName = location.getBackupDir() + "/" + location.getFiscalYear();
            File oldData = new File(destFileName);
            // The earlier copy is removed first, so files deleted from the source do not remain in
            // the backup.
            if (oldData.exists()) {
                FileUtils.deleteDirectory(oldData);
            }
            FileUtils.copyDirectory(new File(srcFileName), new File(destFileName));
            return true;
        } catch (IOException ex) {
            System.out.println("Error in renaming the file. " + ex.toString());
            return false;
        }
    }

    private void createZip() {
        l_Status.setText("Creating zip...");
        String src = location.getBackupDir() + "/" + location.getFiscalYear();
        String dest = location.getBackupDir() + "/" + location.getFiscalYear() + ".zip";
        File existingZip = new File(dest);
        // The flag is reset before zipping, so a failed zip blocks the upload even if an earlier
        // run set it.
        localBackupDone = false;
        // The old archive is removed so the new zip holds only the files from this run.
        if (existingZip.exists()) {
            existingZip.delete();
        }
        try {
            ZipFile zipFile = new ZipFile(dest);
            ZipParameters parameters = new ZipParameters();

            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            zipFile.addFolder(src, parameters);
            l_Status.setText("Zip created...");
            localBackupDone = true;
            progress.setVisible(false);
        } catch (ZipException ex) {
            System.out.println(ex);
        }
    }

    private boolean renameBackup() {
        boolean done = false;
        try {
            l_Status.setText("Finalizing local backup");
            // The yyMMddHHmm pattern gives a ten-digit stamp to the minute, so folder fy1 is moved
            // to fy1___ followed by those digits.
            String curTime = new DateTimes().getStrDate(System.currentTimeMillis(), "yyMMddHHmm");
            String backupFile = location.getBackupDir() + "/" + location.getFiscalYear();
            File file = new File(backupFile);
            // Only the unzipped copy is moved aside; the zip stays at backupDir/fiscalYear.zip for
            // the upload.
            if (file.exists()) {
                l_Status.setText("Old backup database found. will be moved to new location.");
                FileUtils.moveDirectory(file, new File(file + "___" + curTime));
                l_Status.setText("local backup complete");
                done = true;
            }
        } catch (IOException ex) {
            System.out.println("Error in renaming the file. " + ex.toString());
        }
        return done;
    }

    private void runS3Backup() {
        progress.setVisible(true);
        progress.setIndeterminate(true);
        l_Status.setText("Sending data to server");
        if (localBackupDone) {
            // The object key is the S3 prefix plus the fiscal year with no .zip extension, so
            // prefix backups and year fy1 give backups/fy1.
            S3Upload upload = new S3Upload(location.getBackupDir() + "/" + location.getFiscalYear() + ".zip", location.getS3Location() + "/" + location.getFiscalYear());
            boolean done = upload.upload(progress,l_Status);
            // On failure the bar stays visible and the label keeps the last progress text from the
            // upload.
            if (done) {
                progress.setVisible(false);
                l_Status.setText("Backup complete");
            }
        }

    }
    
    
    
    /**
     * Set only by createZip and read only by runS3Backup.
     */
    boolean localBackupDone = false;
    JLabel l_Status;
    JProgressBar progress;
}
