// Stand-in for the account sign-in SDK's AuthUiApi: the sign-in channels its own pages list.
package com.qihoo360.accounts.ui.oauth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthUiApi {
    private static final AuthUiApi instance = new AuthUiApi();
    private final List<String> items = new ArrayList<>(Arrays.asList("qq", "weixin", "Sina", "PhonePwd"));

    public static AuthUiApi getInstance() {
        return instance;
    }

    public void removeItem(String item) {
        items.remove(item);
    }
}
