// Stand-in for the social-login SDK's provider registry (QQ, WeChat, Weibo): it keeps each
// provider's config and handler class name. The sign-in itself is AddAccountsUtils' stand-in page.
package com.qihoo.socialize;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static a_2 instance;
    private final Map<String, Object> configs = new HashMap<>();
    private final Map<String, String> handlers = new HashMap<>();

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(String provider, Object config, String handlerClassName, boolean enabled) {
        configs.put(provider, config);
        handlers.put(provider, handlerClassName);
    }
}
