package com.px;

import com.px.aws.s3.S3Download;
import com.px.utils.Config;
import com.px.utils.DbBackup;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Main {

    public static void main(String[] args) {
        JProgressBar progress = new JProgressBar();
        JLabel l_Status = new JLabel(" ");
        JFrame frame = new JFrame("Backup");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(progress, BorderLayout.NORTH);
        frame.add(l_Status, BorderLayout.SOUTH);
        frame.setSize(420, 90);
        frame.setVisible(true);
        run(args, progress, l_Status);
    }

    /**
     * No arguments: backs up the fiscal year named in config.json in the working directory.
     * "download REMOTE_KEY LOCAL_FILE": fetches that key of the bucket to the local file.
     */
    static void run(String[] args, JProgressBar progress, JLabel l_Status) {
        if (args.length == 0) {
            DbBackup backup = new DbBackup();
            backup.setupUI(new Config().readConfigFile(), progress, l_Status);
            backup.runBackupUp();
        } else if (args[0].equals("download")) {
            new S3Download(args[2], args[1]).download(progress, l_Status);
        }
    }
}
