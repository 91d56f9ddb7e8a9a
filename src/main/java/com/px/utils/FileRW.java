package com.px.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class FileRW {

    File file;

    public FileRW(String fileName) {
        this.file = new File(fileName);
    }

    /**
     * The whole text of the file; an unreadable file prints the error and gives "".
     */
    public String getFileText() {
        try {
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            System.out.println("Error in reading the file. " + ex.toString());
            return "";
        }
    }
}
