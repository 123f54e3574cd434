/*
 * Plain holder for the fields of one update offer, filled from the update check response.
 */
package com.qihoo.update.api;

/**
 * 更新信息，由SelfUpdater从检测更新的应答中解析
 */
public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public String apkUrl;
    public long size;
    public String title;
    public String message;
    public String md5;
    public boolean forceUpdate;
}
