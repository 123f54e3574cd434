// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

/** The file part shared by image and voice contents. */
public abstract class MediaContent extends MessageContent {
    private String localPath;
    private String resourceId;
    private Number fileSize;
    private String format;

    MediaContent(File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        localPath = file.getAbsolutePath();
        fileSize = file.length();
        int dot = file.getName().lastIndexOf('.');
        format = dot >= 0 ? file.getName().substring(dot + 1) : "";
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getResourceId() {
        return resourceId;
    }

    /** Set when the send completes: the id under which the file was "uploaded". */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Number getFileSize() {
        return fileSize;
    }

    public String getFormat() {
        return format;
    }
}
