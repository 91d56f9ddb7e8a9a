/*
 * Uploads a local file to a key in the peasx bucket through a TransferManager, updating a Swing
 * progress bar and label as bytes are sent. upload reads the file length up front for the total
 * size and the percentage. It then registers a listener that sums transferred bytes into fields
 * shared with the method, blocks for the result, and counts a non-empty ETag as success. Although
 * the class extends S3Clients, it builds a separate manager and client for each upload.
 */
package com.px.aws.s3;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.Upload;
import com.amazonaws.services.s3.transfer.model.UploadResult;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class S3Upload extends S3Clients {

    public S3Upload(String localFile, String remoteFile) {
        this.localFile = localFile;
        this.remoteFile = remoteFile;
    }
    String localFile, remoteFile;

    public boolean upload(JProgressBar progress, JLabel label) {
        progress.setIndeterminate(false);

        long start = System.currentTimeMillis();
        boolean success = false;
        TransferManager s3 = new S3Clients().getTrnsf();

        File file = new File(localFile);
        fileSize = new BigDecimal(file.length());
        transferd = BigDecimal.ZERO;
        
        ONE_MB = new BigDecimal(1024).multiply(new BigDecimal(1024));
        // For example, a 10,485,760-byte file shows as 10.00 MB in the label.
        fileSizeMB = fileSize.divide(ONE_MB, 2, RoundingMode.HALF_EVEN);
        try {
            PutObjectRequest req = new PutObjectRequest(AwsConfig.BUCKET_PEASX, remoteFile, new File(localFile));
            Upload up = s3.upload(req);
            up.addProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent pe) {
                    transferd = transferd.add(new BigDecimal(pe.getBytesTransferred()));
                    transferdMB = transferd.divide(ONE_MB, 2, RoundingMode.HALF_EVEN);
                    // After 3,145,728 of 10,485,760 bytes, the ratio 0.3 times 100 sets the bar to
                    // 30, and the label reads "Uploaded: 3.00 Mb of 10.00".
                    transfPrcnt = transferd.divide(fileSize,10, RoundingMode.HALF_EVEN).multiply(new BigDecimal(100));
                    progress.setValue(transfPrcnt.intValue());
                    label.setText("Uploaded: " + transferdMB + " Mb of " + fileSizeMB);                    
                }
            });
            
            up.waitForCompletion();
            // The result carries the ETag that the server assigned to the stored object.
            UploadResult res = up.waitForUploadResult();

            // Success requires the server to return an entity tag; an empty tag leaves success
            // false.
            success=!res.getETag().isEmpty();

            long end = System.currentTimeMillis();
            System.out.println(res.getETag());
            System.out.println("File uploaded successfully in " + (end - start) + " milliseconds");
        } catch (Exception ex) {
            System.out.println("Error: " + ex.toString());
        } finally {
            s3.shutdownNow();
        }
        return success;
    }

    BigDecimal fileSize = BigDecimal.ZERO;
    BigDecimal transferd = BigDecimal.ZERO;
    BigDecimal ONE_MB = BigDecimal.ZERO;
    BigDecimal fileSizeMB = BigDecimal.ZERO;
    BigDecimal transferdMB = BigDecimal.ZERO;
    BigDecimal transfPrcnt = BigDecimal.ZERO;

}
