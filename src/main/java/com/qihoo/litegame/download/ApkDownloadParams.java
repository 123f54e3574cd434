/*
 * Download parameters for an APK: the constructor gives a fresh map tagged with res_type, and
 * setters add the package name and version code as strings.
 */
package com.qihoo.litegame.download;

import java.util.HashMap;

public class ApkDownloadParams extends BaseDownloadBean {

    public ApkDownloadParams() {
        super();

        this.mapVal = new HashMap<>();
        this.mapVal.put("res_type","type_apk");
    }

    public void setPkgName(String pkgName) {
        this.mapVal.put("pkg_name", pkgName);
    }

    public void setVersionCode(int versionCode) {
        this.mapVal.put("version_code", String.valueOf(versionCode));
    }
}
