/*
 * Builds request URLs for the account and game services and decorates them with client parameters.
 * Each endpoint method joins a host, chosen once by the debug flag, with a path that already
 * carries ?platform=1; withParams then appends version code, version name, channel and optionally
 * a webp flag, all read through ParamCache. ParamCache takes the version values from the
 * VersionProvider installed with setVersionProvider and caches them on first read, so the provider
 * must be set before any URL is decorated or 0 and an empty name stick.
 */
package com.qihoo.productdatainfo.base2;

import android.os.Build;
import android.text.TextUtils;

import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.ChannelConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DataFactory {

    /**
     * Null until setVersionProvider runs; the getters below then fall back to 0 and "".
     */
    private static VersionProvider provider;

    public static interface VersionProvider {
        public int getVersionCode();

        public String getVersionName();
    }

    private static String appendVersionParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        if ("?".equals(url.substring(url.length()-1)))
            sb.append("version_code=");
        else
            sb.append("&version_code=");
        sb.append(ParamCache.getParam(6))
          .append("&version_name=")
          .append(ParamCache.getParam(5));
        return sb.toString();
    }

    private static String appendChannel(String url, boolean isVideo) {
        // A url already holding &ch= is returned unchanged; otherwise the cached value of key 21
        // (when isVideo) or key 8 is appended.
        if (!url.contains("&ch=")) {
            StringBuilder sb = new StringBuilder(url);
            sb.append("&ch=");
            sb.append(ParamCache.getParam(isVideo ? 21 : 8));
            return sb.toString();
        }
        return url;
    }

    /**
     * Evaluated once when the class initialises; from then on it picks the plain-HTTP test hosts
     * over the HTTPS production hosts for the life of the process.
     */
    public static final boolean debug = ChannelConfig.isServer(AppContextHolder.getContext());

    public static boolean getDebug() {
        return debug;
    }

    public static boolean webpEnabled = false;

    public static String withParams(String url) {
        // Order matters: the version step goes first because only it decides between ? and &; the
        // channel and webp parts always start with &.
        url = appendVersionParams(url);
        url = appendChannel(url, true);
        if (webpEnabled)
            return url + "&webp=1";
        return url;
    }

    public static String urlEncode(String url) {
        // Null and empty input are returned as given; if encoding fails the original text is
        // returned, though UTF-8 is always available on Java platforms.
        if (!TextUtils.isEmpty(url)) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String getUploadUrl() {
        return "http://feedback.example/care/upload";
    }

    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Both base URLs end in a slash, so each path below is appended without one.
     */
    private static String accountBaseUrl() {
        if (getDebug()) {
            return "http://account-test.example/";
        }
        return "https://account.example/";
    }

    private static String gameBaseUrl() {
        if (getDebug()) {
            return "http://game-test.example/";
        }
        return "https://game.example/";
    }

    public static String loginUrl() {
        return accountBaseUrl() + "user/login?platform=1";
    }

    public static String visitorLoginUrl() {
        return accountBaseUrl() + "user/visitorlogin?platform=1";
    }

    public static String gameListUrl() {
        return gameBaseUrl() + "base/gamelist?platform=1";
    }

    public static String gameDetailUrl(String gameId) {
        // The id is concatenated without encoding; a null id yields the literal text null in the
        // query.
        return gameBaseUrl() + "base/gamedetail?platform=1&gid=" + gameId;
    }

    public static String nearbyUrl() {
        return accountBaseUrl() + "user/nearby?platform=1";
    }

    public static String matcherUrl() {
        return accountBaseUrl() + "user/matcher?platform=1";
    }

    public static String friendListUrl(String qid) {
        return accountBaseUrl() + "friend/list?platform=1" + "&qid=" + qid;
    }

    public static String uploadImageUrl() {
        return accountBaseUrl() + "img/upload?platform=1";
    }

    public static String updateUrl() {
        return accountBaseUrl() + "user/update?platform=1";
    }

    public static String addFriendUrl() {
        return accountBaseUrl() + "friend/add?platform=1";
    }

    public static String acceptFriendUrl() {
        return accountBaseUrl() + "friend/accept?platform=1";
    }

    public static String deleteFriendUrl() {
        return accountBaseUrl() + "friend/del?platform=1";
    }

    public static String userCenterUrl(String qid) {
        return accountBaseUrl() + "user/center?platform=1" + "&qid=" + qid;
    }

    public static String appUpdateUrl() {
        return accountBaseUrl() + "app/isupdate?platform=1";
    }

    public static String userGamesUrl() {
        return accountBaseUrl() + "user/games?platform=1";
    }

    public static String leaveUrl() {
        return accountBaseUrl() + "user/leave?platform=1";
    }

    public static String avatarUrl() {
        return accountBaseUrl() + "user/avatar?platform=1";
    }

    public static String gsListUrl() {
        return accountBaseUrl() + "app/gslist?platform=1";
    }

    public static String rankListUrl() {
        return accountBaseUrl() + "rank/list?platform=1";
    }

    public static String rankGamesUrl() {
        return accountBaseUrl() + "rank/games?platform=1";
    }

    public static String rankLikeUrl() {
        return accountBaseUrl() + "rank/like?platform=1";
    }

    public static String rankUnlikeUrl() {
        return accountBaseUrl() + "rank/unlike?platform=1";
    }

    public static String randomUserUrl() {
        return accountBaseUrl() + "user/random?platform=1";
    }

    /**
     * The version code and name, as the socket authorization report carries them.
     */
    public static String getTarget() {
        // Reads the same cached key 6 that appendVersionParams uses, so it stays at the value seen
        // on first read.
        return ParamCache.getParam(6);
    }

    public static String getMessage() {
        return ParamCache.getParam(5);
    }

    public static int getVersionCode() {
        // Called by ParamCache only while key 6 is not yet cached; a later provider change is not
        // seen through the cache.
        return provider != null ? provider.getVersionCode() : 0;
    }

    public static String getVersionName() {
        return provider != null ? provider.getVersionName() : "";
    }

    public static void setVersionProvider(VersionProvider provider) {
        DataFactory.provider = provider;
    }

}
