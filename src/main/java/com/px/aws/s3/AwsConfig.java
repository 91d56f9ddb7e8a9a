/*
 * Holds the bucket names and the access key pair that S3Clients reads as interface constants when
 * building clients.
 */
package com.px.aws.s3;

public interface AwsConfig {
    public final String BUCKET_PEASX = "peasx";
    public final String BUCKET_ZIPDATA = "zipdata";
    public final String BUCKET_SOFT_FILES = "softfiles";
    public final String BUCKET_DOC_FILES = "docfiles";
    
    public final String ACCESS_KEY = "YOUR_AWS_ACCESS_KEY";
    public final String ASSESS_PASS = "YOUR_AWS_SECRET_KEY";
}
