/*
 * Turns a URI string into a screen launch. intent: URIs start an implicit browsable activity, http
 * and https links open the in-app web view, and bramebex links are routed by host to a small set
 * of screens. Empty strings, other schemes and unrecognised hosts do nothing.
 */
package com.qihoo.litegame.intent;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.qihoo.litegame.userlogin.UserLoginManager;
import com.qihoo.productdatainfo.base.QHUserInfo;
import com.qihoo.utils.AppContextHolder;
import com.qihoo.utils.Logger;

import java.net.URISyntaxException;

public class UriDispatcher {

    public static void dispatch(String uri) {

        if (TextUtils.isEmpty(uri)) {

            return;
        }

        Uri parsedUri = Uri.parse(uri);

        if (uri.startsWith("intent:")) {

            try {

                Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // The parsed intent keeps only its implicit matching data: the browsable category
                // is required, the explicit component and selector are dropped and URI grant flags
                // are cleared. It therefore cannot name a component or carry URI permissions.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                ActivityLauncher.startActivity(AppContextHolder.getContext(), intent);
            } catch (URISyntaxException e) {

                e.printStackTrace();
            }

        } else if (URLUtil.isNetworkUrl(parsedUri.toString())) {

            // The title is left empty and the URI path becomes page_id, so a path of /a/b gives
            // page_id /a/b.
            ActivityLauncher.openWebView(AppContextHolder.getContext(), parsedUri.toString(), "", parsedUri.getPath());
        } else {

            String method = parsedUri.getHost();

            if (TextUtils.isEmpty(method)) {

                return;
            }

            String packageScheme = parsedUri.getScheme();

            if (TextUtils.equals(packageScheme, "bramebex")) {

                dispatchAction(method, parsedUri);
            }
        }
    }

    private static void dispatchAction(String method, Uri uri) {

        if (Logger.isDebug()) {

            Logger.d("ActivityDispatch", "dispatch method = " + method + ", uri = " + uri);
        }

        // Method names that match no case fall through the switch and launch nothing.
        switch (method) {

            case "profile": {

                String userId = uri.getQueryParameter("userid");

                QHUserInfo user = new QHUserInfo();
                // Without a userid parameter, the profile opened is the signed-in user's own.
                user.qid = TextUtils.isEmpty(userId) ? UserLoginManager.getInstance().getQid() : userId;

                ActivityLauncher.openPersonHome(AppContextHolder.getContext(), user);
                break;
            }
            case "rank": {

                String tab = uri.getQueryParameter("tab");
                String gid = uri.getQueryParameter("gid");

                ActivityLauncher.openRank(AppContextHolder.getContext(), tab, gid);
                break;
            }
            case "addfriend": {

                ActivityLauncher.openAddFriend(AppContextHolder.getContext());
                break;
            }
        }
    }
}
