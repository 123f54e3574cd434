/*
 * Adds the fields shared by file-backed messages; the protected constructor limits creation to
 * subclasses and code in this package.
 */
package com.qihoo.litegame.im.message;

import com.google.gson.annotations.Expose;

public class FileMessage extends BaseMessage {
    protected FileMessage(){}
    @Expose
    protected String localPath;

    public String getLocalPath() {
        return localPath;
    }

    @Expose
    protected Number fileSize;

    @Expose
    protected String format;
    protected String resourceId;

    @Expose
    private boolean enabled = false;
}
