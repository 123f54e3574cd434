/*
 * Hands URL parameter building and encoding to DataFactory and hashing to Md5Hasher; digest and
 * buildSign both give the lower-case hex MD5.
 */
package com.qihoo.utils;

import com.qihoo.productdatainfo.base2.DataFactory;

public class UrlUtils {
    /** The url with the version and channel params. */
    public static String buildUrl(String url) {
        return DataFactory.withParams(url);
    }

    public static String encodeUrl(String url) {
        return DataFactory.urlEncode(url);
    }

    public static String digest(String s) {
        return Md5Hasher.md5(s);
    }

    public static String buildSign(String s) {
        return Md5Hasher.md5(s);
    }
}
