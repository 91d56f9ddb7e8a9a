package com.px.aws.s3;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

/**
 * Starts the S3 stand-in (S3Proxy) in this JVM with stubs/s3proxy.properties, on a free loopback
 * port and a fresh basedir, and points S3Clients at it through the setting s3.endpoint.
 */
public class S3StandIn {
    static File bucket;

    /** Returns the folder that holds the bucket peasx; an object is a file under it. */
    public static synchronized File start() throws Exception {
        if (bucket == null) {
            Properties p = new Properties();
            // surefire runs in target/ and names the project's root in basedir
            File settings = new File(System.getProperty("basedir"), "stubs/s3proxy.properties");
            try (InputStream in = new FileInputStream(settings)) {
                p.load(in);
            }
            File basedir = Files.createTempDirectory("s3proxy").toFile();
            p.setProperty("jclouds.filesystem.basedir", basedir.getPath());
            p.setProperty("s3proxy.endpoint", "http://127.0.0.1:0");
            BlobStore store = ContextBuilder.newBuilder(p.getProperty("jclouds.provider"))
                    .overrides(p).build(BlobStoreContext.class).getBlobStore();
            store.createContainerInLocation(null, AwsConfig.BUCKET_PEASX);
            S3Proxy proxy = S3Proxy.Builder.fromProperties(p).blobStore(store).build();
            proxy.start();
            while (!proxy.getState().equals("STARTED")) {
                Thread.sleep(10);
            }
            System.setProperty("s3.endpoint", "http://127.0.0.1:" + proxy.getPort());
            bucket = new File(basedir, AwsConfig.BUCKET_PEASX);
        }
        return bucket;
    }
}
