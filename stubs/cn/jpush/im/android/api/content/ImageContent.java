// Stand-in for the JMessage Android IM SDK (cn.jpush.im.*), which no registry serves: only the members the app calls.
package cn.jpush.im.android.api.content;

import android.graphics.BitmapFactory;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageContent extends MediaContent {
    private int width;
    private int height;

    public ImageContent(File file) throws FileNotFoundException {
        super(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The link of the sent image: this stand-in keeps it on the device. */
    public String getImg_link() {
        return getResourceId() != null ? "file://" + getLocalPath() : null;
    }

    public String getLocalThumbnailPath() {
        return getLocalPath();
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
