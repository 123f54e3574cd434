// Stand-in for the account sign-in SDK's ClientAuthKey: the app's client key and page language.
package com.qihoo360.accounts.api.auth.p;

public class ClientAuthKey {
    private static ClientAuthKey instance;
    private static String qucLanguage;

    private final String from;
    private final String signKey;

    private ClientAuthKey(String from, String signKey) {
        this.from = from;
        this.signKey = signKey;
    }

    public static void initialize(String from, String signKey) {
        instance = new ClientAuthKey(from, signKey);
    }

    public static ClientAuthKey getInstance() {
        return instance;
    }

    public static void setQucLanguage(String language) {
        qucLanguage = language;
    }
}
