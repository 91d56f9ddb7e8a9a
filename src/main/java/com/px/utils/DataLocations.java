/*
 * Holds the folder settings that DbBackup joins into paths: the main data root, the backup,
 * restore and old-data folders, the S3 key prefix, and the fiscal-year name added to each. Gson
 * fills the fields by name from config.json. A field missing from the file keeps its empty-string
 * default.
 */
package com.px.utils;

public class DataLocations {
    String fiscalYear="",mainLocation="",backupDir="",s3Location="",restoreDir="",oldData="";

    public String getMainLocation() {
        return mainLocation;
    }

    public void setMainLocation(String mainLocation) {
        this.mainLocation = mainLocation;
    }

    public String getBackupDir() {
        return backupDir;
    }

    public void setBackupDir(String backupDir) {
        this.backupDir = backupDir;
    }

    public String getRestoreDir() {
        return restoreDir;
    }

    public void setRestoreDir(String restoreDir) {
        this.restoreDir = restoreDir;
    }

    public String getOldData() {
        return oldData;
    }

    public void setOldData(String oldData) {
        this.oldData = oldData;
    }

    public void setFiscalYear(String fiscalYear) {
        this.fiscalYear = fiscalYear;
    }

    public String getFiscalYear() {
        return fiscalYear;
    }

    public String getS3Location() {
        return s3Location;
    }

    public void setS3Location(String s3Location) {
        this.s3Location = s3Location;
    }

}
