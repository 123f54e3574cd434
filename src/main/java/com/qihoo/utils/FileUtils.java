/*
 * Wraps java.io file work in calls that return false, 0 or null instead of throwing. It covers
 * existence and size checks, recursive delete and walk, whole-stream reads, and writes that create
 * parent directories first. Reads go through readBytes, which closes the stream it is given, so
 * copy and readText hand over the streams they open. Writes go through writeBytes, which closes
 * its own output.
 */
package com.qihoo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. Paths may name files or directories; directories are handled recursively.
 */
public class FileUtils {

    public interface FileVisitor {
        /**
         * Returning false stops the whole walk.
         */
        boolean visit(File f);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static long lastModified(String path) {
        // File.lastModified also gives 0 for a missing file.
        return path == null ? 0 : new File(path).lastModified();
    }

    public static boolean mkdirs(String path) {
        return path != null && checkDir(new File(path));
    }

    public static boolean checkDir(File dir) {
        // isDirectory comes first because mkdirs returns false when the directory already exists.
        // False here means the directory is missing and could not be made, or a file holds the
        // name.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Size of a file, or of all files under a directory. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File f = new File(path);
        // Covers a plain file and also a missing path, whose length is 0.
        if (!f.isDirectory()) {
            return f.length();
        }
        long total = 0;
        // listFiles gives null on an I/O error, so such a directory adds 0.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getFileSize(child.getAbsolutePath());
            }
        }
        return total;
    }

    /** Deletes a file or a whole directory; true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        // listFiles is null for a plain file, so only directories recurse. Children go first
        // because File.delete fails on a non-empty directory.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        // Also true when the path was already missing.
        return f.delete() || !f.exists();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    /** Visits every file under path (depth first) until the visitor returns false. */
    public static boolean visitFiles(String path, FileVisitor visitor) {
        // path must be non-null; an unreadable or non-directory path counts as empty and returns
        // true.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                // Directories are walked but never handed to the visitor; a false from any depth
                // ends the whole walk.
                if (child.isDirectory() ? !visitFiles(child.getAbsolutePath(), visitor) : !visitor.visit(child)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 only at end of stream, and n may be less than the buffer size.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closes the caller's stream even on failure, so the stream is used up either way.
            in.close();
        }
    }

    /** Text of a file, or null if it cannot be read. */
    public static String readText(File file) {
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so it also
            // gives null.
            return new String(readBytes(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static String readString(File file) {
        return readText(file);
    }

    public static String readFileToString(File file) {
        return readText(file);
    }

    public static boolean writeBytes(File file, byte[] data, boolean append) {
        OutputStream out = null;
        try {
            // A bare relative name has no parent, so no directory is needed.
            if (file.getParentFile() != null) {
                // The result is ignored; a failure shows up as an exception from FileOutputStream.
                checkDir(file.getParentFile());
            }
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.error("FileUtils", "writeBytes " + file, e);
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeStringToFile(File file, String text) {
        try {
            // UnsupportedEncodingException is an IOException; text must be non-null.
            return writeBytes(file, text.getBytes("UTF-8"), false);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copy(InputStream in, File to) {
        try {
            // The whole input is buffered in memory before writing, and readBytes closes the
            // input.
            return writeBytes(to, readBytes(in), false);
        } catch (IOException e) {
            Logger.error("FileUtils", "copy to " + to, e);
            return false;
        }
    }

    public static boolean copy(File from, File to) {
        try {
            // The FileInputStream opened here is closed inside readBytes.
            return copy(new FileInputStream(from), to);
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a file path, or else an asset of that name, to target. */
    public static boolean copyFile(Context context, String path, File target) {
        // A real path wins; otherwise path is read as a name relative to the assets root.
        if (exists(path)) {
            return copy(new File(path), target);
        }
        try {
            return copy(context.getAssets().open(path), target);
        } catch (IOException e) {
            Logger.error("FileUtils", "copyFile " + path, e);
            return false;
        }
    }

    public static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // Close failures are swallowed, so cleanup in a finally cannot replace the result.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
