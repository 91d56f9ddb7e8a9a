/*
 * Downloads one object from the peasx bucket to a local path through a TransferManager, driving a
 * Swing progress bar and label as bytes arrive. The constructor fixes both paths. download deletes
 * any existing local file, reads the object's size from its metadata, then starts the transfer and
 * blocks until it ends. A progress listener adds the transferred bytes into BigDecimal fields
 * shared with the method and turns them into megabytes and a percentage.
 */
package com.px.aws.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.transfer.Download;
import com.amazonaws.services.s3.transfer.TransferManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class S3Download {
    String localFile,remoteFile;
    File localF;
    
    public S3Download(String localFile,String remoteFile) {
        this.localFile=localFile;
        this.remoteFile=remoteFile;
        this.localF=new File(localFile);
    }
    public boolean download(JProgressBar progress,JLabel label){
        progress.setIndeterminate(false);
        
        if(localF.exists()){
            localF.delete();
        }
        boolean success=false;
        // ONE_MB is 1,048,576 and the byte counter is reset here, so a second download on the same
        // object starts counting from zero.
        ONE_MB=new BigDecimal("1024").multiply(new BigDecimal("1024"));
        transfered=BigDecimal.ZERO;
        TransferManager xfer_mgr = new S3Clients().getTrnsf();
        try {
            GetObjectRequest get=new GetObjectRequest(AwsConfig.BUCKET_PEASX,remoteFile);
            // The size comes from a separate metadata request made before the transfer starts; a
            // missing object makes it throw, and the method returns false.
            long fileSize=xfer_mgr.getAmazonS3Client().getObjectMetadata(AwsConfig.BUCKET_PEASX,remoteFile).getContentLength();
            s3FileSize=new BigDecimal(fileSize);
            // For example, 5,242,880 bytes divided by 1,048,576 gives 5.00, kept to two decimals.
            s3FileSizeMB=s3FileSize.divide(ONE_MB,2,RoundingMode.HALF_EVEN);

            Download down = xfer_mgr.download(get, localF);
            down.addProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent pe) {
                    // Each event reports only the bytes since the previous event, so they are
                    // summed; after 2,621,440 of 5,242,880 bytes, the ratio 0.5 times 100 sets the
                    // bar to 50.
                    transfered=transfered.add(new BigDecimal(pe.getBytesTransferred()));
                    transferedMB=transfered.divide(ONE_MB,2,RoundingMode.HALF_EVEN);
                    transfPrcnt=transfered.divide(s3FileSize,10,RoundingMode.HALF_EVEN).multiply(new BigDecimal(100));
                    progress.setValue(transfPrcnt.intValue());
                    label.setText("Downloaded: "+transferedMB+" Mb of "+s3FileSizeMB);      
                }
            });
            // Blocks the calling thread until the transfer finishes or fails.
            down.waitForCompletion();
            success=true;
        } catch (AmazonServiceException e) {
            System.err.println(e.getErrorMessage());
        } catch (AmazonClientException | InterruptedException ex) {
            Logger.getLogger(S3Download.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // shutdownNow also shuts down the S3 client under the manager, so neither is reused
            // after this call.
            xfer_mgr.shutdownNow();
        }
        
        return success;
    }
    /**
     * These fields are written by the progress listener and read for the label text.
     */
    BigDecimal s3FileSize=BigDecimal.ZERO;
    BigDecimal s3FileSizeMB=BigDecimal.ZERO;
    BigDecimal transfered=BigDecimal.ZERO;
    BigDecimal transferedMB=BigDecimal.ZERO;
    BigDecimal transfPrcnt=BigDecimal.ZERO;
    BigDecimal ONE_MB=BigDecimal.ZERO;
}
