/*
 * Extracts a zip archive entry by entry under a target directory and refuses any entry whose
 * canonical path falls outside it.
 */
package com.qihoo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /** Unpacks zip into dir; false on any error or an entry that would leave dir. */
    public static boolean unzip(File zip, String dir) {
        ZipInputStream in = null;
        try {
            // The canonical form resolves "..", "." and symlinks, so the containment check
            // compares real paths.
            File root = new File(dir).getCanonicalFile();
            in = new ZipInputStream(new FileInputStream(zip));
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                // An entry "../x" resolves outside root and fails the whole unzip, though entries
                // written before it stay on disk. The separator suffix stops "/data/app" from
                // accepting "/data/app2".
                if (!out.equals(root) && !out.getPath().startsWith(root.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    // Directory entries only create directories; a failure here surfaces when a
                    // file inside is opened.
                    FileUtils.checkDir(out);
                    continue;
                }
                // Parents are created because entries can arrive without directory entries for
                // them.
                FileUtils.checkDir(out.getParentFile());
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // On a ZipInputStream, -1 marks the end of the current entry, not of the
                    // archive.
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    // Each output closes before the next entry starts; the input closes in the
                    // outer finally.
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error("ZipUtils", "unzip " + zip, e);
            return false;
        } finally {
            FileUtils.close(in);
        }
    }
}
