/*
 * Wraps image content, adding its size, link and local paths, which fromImageContent copies after
 * fillFrom has set the base fields.
 */
package com.qihoo.litegame.im.message;

import android.text.TextUtils;

import cn.jpush.im.android.api.content.ImageContent;

public class ImageMessage extends FileMessage {
    public ImageMessage(){
    }
    public int width;
    public int height;
    public String imgLink;
    public String localThumbnailPath;

    public static ImageMessage fromImageContent(ImageContent imageContent) {
        if(imageContent == null) return null;

        ImageMessage ret = new ImageMessage();
        ret.fillFrom(imageContent);
        ret.width = imageContent.getWidth();
        ret.height = imageContent.getHeight();
        ret.imgLink = imageContent.getImg_link();
        ret.localThumbnailPath = imageContent.getLocalThumbnailPath();
        ret.localPath = imageContent.getLocalPath();
        ret.resourceId = imageContent.getResourceId();
        ret.fileSize = imageContent.getFileSize();
        ret.format = imageContent.getFormat();

        return ret;
    }

    /**
     * Prefers the full local file and falls back to the thumbnail path when localPath is null or
     * empty; the thumbnail path may itself be null.
     */
    public String getDisplayPath(){
        return TextUtils.isEmpty(localPath)?localThumbnailPath:localPath;
    }

}
