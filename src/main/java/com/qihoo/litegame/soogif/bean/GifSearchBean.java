/*
 * Gson model of one GIF search result, mapping each JSON key to a public string field, including
 * the numeric width, height and size.
 */
package com.qihoo.litegame.soogif.bean;

import com.google.gson.annotations.SerializedName;

public class GifSearchBean {

    @SerializedName("width")
    public String width;

    @SerializedName("size")
    public String size;

    @SerializedName("serialCode")
    public String serialCode;

    @SerializedName("md5")
    public String md5;

    @SerializedName("mp4Url")
    public String mp4Url;

    @SerializedName("height")
    public String height;

    @SerializedName("title")
    public String title;

    /**
     * The field name differs in case from its JSON key fixedUrl.
     */
    @SerializedName("fixedUrl")
    public String fixedurl;

    @SerializedName("url")
    public String url;

    @SerializedName("webpUrl")
    public String webpUrl;
}
