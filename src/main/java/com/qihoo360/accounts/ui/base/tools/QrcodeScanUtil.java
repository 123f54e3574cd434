/*
 * Recognizes scan-to-login QR code text and splits a URL's query string into a map.
 * isValidateQrcode checks for the marker parameter before it parses anything, and parseParameters
 * stands on its own and accepts any URL.
 */
package com.qihoo360.accounts.ui.base.tools;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 二维码扫码工具类
 */
public class QrcodeScanUtil {
    /**
     * 扫码登录
     */
    public static final String TARGET_QUCMSEC = "target=qucmsec";
    public static final String HOME_PAGE_HTTPS = "https://account.example";
    public static final String HOME_PAGE_HTTP = "http://account.example";

    /**
     * 验证二维码是否是扫码登录的二维码 .
     *
     * @param qrcodeText qrcodeText
     * @return 是否是扫码登录的二维码
     */
    public static boolean isValidateQrcode(String qrcodeText) {
        // Requires the marker parameter anywhere in the text, the scheme of one of the two home
        // pages and exactly their host.
        if (TextUtils.isEmpty(qrcodeText) || !qrcodeText.contains(TARGET_QUCMSEC)) {
            return false;
        }
        Uri uri = Uri.parse(qrcodeText);
        // The host is read only from HOME_PAGE_HTTPS, which HOME_PAGE_HTTP shares. Case is
        // ignored, and a subdomain does not match.
        return ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
                && Uri.parse(HOME_PAGE_HTTPS).getHost().equalsIgnoreCase(uri.getHost());
    }

    public static HashMap<String, String> parseParameters(String url) {
        HashMap<String, String> parameterMap = null;
        // With no '?', indexOf gives -1 and the whole string is taken as the query, so "a=1"
        // yields {a=1}. A trailing '?' leaves an empty query and returns null, not an empty map.
        String getQuery = url.substring(url.indexOf("?") + 1);
        if (!TextUtils.isEmpty(getQuery)) {
            parameterMap = new HashMap<>();
            String[] params = getQuery.split("[&]"); // 分解出QueryString中的键值字符串

            for (String param : params) {
                // Only the first '=' separates key from value and the rest is dropped, so "k=a=b"
                // stores "a". Values are not URL-decoded, and a repeated key keeps its last value.
                String[] tmp = param.split("[=]"); // 用等号分解成键和值
                // 某些参数可能为空，例如flag
                if (tmp.length > 1) {
                    parameterMap.put(tmp[0], tmp[1]);
                } else if (!"".equals(tmp[0])) {
                    parameterMap.put(tmp[0], "");
                }
            }
        }
        return parameterMap;
    }
}
