/*
 * Reads the kernel mount table and keeps the mount path and filesystem type from each line; an
 * unreadable file gives an empty list.
 */
package com.qihoo.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MountUtils {
    public static class MountPoint {
        public String fsType;
        public String mountPath;
    }

    /** Entries of /proc/mounts. */
    public static List<MountPoint> getMountPoints() {
        List<MountPoint> points = new ArrayList<>();
        String text = FileUtils.readText(new File("/proc/mounts"));
        if (text != null) {
            for (String line : text.split("\n")) {
                // The columns are device, mount path, type and options, so indexes 1 and 2 are
                // kept. Lines with fewer than three fields are skipped, and paths keep the table's
                // octal escapes, e.g. a space appears as \040.
                String[] parts = line.split("\\s+");
                if (parts.length >= 3) {
                    MountPoint p = new MountPoint();
                    p.mountPath = parts[1];
                    p.fsType = parts[2];
                    points.add(p);
                }
            }
        }
        return points;
    }
}
