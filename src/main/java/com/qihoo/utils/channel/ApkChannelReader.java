package com.qihoo.utils.channel;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Channel written into the APK's zip comment ("channel=..."); null when there is none, and the
 * conf file's cid is used.
 */
public class ApkChannelReader {
    public static String readChannel(String apkPath) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            String comment = zip.getComment();
            if (comment != null && comment.startsWith("channel=")) {
                return comment.substring("channel=".length()).trim();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }
}
