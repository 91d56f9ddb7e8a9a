/*
 * Builds Amazon S3 clients from the key pair in AwsConfig, aimed either at the AP_SOUTH_1 region
 * or at an endpoint named by a system property. It also wraps such a client in a TransferManager
 * for the upload and download classes. Each call creates new objects and keeps the latest one in a
 * field.
 */
package com.px.aws.s3;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.TransferManagerBuilder;

public class S3Clients {
    AmazonS3 s3Client;
    TransferManager transf;
    
    public  AmazonS3 getClient(){
        // set up AWS credentials  
        // credentials object identifying user for authentication
        AWSCredentials awsCreds = new BasicAWSCredentials(AwsConfig.ACCESS_KEY, AwsConfig.ASSESS_PASS);

        // create a client connection based on credentials
        AmazonS3ClientBuilder builder = AmazonS3ClientBuilder.standard()
                .withCredentials(new AWSStaticCredentialsProvider(awsCreds));
        // the setting s3.endpoint (e.g. http://127.0.0.1:9090) points the client at the S3 stand-in
        String endpoint = System.getProperty("s3.endpoint");
        // Without the property, the client resolves the normal regional endpoint for AP_SOUTH_1.
        if (endpoint == null) {
            builder.withRegion(Regions.AP_SOUTH_1);
        } else {
            // Path-style access keeps the bucket name in the URL path, so the given endpoint host
            // is used as it is, while the region name is still passed for request signing.
            builder.withEndpointConfiguration(new EndpointConfiguration(endpoint, Regions.AP_SOUTH_1.getName()))
                    .withPathStyleAccessEnabled(true);
        }
        // Every call builds a new client and overwrites the field, so the field holds only the
        // most recent client.
        s3Client = builder.build();
        
        return s3Client;
    }
    
    /**
     * Each call makes a new manager over a new client from getClient; the caller owns it and must
     * shut it down when finished.
     */
    public TransferManager getTrnsf(){
        transf = TransferManagerBuilder.standard()
                .withS3Client(getClient())
                .build();
        return   transf;
    }
}
