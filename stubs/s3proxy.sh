#!/usr/bin/env bash
# S3 stand-in: fetches S3Proxy (org.gaul:s3proxy:2.9.0, jar-with-dependencies) from Maven Central
# into target/ and serves the bucket peasx on 127.0.0.1:9090 with stubs/s3proxy.properties.
set -e
cd "$(dirname "$0")/.."
mvn -B -q dependency:copy -Dartifact=org.gaul:s3proxy:2.9.0:jar:jar-with-dependencies -DoutputDirectory=target
mkdir -p target/s3proxy/peasx
exec java -jar target/s3proxy-2.9.0-jar-with-dependencies.jar --properties stubs/s3proxy.properties
