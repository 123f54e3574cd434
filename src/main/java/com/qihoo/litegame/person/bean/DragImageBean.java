/*
 * Holds a photo's local file path and network URL as two public strings.
 */
package com.qihoo.litegame.person.bean;

/**
 * 照片拖动的bean
 *
 */
public class DragImageBean {
    public String localPath;
    public String netUrl;
}
